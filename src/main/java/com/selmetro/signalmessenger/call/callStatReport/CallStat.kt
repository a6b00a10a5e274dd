/*
 * Pairs one optional local call stat with a list of remote stats, with Gson mapping each field to
 * the JSON key in its annotation.
 */
package com.selmetro.signalmessenger.call.callStatReport

import com.google.gson.annotations.SerializedName

data class CallStat(

    @SerializedName("localCallStat")
    var localCallStat: LocalCallStat?,

    @SerializedName("remoteCallStat")
    var remoteCallStat: List<RemoteCallStat>
)
