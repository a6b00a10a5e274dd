/*
 * Room query result pairing content remote file ids with content URLs, both defaulting to empty.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo

data class RemoteFileContentUrlsData(
    @ColumnInfo(name = "content_remote_file_ids") var contentRemoteFileIds: String? = "",
    @ColumnInfo(name = "content_urls") var contentUrls: String? = ""
)
