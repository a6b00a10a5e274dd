package payloads

import js.c_2

/**
 * key may be null, but type and fileId must always be non-null.
 */
data class OnFileDownload(
    @c_2("key")
    var key: String?,
    @c_2("type")
    var type: String,
    @c_2("fileId")
    var fileId: String
)
