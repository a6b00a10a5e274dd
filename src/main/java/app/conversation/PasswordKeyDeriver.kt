/*
 * Derives a 32-byte scrypt key from a Base64-encoded password, with a fresh random salt and IV per
 * instance; construction does all the work and leaves key, salt and iv readable.
 */
package app.conversation

import android.util.Base64
import com.lambdaworks.crypto.SCrypt
import java.security.GeneralSecurityException
import java.security.SecureRandom

class PasswordKeyDeriver @Throws(GeneralSecurityException::class) constructor(password: String) {
    val salt: ByteArray
    val iv: ByteArray

    var key: ByteArray


    init {
        salt = this.generateRandomBytes(Companion.SALT_LENGTH)
        iv = this.generateRandomBytes(Companion.SALT_LENGTH)
        // Must follow the salt assignment, because deriveKey reads this.salt.
        key = this.deriveKey(password)
        this.encodeBase64(key)
        this.encodeBase64(salt)
        this.encodeBase64(iv)
    }

    fun generateRandomBytes(size: Int): ByteArray {
        val secureRandom = SecureRandom()
        val auxArray = ByteArray(size)
        secureRandom.nextBytes(auxArray)
        return auxArray
    }

    fun encodeBase64(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)

    }

    @Throws(GeneralSecurityException::class)
    fun deriveKey(password: String): ByteArray {
        // The password is Base64-decoded first, so non-Base64 text makes decode throw.
        return SCrypt.scrypt(
                Base64.decode(password, Base64.NO_WRAP),
                this.salt,
                Companion.SCRYPT_N,
                Companion.SCRYPT_R,
                Companion.SCRYPT_P,
                Companion.KEY_LENGTH)

    }

    companion object {
        /**
         * With r=8, N=16384 costs about 128·N·r = 16 MiB per derivation.
         */
        const val SCRYPT_N = 16384
        const val SCRYPT_R = 8
        const val SCRYPT_P = 1
        const val KEY_LENGTH = 32
        const val SALT_LENGTH = 16
    }


}
