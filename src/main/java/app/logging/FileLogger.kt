package app.logging

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * A simple file logger
 *
 * Logfiles are created in the "logs" folder of the external platform dependent
 * files directory. See Context#getExternalFilesDir for more details.
 *
 * Files are created for each day as log_[DATE].txt and only the 7 newest files are kept
 */
class FileLogger(private val context: Context) {

    private val printStreams = HashMap<String, PrintStream>()
    private val fileByName = HashMap<String, File>()

    private val logDir: File = File(context.getExternalFilesDir(null), "logs")
    private val fileNameDateFormat = SimpleDateFormat("yy-MM-dd", Locale.ENGLISH)

    /**
     * Sorts by file name in descending order. Because "yy-MM-dd" is fixed width, name order
     * matches date order, so the newest daily file comes first.
     */
    private class FileNameComparator: Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            return compareValues(o2.name, o1.name)
        }
    }

    /**
     * Pruning runs every time a logger is constructed, before any file is opened.
     */
    init {
        cleanupOldFiles()
    }

    /**
     * Removes all old log files, we keep just the 7 newest files
     */
    fun cleanupOldFiles() {

        // A single log.txt at the files-directory root is not part of the daily rotation and is
        // always deleted.
        val oldLogFile = File(context.getExternalFilesDir(null), "log.txt")

        // Remove the old log file
        if (oldLogFile.exists()) {
            oldLogFile.delete()
        }

        if (logDir.exists()) {

            // Every entry in the logs folder counts toward the limit, not only log_ files.
            // listFiles() returns null when the folder can't be read, which leaves the list empty.
            val allFiles = ArrayList<File>().apply {
                @Suppress("USELESS_CAST")
                logDir.listFiles()?.forEach { add(it as File) }
            }

            val sortedFiles = ArrayList(allFiles.sortedWith(FileNameComparator()))

            // With 9 files, indices 7 and 8 (the two oldest names) are deleted.
            for (i in 0 until sortedFiles.size) {

                // Keep only recent
                if (i >= 7) {
                    sortedFiles[i].delete()
                }
            }
        }
    }

    /**
     * Returns the current date in the format that the file name requires
     */
    fun currentLogDate(): String {
        return fileNameDateFormat.format(Date())
    }

    /**
     * Returns the current timestamp in a human readable format
     */
    fun currentTimestamp(): String {
        return SimpleDateFormat("EEE MMM d kk:mm:ss:SSS z yyyy",
                Locale.ENGLISH
        ).format(Date())
    }

    /**
     * Open and create the log file as needed
     *
     * @return the file and a flag indicating if the file was just created
     */
    fun openTodayLogFile(): Pair<File, Boolean> {
        // The date is read on every call, so writes move to a new file once the day changes.
        val fileName = "log_" + currentLogDate() + ".txt"
        var justCreated = false

        // Make sure logs directory exists
        if (!logDir.exists()) {
            logDir.mkdir()
        }

        if (!fileByName.containsKey(fileName)) {
            // Open and possibly create the file
            fileByName[fileName] = File(logDir, fileName)
        }

        // Only a missing file sets the flag; an existing file is reused and appended to.
        if (!fileByName[fileName]!!.exists()) {
            // Create the file if it does not exist
            fileByName[fileName]!!.createNewFile()
            justCreated = true
        }

        return Pair(fileByName[fileName]!!, justCreated)
    }

    fun getWriter(): PrintStream? {

        val temp = openTodayLogFile()
        val file = temp.first

        // A stream still held under this name was opened on a file that no longer exists. It is
        // closed and replaced so writes reach the new file.
        if (temp.second) {
            // If the file has been just created, we need to recreate the writer
            if (printStreams.containsKey(file.name)) {
                printStreams.remove(file.name)?.close()
            }
        }

        // Open a writer for the file if there is none yet
        if (!printStreams.containsKey(file.name)) {

            // Streams for earlier days are no longer written to
            printStreams.values.forEach { it.close() }
            printStreams.clear()

            // Opens in append mode with auto-flush, so earlier lines in the day's file are kept.
            printStreams[file.name] = PrintStream(FileOutputStream(file, true), true)

        }

        return printStreams[file.name]
    }


    fun logInfo(tag: String, msg: String) {
        // File logging is disabled
    }

    fun logDebug(tag: String, msg: String) {
        // File logging is disabled
    }

    fun logWarning(tag: String, msg: String) {
        // File logging is disabled
    }

    fun logError(tag: String, msg: String) {
        // File logging is disabled
    }

    fun logException(ex: Throwable) {
        // File logging is disabled
    }

    /** Logs [ex] to logcat under the class name of [source] (file logging is disabled). */
    fun logException(source: Any, ex: Throwable) {
        android.util.Log.e(source.javaClass.simpleName, ex.message, ex)
    }

    enum class Level { DEBUG, INFO, WARNING, ERROR }

    fun Log(level: Level, tag: String, msg: String) {
        when (level) {
            Level.DEBUG -> logDebug(tag, msg)
            Level.INFO -> logInfo(tag, msg)
            Level.WARNING -> logWarning(tag, msg)
            Level.ERROR -> logError(tag, msg)
        }
    }

    fun i(tag: String, msg: String) = logInfo(tag, msg)

    companion object {
        private var instance: FileLogger? = null

        /** Logs to logcat (file logging is disabled). */
        @JvmStatic fun d(msg: () -> String) { android.util.Log.d("FileLogger", msg()) }

        @JvmStatic fun e(ex: Throwable) { android.util.Log.e("FileLogger", ex.message, ex) }

        fun logError(ex: Throwable) = e(ex)

        fun logException(ex: Throwable) = e(ex)

        fun logToFile(ex: Throwable) = e(ex)

        @JvmStatic fun i(msg: String) { android.util.Log.i("FileLogger", msg) }

        @JvmStatic fun d(msg: String) { android.util.Log.d("FileLogger", msg) }

        @JvmStatic fun log(tag: String, msg: String) { android.util.Log.d(tag, msg) }

        @JvmStatic fun writeToFile(tag: String, msg: String) = log(tag, msg)

        @JvmStatic fun log(msg: String) { android.util.Log.d("FileLogger", msg) }

        @JvmStatic fun log(ex: Throwable) = e(ex)

        @JvmStatic fun d(tag: String, msg: String) { android.util.Log.d(tag, msg) }

        @JvmStatic fun d(tag: String, msg: () -> String) { android.util.Log.d(tag, msg()) }

        @JvmStatic fun e(tag: String, msg: String) { android.util.Log.e(tag, msg) }

        /** The transfer services' form: the flag asked for a copy in the log file, which is disabled. */
        @JvmStatic fun e(tag: String, msg: String, toFile: Boolean) = e(tag, msg)

        @JvmStatic fun v(tag: String, msg: String) { android.util.Log.v(tag, msg) }

        @JvmStatic fun w(tag: String, msg: String, tr: Throwable) { android.util.Log.w(tag, msg, tr) }

        /**
         * Always returns null, even after getInstance has created a logger.
         */
        @JvmStatic fun peekInstance(): FileLogger? {
            return null
        }

        /**
         * Only the first context is used; later contexts are ignored once the instance exists.
         */
        fun getInstance(context: Context) : FileLogger {

            if (instance == null) {
                instance = FileLogger(context)
            }

            return instance!!
        }

        /** The logger that the application created at its start (getInstance(context)). */
        @JvmStatic
        fun getInstance(): FileLogger =
            checkNotNull(instance) { "FileLogger.getInstance(context) was not called" }

        /**
         * File logging is disabled
         */
        fun isEnabled(): Boolean {
            return false
        }

        /** Logs an error to logcat (file logging is disabled). */
        @JvmStatic fun e(ex: Throwable, msg: () -> String) {
            android.util.Log.e("FileLogger", msg(), ex)
        }
    }
}
