package app.upload

/** Receives the progress and result of an encrypted upload; url is the read URL of the uploaded file. */
interface ChunkUploadListener {

    suspend fun onProgress(progress: Int)

    suspend fun onUploadComplete(success: Boolean, url: String?)
}
