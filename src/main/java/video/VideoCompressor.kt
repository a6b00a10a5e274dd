package video

/**
 * The video compressor's progress callbacks, as VideoCompressionCallback (the VR screen's upload)
 * takes them: progress in percent, a failure's reason, the saved file's path.
 */
object VideoCompressor {
    interface Listener {
        fun onProgressUpdate(progress: Float)
        fun onCompressionFailed(failureMessage: String)
        fun onCompressionSaved(savedFilePath: String)
    }
}
