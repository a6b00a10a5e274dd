package app.download

/** Receives the progress and result of a FileDownloadTask. */
interface FileDownloadTaskObserver {

    suspend fun onProgress(progress: Int)

    suspend fun onCompleted(filePath: String)

    suspend fun onFailed()

    /** The server refused the download URL (403) while resuming was allowed: a new URL is needed. */
    suspend fun onResumeRejected()
}
