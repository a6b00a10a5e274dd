/*
 * Declares a per-address Signal session API whose implementation comes from the companion's
 * invoke, which builds a SignalProtocolStore. Callers run initialize (or generateKeys) to make the
 * local keys, then read the Base64 key properties to publish them. They create ciphers either from
 * a stored session or by processing a peer's PreKeyBundle. The default methods forward to these
 * core members.
 */
package app.signal

import android.content.Context
import com.selmetro.encryption.impls.SignalProtocolStore
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.state.PreKeyBundle

/**
 * A user's Signal session: its own keys (made by initialize) and the ciphers toward other addresses.
 * SignalProtocolStore keeps it on files; the other names below are the ones its callers use.
 */
interface SessionManager {
    val address: SignalProtocolAddress
    val registrationId: Int
    val signedPreKeyId: Int
    val identityKeyBase64: String
    val signedPreKeyBase64: String
    val signedPreKeySignatureBase64: String
    val preKeyBase64List: List<String>

    fun initialize()
    fun createPreKeyBundle(): PreKeyBundle?
    fun createSessionCipher(address: SignalProtocolAddress): SessionCipher
    /**
     * Declared for Java callers, because processing a bundle can fail on an invalid key or on an
     * identity the store does not trust.
     */
    @Throws(org.whispersystems.libsignal.InvalidKeyException::class, org.whispersystems.libsignal.UntrustedIdentityException::class)
    fun processBundle(address: SignalProtocolAddress, bundle: PreKeyBundle): SessionCipher
    fun hasSession(address: SignalProtocolAddress): Boolean
    fun deleteSession(address: SignalProtocolAddress)

    fun generateKeys() = initialize()
    /**
     * Throws NullPointerException whenever createPreKeyBundle returns null; callers that can
     * handle null should call that method directly.
     */
    fun getPreKeyBundle(): PreKeyBundle = createPreKeyBundle()!!
    fun getCipher(address: SignalProtocolAddress): SessionCipher = createSessionCipher(address)
    fun createCipher(address: SignalProtocolAddress, bundle: PreKeyBundle): SessionCipher = processBundle(address, bundle)
    fun createSession(address: SignalProtocolAddress, bundle: PreKeyBundle): SessionCipher = processBundle(address, bundle)
    fun createSessionCipher(address: SignalProtocolAddress, bundle: PreKeyBundle): SessionCipher = processBundle(address, bundle)
    fun getIdentityKey(): String = identityKeyBase64
    fun identityPublicKey(): String = identityKeyBase64
    fun signedPreKey(): String = signedPreKeyBase64
    fun getSignature(): String = signedPreKeySignatureBase64
    fun signedPreKeySignature(): String = signedPreKeySignatureBase64
    fun getPreKeys(): List<String> = preKeyBase64List
    fun preKeys(): List<String> = preKeyBase64List

    companion object {
        /**
         * Lets callers write SessionManager(context, address) as if calling a constructor, and
         * returns a new store on each call.
         */
        operator fun invoke(context: Context, address: SignalProtocolAddress): SessionManager =
            SignalProtocolStore(context, address)
    }
}

typealias SignalSessionManager = SessionManager
