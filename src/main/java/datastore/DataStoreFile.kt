package datastore

import android.content.Context
import java.io.File

/**
 * Where the data store delegate keeps its files.
 */
internal object DataStoreFile {
    /** The file [fileName] under the app's "datastore" folder. */
    fun dataStoreFile(context: Context, fileName: String): File =
        File(context.applicationContext.filesDir, "datastore/$fileName")
}
