/*
 * Appends lines to a file under the context's files directory, with one shared instance held in
 * the companion object that init creates and setInstance replaces or clears.
 */
package app.janus

import android.content.Context
import java.io.File
import java.io.FileWriter

class LogWriter(context: Context, fileName: String) {
    private val file: File
    private val writer: FileWriter
    companion object {
        private var instance: LogWriter? = null
        fun init(context: Context,fileName: String) {
            instance = LogWriter(context,fileName)
        }

        fun getInstance(): LogWriter? {
            return instance
        }

        fun setInstance(logWriter: LogWriter?) {
            instance = logWriter
        }
    }
    init {
        file = File(context.filesDir,fileName)
        // Opening without append mode empties any existing file of that name.
        writer = FileWriter(file)
    }

    fun close(){
        writer.flush()
        writer.close()
    }

    fun writeLine(log:String){
        writer.write(log + "\n")
        writer.flush()
    }
}
