package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Model class representing a payload object used to post an image
 * to a group
 */
@Keep
data class OnPostImageToGroupPayload(
    @c_2("groupId")
    val groupId: String,
    @c_2("localPath")
    val localPath: String
)
