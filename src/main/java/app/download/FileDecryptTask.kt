/*
 * Decrypts a downloaded attachment with the conversation's shared AES key into a new file in the
 * media directory, then passes the output path to a listener. execute runs decryptFile, which
 * picks the destination and decodes the key material, then calls decryptToFile, which streams the
 * data through a CipherReader chunk by chunk. cancel and the copy loop share isCancelled and
 * cipherStream: cancel aborts the reader and sets the flag, the loop stops at its next check, and
 * the listener is skipped.
 */
package app.download

import android.content.Context
import android.util.Base64
import app.backup.CipherReader
import app.call.status.ChatHelper
import app.logging.FileLogger
import com.selmetro.signalmessenger.database.entities.Conversation
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider
import fileupload.UploadTask

class FileDecryptTask(
    val conversation: Conversation,
    val filePath: String,
    val fileName: String,
    val attachmentName: String?,
    val useExternalStorage: Boolean,
    val onDecryptCompleteListener: suspend (decryptedFilePath: String) -> Unit,
) : UploadTask() {


    /**
     * Set only once decryptToFile builds the reader, so a cancel before that point only sets the
     * flag.
     */
    var cipherStream: CipherReader? = null
    var decryptedFile: File? = null
    companion object {
        const val TASK_NAME: String = "file.task.decrypt"
    }

    override fun cancel() {
        FileLogger.i("cancelActiveTask")
        cipherStream?.abort()
        isCancelled = true
    }

    override suspend fun execute(context: Context) {
        decryptFile(context)
    }

    private suspend fun decryptFile(context: Context) {
        val mediaDir = ChatHelper.getMediaDirectory(context, attachmentName, useExternalStorage)
        // The destination is chosen before any decryption starts and stays reachable through
        // decryptedFile.
        decryptedFile = ChatHelper.getUniqueFile(fileName, mediaDir, "  ")

        FileLogger.i("fileTaskFileEncrypt process:$filePath")
        FileLogger.i("fileTaskFileEncrypt destination:${decryptedFile}")

        // The decoded length sets the AES variant: cipher.init accepts only 16, 24 or 32 bytes.
        val encodeKey = Base64.decode(conversation.attachSharedKey, Base64.DEFAULT)
        var encodeIV = ByteArray(16)
        if (!conversation.attachSharedIV.isNullOrEmpty()) {
            encodeIV  = android.util.Base64.decode(conversation.attachSharedIV, android.util.Base64.DEFAULT)
        }
        val secretKey = SecretKeySpec(encodeKey, 0, encodeKey.size, "AES")
        decryptedFile?.let {
            decryptToFile(
                secretKey,
                encodeIV,
                filePath,
                it.absolutePath
            )
        }
    }


    /**
     * Decrypts [source] into [destination] and notifies the listener unless the task was cancelled.
     */
    private suspend fun decryptToFile(
        key: SecretKey,
        IV: ByteArray,
        source: String,
        destination: String
    ) {

        val fis = FileInputStream(source)
        val fos = FileOutputStream(destination)
        // The provider instance is passed directly, so BouncyCastle need not be registered with
        // Security.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding", BouncyCastleProvider())
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(IV))
        FileLogger.i("fileTaskFileEncrypt cipher initialized")
        cipherStream = CipherReader(fis, cipher)

        // 8 shl 20 is 8,388,608 bytes, so each read handles up to 8 MiB through one buffer.
        val buffer = ByteArray(8 shl 20)
        FileLogger.i("fileTaskFileEncrypt buffer:${buffer.size}")
        while (true) {
            val read = cipherStream?.read(buffer)
            val n = read ?: -1
            // Cancellation is checked after each read, so once isCancelled is set, the chunk just
            // read is dropped rather than written.
            if (read == -1 || isCancelled) {
                break
            }
            fos.write(buffer, 0, n)
        }
        FileLogger.i("fileTaskFileEncrypt Decryption complete")
        // Both streams are closed after the loop, on the finished path and the cancelled path
        // alike.
        fos.flush()
        fos.close()
        cipherStream?.close()
        // A cancelled run leaves the partial output at destination and never calls the listener.
        if (!isCancelled) {
            onDecryptCompleteListener(destination)
        }
    }
}
