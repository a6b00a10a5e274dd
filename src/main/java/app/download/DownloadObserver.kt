package app.download

/** Receives the phases of one part's download (ConversationFileDownloadTask). */
interface DownloadObserver {

    /** The download is about to start. */
    suspend fun onBeginTransfer()

    /** There is nothing to download: the file is already here or no URL is known. */
    suspend fun onSkipped()

    /** The part is downloaded and decrypted to url. */
    suspend fun onDownloaded(url: String)

    /** The download failed. */
    suspend fun onCancel()
}
