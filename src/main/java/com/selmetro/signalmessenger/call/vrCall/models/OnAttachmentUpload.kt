/*
 * Carries one attachment upload's state for a world: local file and thumbnail paths, the ids they
 * receive, a completion flag and an error message, all mapped by Gson.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a key missing from the JSON can leave a non-null String
 * holding null.
 */
@Keep
data class OnAttachmentUpload(
    @SerializedName("key")
    var key: String,

    @SerializedName("type")
    var type: String,

    @SerializedName("worldId")
    var worldId: String,

    @SerializedName("localPath")
    var localPath: String,

    @SerializedName("localThumbnailPath")
    var localThumbnailPath: String,

    @SerializedName("fileId")
    var fileId: String,

    @SerializedName("thumbnailId")
    var thumbnailId: String,

    @SerializedName("isDone")
    var isDone: Boolean,

    @SerializedName("errorMessage")
    var errorMessage: String
)
