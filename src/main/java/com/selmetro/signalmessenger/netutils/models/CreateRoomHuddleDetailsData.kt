/*
 * Mutable pair of group id and owner, both defaulting to empty strings.
 */
package com.selmetro.signalmessenger.netutils.models

data class CreateRoomHuddleDetailsData (
    var group_id : String = "",
    var owner : String = ""
)
