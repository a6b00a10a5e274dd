package app.filesave

/** Progress (0 to 100) and outcome of a FileSaver. */
interface FileSaveCallback {
    fun onSaveProgress(progress: Int)

    fun onSaveFinished()

    fun onSaveFailed() {}
}
