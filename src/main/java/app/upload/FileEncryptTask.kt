/*
 * Encrypts a local file with AES-GCM using the given key and IV, writing the ciphertext to a fresh
 * file in the external cache directory. execute streams the source through a CipherOutputStream in
 * 8 MiB chunks and registers the output with both of the junk cleaner's temp lists. On success it
 * passes the output path to onEncryptionCompleted. Cancelling only sets a flag checked between
 * chunks; a cancelled run leaves a partial file and invokes no callback.
 */
package app.upload

import android.content.Context
import android.util.Base64
import fileupload.JunkFileCleaner
import fileupload.UploadTask
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class FileEncryptTask(
    private val messageId: String,
    val localAttachment: String,
    val secretKey: SecretKey,
    val iv: ByteArray,
    val junkFileCleaner: JunkFileCleaner,
    val onEncryptionCompleted: suspend (String) -> Unit,
) : UploadTask() {

    companion object {
        const val TASK_TYPE = "file.task.encrypt"
    }

    var outputFile: File? = null

    override fun cancel() {
        isCancelled = true
    }

    override suspend fun execute(context: Context) {
        // Prefixing a random UUID to the source name keeps repeated encryptions of one file from
        // overwriting each other.
        val outputFile = File(
            context.externalCacheDir,
            UUID.randomUUID().toString() + File(localAttachment).name
        )
        this.outputFile = outputFile
        val input: InputStream = FileInputStream(localAttachment)
        val output: OutputStream = FileOutputStream(outputFile)
        junkFileCleaner.addContentTempFile(outputFile.absolutePath)
        junkFileCleaner.addThumbTempFile(outputFile.absolutePath)
        val encodedKey = Base64.encodeToString(secretKey.encoded, Base64.DEFAULT)
        val encodedIV = Base64.encodeToString(iv, Base64.DEFAULT)
        val encoded = secretKey.encoded
        // The key's encoded bytes are rewrapped as an AES SecretKeySpec, so the cipher receives an
        // AES key whatever SecretKey implementation was passed in.
        val secret: SecretKey = SecretKeySpec(encoded, 0, encoded.size, "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, secret, IvParameterSpec(iv))
        val output2: OutputStream = CipherOutputStream(output, cipher)
        val buffer = ByteArray((8 * 1024 * 1024))
        var length: Int
        while (input.read(buffer).also { length = it } != -1) {
            if (isCancelled) {
                break
            }
            output2.write(buffer, 0, length)
        }
        output2.flush()
        // Closing the CipherOutputStream finalises the cipher, which writes the GCM authentication
        // tag to the file.
        output2.close()
        input.close()
        output.close()
        if (!isCancelled) {
            onEncryptionCompleted(outputFile.absolutePath)
        }
    }
}
