package payloads

import js.c_2

/**
 * Only key is nullable here, and type must always be present.
 */
data class OnFileUpload(
    @c_2("key")
    var key: String?,
    @c_2("type")
    var type: String
)
