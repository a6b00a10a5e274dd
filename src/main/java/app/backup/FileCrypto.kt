/*
 * Encrypts and decrypts whole files with AES in GCM mode, streaming the data through one large
 * reusable buffer. A caller gets a 256-bit key from generateKey and random IV bytes from
 * generateIv, then passes both to encryptFile. The same key and IV must be kept and passed to
 * decryptFile later, because neither is written into the output file. Encryption uses the default
 * provider's cipher, while decryption asks a Bouncy Castle provider instance for the cipher.
 */
package app.backup

import app.logging.FileLogger
import org.bouncycastle.jce.provider.BouncyCastleProvider
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class FileCrypto {

    companion object {
        const val TAG = "File-EncryptionHelper"
        val TRANSFORMATION = "AES/GCM/NoPadding"
        /**
         * This is 20 * 1024 * 1024 = 20,971,520 bytes, allocated fresh on every encrypt or decrypt
         * call.
         */
        const val BUFFER_SIZE = 20 * 1024 * 1024
    }


    fun generateKey(): SecretKey {
        val secureRandom = SecureRandom()
        val keyGen: KeyGenerator = KeyGenerator.getInstance("AES")
        // The key size is fixed at 256 bits, seeded from a new SecureRandom.
        keyGen.init(256, secureRandom)
        return keyGen.generateKey()
    }

    fun generateIv(): ByteArray {
        // These 16 random bytes are not kept here, so the caller must store them to decrypt later.
        val ivBytes = ByteArray(16)
        val secRandom = SecureRandom()
        secRandom.nextBytes(ivBytes)
        return ivBytes
    }

    fun encryptFile(
        secretKey: SecretKey,
        ivBytes: ByteArray,
        filePath: String,
        outputFilePath: String
    ) {
        FileInputStream(filePath).use { inputStream ->
            FileOutputStream(outputFilePath).use { outputStream ->
                val skeySpec = SecretKeySpec(secretKey.encoded, 0, secretKey.encoded.size, "AES")
                val cipher = Cipher.getInstance(TRANSFORMATION)
                // GCM needs the exact key and IV pair again at decryption, or the authentication
                // check fails.
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(ivBytes))
                val cipherOutputStream = CipherOutputStream(outputStream, cipher)
                val buffer = ByteArray(BUFFER_SIZE)
                var read: Int
                while ((inputStream.read(buffer).also { read = it }) != -1) {
                    cipherOutputStream.write(buffer, 0, read)
                }
                cipherOutputStream.flush()
                // Closing the stream runs the cipher's final step, which writes the GCM
                // authentication tag after the last data block. It also closes outputStream.
                cipherOutputStream.close()
                inputStream.close()
            }
        }
    }

    fun decryptFile(
        secretKey: SecretKey,
        ivBytes: ByteArray,
        filePath: String,
        outputFilePath: String
    ) {
        FileInputStream(filePath).use { inputStream ->
            FileOutputStream(outputFilePath).use { outputStream ->

                val cipher = Cipher.getInstance(TRANSFORMATION, BouncyCastleProvider())
                // The SecretKey is passed directly here, unlike encryptFile, which rebuilds it
                // from its encoded bytes.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(ivBytes))
                FileLogger.d(TAG, "decrypting to $outputFilePath ")

                val cipherReader = javax.crypto.CipherInputStream(inputStream, cipher)

                val buffer = ByteArray(BUFFER_SIZE)
                var read: Int
                // read returns -1 at the end of the stream. Each positive count is written out as
                // decrypted plaintext.
                while ((cipherReader.read(buffer).also { read = it }) != -1) {
                    outputStream.write(buffer, 0, read)
                }
                outputStream.flush()
                outputStream.close()
                cipherReader.close()
            }
        }
    }



}
