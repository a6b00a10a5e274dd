/*
 * Copies the content behind a URI into a CommChat folder under the public Downloads directory, in
 * a subfolder chosen by MIME type, reporting progress through the callback. saveToUri checks
 * storage permission and creates the folders. It then gets a unique file from ChatHelper, streams
 * the bytes into it, and returns a FileProvider content URI for the written file. onSaveFailed is
 * called only when permission is missing; other failures just yield null.
 */
package app.filesave

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import app.call.status.ChatHelper
import app.group.keys.FolderNames
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.math.min

class DownloadFileSaver(private val context: Context, private val callback: FileSaveCallback) : FileSaver {

    /**
     * Returns null on missing permission, a null input stream or any exception; the try's return
     * sits inside the let, so a successful path never reaches the final return.
     */
    override fun saveToUri(uri: Uri, fname: String?): Uri? {
        if (!hasStoragePermission()) {
            callback.onSaveFailed()
            return null
        }

        var cUri: Uri
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        path?.let {
            // mkdirs also creates missing parents, so Downloads/CommChat and its MIME subfolder
            // exist before the file is made.
            val outputDir = File("${it.absolutePath}/CommChat")
            if (!outputDir.exists()) {
                outputDir.mkdirs()
            }

            var mime = context.contentResolver.getType(uri)

            // A null MIME type becomes the empty string, which matches no prefix and lands in the
            // other folder.
            val newFolder = folderForMime(mime ?: "")
            val nf = File("$outputDir/$newFolder")
            if (!nf.exists()) {
                nf.mkdirs()
            }

            val file = ChatHelper.getUniqueFile(fname ?: "", nf, "  ")
            file.deleteOnExit()

            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null

            return try {
                inputStream = context.contentResolver.openInputStream(uri)
                inputStream?.let {
                    // The total is whatever available() reports at the start; for example, 150
                    // bytes read of a 300-byte total reports 50, and a total of 0 suppresses
                    // progress entirely.
                    val total = it.available()
                    // buffer of file length, capped at 8 MiB; a zero length would never read anything
                    val bufferSize = min(it.available(), 8388608).takeIf { size -> size > 0 } ?: DEFAULT_BUFFER_SIZE
                    outputStream = FileOutputStream(file)
                    val buff = ByteArray(bufferSize)
                    var read: Int
                    var tread = 0

                    while (it.read(buff).also { i -> read = i } != -1) {
                        // The output stream is assigned just above inside the same block, so the
                        // non-null assertion holds here.
                        outputStream!!.write(buff, 0, read)
                        tread += read
                        // progress bar 0-100
                        if (total > 0) callback.onSaveProgress(min(tread.toFloat() / total * 100, 100f).toInt())
                    }

                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for the app that exposes this directory, or
                    // getUriForFile throws.
                    cUri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", File(file.absolutePath))

                    cUri
                } ?: null
            } catch (e: Exception) {
                // Any exception, including one from getUriForFile, is printed and turns into a
                // null result rather than onSaveFailed.
                e.printStackTrace()
                null
            } finally {
                // Both streams are closed even after an exception; the output stream is still null
                // if the failure happened before it was created.
                inputStream?.close()
                outputStream?.close()
            }
        }
        // Reached only when the public Downloads directory is null.
        return null
    }


    private fun folderForMime(mime: String) = when {
        mime.startsWith("video/") -> FolderNames.getVideoFolder()
        mime.startsWith("image/") -> FolderNames.getImageFolder()
        mime.startsWith("audio/") -> FolderNames.getAudioFolder()
        mime == "text/x-vcard" -> FolderNames.getContactFolder()
        else -> FolderNames.getOtherFolder()
    }

    /**
     * Below M this is always true; on M and later it is false when either write or read is
     * denied.
     */
    private fun hasStoragePermission(): Boolean {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
    }

    companion object {
        const val TAG = "FileSavingManagerImpl"
    }
}
