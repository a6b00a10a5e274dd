/*
 * Wraps the Config found under a JSON config key and defaults to a new Config() when none is set.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class ConfigSuccess(
    @SerializedName(value = "config") var config: Config? = Config(),
)
