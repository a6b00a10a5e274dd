/*
 * Room query result pairing thumbnail remote file ids with thumbnail URLs, both defaulting to
 * empty.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo

data class RemoteFileThumbUrlsData(
    @ColumnInfo(name = "thumb_remote_file_ids") var thumbRemoteFileIds: String? = "",
    @ColumnInfo(name = "thumb_urls") var thumbUrls: String? = ""
)
