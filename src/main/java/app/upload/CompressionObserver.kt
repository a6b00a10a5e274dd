package app.upload

/** Receives the progress and result of an image or video compression step. */
interface CompressionObserver {

    suspend fun onProgress(progress: Int)

    suspend fun onCompressionFailed()

    suspend fun onCompressionComplete(filePath: String, size: Long)
}
