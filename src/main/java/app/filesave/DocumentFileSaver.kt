/*
 * Copies the content behind a URI into a user-chosen document tree, which is the stored backup
 * URI, placing it in a subfolder picked by MIME type and reporting copy progress and failures
 * through the callback. saveToUri first checks that a folder is stored, then opens the tree with
 * getSavedFolder and picks a subfolder name with folderForMime. It then creates a uniquely named
 * document through ChatHelper and streams the bytes into it. It returns the new document's URI
 * only after a full copy, and null otherwise.
 */
package app.filesave

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.backup.DataHelper
import app.call.status.ChatHelper
import app.group.keys.FolderNames
import time.TimeSource
import com.selmetro.signalmessenger.application.MyApp
import kotlin.math.min

class DocumentFileSaver(private val context: Context, private val callback: FileSaveCallback): FileSaver {
    /**
     * Returns null with onSaveFailed when no folder is stored or no unique document is created,
     * but returns null without any callback when the MIME type or the tree is null; a stream
     * exception propagates after both streams are closed.
     */
    override fun saveToUri(uri: Uri, fname: String?): Uri? {
        var outputUri: Uri? = null
        if (hasSavedFolder()) {
            context.contentResolver.getType(uri)?.let { mime ->
                getSavedFolder()?.let { sf ->
                    val newFolder = folderForMime(mime)
                    // Reuses an existing subfolder with that name, so repeated saves of one kind
                    // share one directory.
                    val nf = sf.findFile(newFolder) ?: sf.createDirectory(newFolder)

                    TimeSource.now()
                    DataHelper.resolveExtension(context, uri)
                    val newFile = ChatHelper.getUniqueDocumentFile(fname ?: "", nf, "  ", mime)
                    if (newFile != null) {
                        val inputStream = context.contentResolver.openInputStream(uri)
                        val os = context.contentResolver.openOutputStream(newFile.uri)

                        inputStream?.let { ips ->
                            try {
                            // Prefers the document's reported length; a length of 0 falls back to
                            // available(), so a length of 0 with 4096 available gives a total of
                            // 4096.
                            val total = (DocumentFile.fromSingleUri(context, uri)?.length() ?: 0L).takeIf { it > 0 } ?: ips.available().toLong()
                            // buffer of file length, capped at 8 MiB; a zero length would never read anything
                            val buff = ByteArray(min(ips.available(), 8388608).takeIf { it > 0 } ?: DEFAULT_BUFFER_SIZE)
                            var read: Int
                            var tread = 0

                            // Progress is bytes read over the source length: 50 of 200 bytes
                            // reports 25.
                            while (ips.read(buff).also { read = it } != -1) {
                                os?.write(buff, 0, read)
                                tread += read
                                // progress bar 0-100
                                if (total > 0) callback.onSaveProgress(min(tread.toFloat() / total * 100, 100f).toInt())
                            }
                            // Set only once read returns -1, so the URI is published only for a
                            // complete copy.
                            outputUri = newFile.uri
                            } finally {
                                // Closing in finally releases both streams even when a read or
                                // write throws.
                                ips.close()
                                os?.close()
                            }
                        } ?: os?.close()
                    } else {
                        callback.onSaveFailed()
                    }
                }
            }
        } else {
            callback.onSaveFailed()
        }
        return outputUri
    }

    /**
     * The inner return exits with the fromTreeUri result; with no stored URI the let is skipped
     * and null is returned.
     */
    private fun getSavedFolder(): DocumentFile? {
        val ps = (context.applicationContext as MyApp).persistenceStorage
        return ps.getBackupUri()?.let {
            return DocumentFile.fromTreeUri(context, it)
        }
    }

    private fun hasSavedFolder() =
        (context.applicationContext as MyApp).persistenceStorage.getBackupUri() != null


    /**
     * Prefixes are tested in order, so "image/png" maps to the image folder, only the exact
     * "text/x-vcard" maps to contacts, and "application/pdf" falls through to the other folder.
     */
    private fun folderForMime(mime: String) = when {
        mime.startsWith("video/") -> FolderNames.getVideoFolder()
        mime.startsWith("image/") -> FolderNames.getImageFolder()
        mime.startsWith("audio/") -> FolderNames.getAudioFolder()
        mime == "text/x-vcard" -> FolderNames.getContactFolder()
        else -> FolderNames.getOtherFolder()
    }

}
