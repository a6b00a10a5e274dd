package fileupload

/**
 * Keeps the temporary files of a transfer. Content temp files are deleted once the transfer
 * completes; thumb temp files (the outputs of the steps) are deleted when it is cancelled. A path
 * removed with [removeTempFile] is kept.
 */
interface JunkFileCleaner {

    fun addContentTempFile(tempPath: String?)

    fun addThumbTempFile(tempPath: String?)

    fun deleteContentTempFiles()

    fun deleteThumbTempFiles()

    fun removeTempFile(tempPath: String?)
}
