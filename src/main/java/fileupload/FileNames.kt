package fileupload

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.util.UUID

/** Names of the files that the upload steps write. */
object FileNames {

    /** A new path in the app's "compressed" folder for the compressed copy of [uri], or null when the folder can't be made. */
    fun getFilePath(context: Context, uri: Uri): String? = newFile(context, "compressed", uri)?.absolutePath

    /** A new path in the app's "ffmpeg" folder for the compressed video of [uri], or null when the folder can't be made. */
    fun getTempFilePathForFFmpeg(context: Context, uri: Uri): String? = newFile(context, "ffmpeg", uri)?.absolutePath

    /** The extension of [uri]'s content type with its dot (".jpg"), or "" when neither the type nor the name gives one. */
    fun getFileExtension(context: Context, uri: Uri): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
            ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        return if (extension.isNullOrEmpty()) "" else ".$extension"
    }

    private fun newFile(context: Context, folder: String, uri: Uri): File? {
        val directory = File(context.filesDir, folder)
        if (!directory.exists() && !directory.mkdirs()) return null
        return File(directory, UUID.randomUUID().toString() + getFileExtension(context, uri))
    }
}
