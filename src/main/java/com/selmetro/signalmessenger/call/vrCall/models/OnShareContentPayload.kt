package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Model class representing the payload object used to share a given content
 */
@Keep
data class OnShareContentPayload(
    @c_2("id")
    val id: String,
    @c_2("contentType")
    val contentType: String,
    @c_2("title")
    val title: String,
    @c_2("text")
    val text: String,
    @c_2("localPath")
    val localPath: String
)
