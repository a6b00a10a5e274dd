/*
 * Describes one media item of a message: URI, content type, file status, thumbnail, sender,
 * modification time and size. As a plain class, not a data class, it keeps identity-based equals
 * and hashCode.
 */
package com.selmetro.signalmessenger.models

import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus

class MediaWithThumb(
    var id: String,
    var localUri: String,

    var contentType: ContentType,
    var contentAsyncStatus: FileAsyncStatus,
    var title: String,
    var thumbUrl: String,

    var messageId: String,
    var threadId: Long,


    var senderName: String?,
    var modifiedAt: Long,

    var messageThreadId: String? = null,
    var height:Double,
    var width:Double
) {
    /**
     * Prints every property in declaration order, quoting the non-null strings; absent senderName
     * or messageThreadId prints as null.
     */
    override fun toString(): String {
        return "MediaWithThumb(id='$id', localUri='$localUri', contentType=$contentType, " +
                "contentAsyncStatus=$contentAsyncStatus, title='$title', thumbUrl='$thumbUrl', " +
                "messageId='$messageId', threadId=$threadId, senderName=$senderName, " +
                "modifiedAt=$modifiedAt, messageThreadId=$messageThreadId, height=$height, width=$width)"
    }
}
