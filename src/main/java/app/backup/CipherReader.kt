package app.backup

import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream

/**
 * Reads and decrypts input through cipher. abort() ends the reading early: every later read
 * returns -1, as at the end of the stream.
 */
class CipherReader(input: InputStream, cipher: Cipher) : CipherInputStream(input, cipher) {

    @Volatile
    private var aborted = false

    override fun read(): Int = if (aborted) -1 else super.read()

    override fun read(b: ByteArray, off: Int, len: Int): Int = if (aborted) -1 else super.read(b, off, len)

    fun abort() {
        aborted = true
    }
}
