/*
 * Packs media files into one flat zip archive and unpacks them back into the folders listed in a
 * BackupMediaPaths. zipMediaFiles writes each file under its bare name. unzipMedia reads the
 * entries in order and uses findParentDirectory to send each one to the folder of the first listed
 * path with the same name. Entries with no matching path are skipped. unzipMedia reports the
 * outcome as a boolean, while zipMediaFiles only prints errors.
 */
package app.backup

import android.content.Context
import com.selmetro.signalmessenger.backup.model.BackupMediaPaths
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class ZipHelper(val context: Context) {
    companion object {
        const val TAG = "ZipHelper"
    }

    /**
     * Returns true once every entry has been read, counting skipped entries as well. Any
     * exception, such as a missing archive or a folder that cannot be written, is printed and
     * becomes false, and files already extracted stay in place.
     */
    fun unzipMedia(zipFilePath: String, backupMediaPaths: BackupMediaPaths): Boolean {
        try {
            val fileInputStream = FileInputStream(zipFilePath)
            val zipInputStream = ZipInputStream(BufferedInputStream(fileInputStream))
            try {
            val buffer = ByteArray(4096)
            var zipEntry: ZipEntry?
            while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                zipEntry?.let {
                    val name = it.name
                    // A linear scan runs for each entry, so n entries against m paths cost n times
                    // m name comparisons. For example, entry "a.jpg" with paths "/x/a.jpg" and
                    // "/y/a.jpg" goes to "/x".
                    val parentPath = findParentDirectory(name, backupMediaPaths)
                    parentPath?.let { parentPathExit ->
                        val parentDir = File(parentPathExit)
                        // Check if the parent directory exists
                        if (!parentDir.exists()) {
                            // Create the directory if it doesn't exist
                            parentDir.mkdirs()
                        }
                        // The target is the matched folder plus the entry name, for example
                        // "/x/a.jpg". FileOutputStream truncates any file already there, so
                        // restoring overwrites it.
                        val extractedFile = File(parentDir, name)
                        val fileOutputStream = FileOutputStream(extractedFile)
                        val bufferedOutputStream = BufferedOutputStream(fileOutputStream, 4096)
                        try {
                        var byteCount: Int
                        while (zipInputStream.read(buffer, 0, 4096)
                                .also { byteCount = it } != -1
                        ) {
                            bufferedOutputStream.write(buffer, 0, byteCount)
                        }
                        bufferedOutputStream.flush()
                        } finally {
                            bufferedOutputStream.close()
                        }
                    }

                }

            }
            } finally {
                zipInputStream.close()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }


    /**
     * Compares file names only, so the first path wins when two paths share a name. Returns null
     * when nothing matches or when the matching path has no parent, such as a bare "a.jpg".
     */
    private fun findParentDirectory(
        fileName: String,
        backupMediaPaths: BackupMediaPaths
    ): String? {
        for (mediaPath in backupMediaPaths.mediaPaths) {
            val file = File(mediaPath)
            if (file.name == fileName) {
                return file.parent
            }
        }
        return null
    }


    /**
     * Each existing file is stored at the archive root under its bare name; missing paths and names
     * already stored are skipped. Errors are only printed, so the caller gets no failure signal.
     */
    fun zipMediaFiles(zipFilePath: String, mediaPaths: List<String>) {
        try {
            // FileOutputStream truncates an existing file at zipFilePath, so each call replaces
            // the archive instead of adding to it.
            val fileOutputStream = FileOutputStream(zipFilePath)
            val zipOutputStream = ZipOutputStream(BufferedOutputStream(fileOutputStream))
            try {
            val storedNames = mutableSetOf<String>()
            for (filePath in mediaPaths) {
                val file = File(filePath)
                if (filePath == null || !file.exists() || !storedNames.add(file.name)) {
                    continue
                }
                val buffer = ByteArray(1024)
                val fileName = file.name
                val fileInputStream = FileInputStream(filePath)
                val bufferedInputStream = BufferedInputStream(fileInputStream)
                try {
                // A name is stored once: the restore puts it back into the folder of the first
                // path with that name.
                zipOutputStream.putNextEntry(ZipEntry(fileName))
                var bytesRead: Int
                while (bufferedInputStream.read(buffer, 0, buffer.size)
                        .also { bytesRead = it } != -1
                ) {
                    zipOutputStream.write(buffer, 0, bytesRead)
                }
                } finally {
                    bufferedInputStream.close()
                }
            }
            } finally {
                // Closing the ZipOutputStream finishes the last entry and writes the archive's
                // central directory. Without this step unzipMedia could not read the archive back.
                zipOutputStream.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
