package q2

import android.content.Context
import java.io.File

/**
 * Where the data store delegate keeps its files.
 */
internal object b_2 {
    /** The file [fileName] under the app's "datastore" folder. */
    fun a(context: Context, fileName: String): File =
        File(context.applicationContext.filesDir, "datastore/$fileName")
}
