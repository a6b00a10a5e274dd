package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Model class representing the file id and key of a YouTube video and whether picking is done
 */
@Keep
data class YouTubeVideoPickerPayload(
    @c_2("key")
    val key: String,
    @c_2("fileId")
    val fileId: String,
    @c_2("isDone")
    val isDone: Boolean
)
