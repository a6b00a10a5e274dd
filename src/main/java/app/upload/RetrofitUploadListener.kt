package app.upload

/** Receives the progress and result of an upload to a presigned URL. */
interface RetrofitUploadListener {

    suspend fun onProgress(percentage: Int)

    suspend fun onComplete(success: Boolean)
}
