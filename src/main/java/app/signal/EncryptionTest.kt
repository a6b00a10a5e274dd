/*
 * Runs a scripted two-party Signal Protocol exchange on one device, using one SessionManager per
 * address. Both managers are initialized first. Each step then builds a SessionCipher from one
 * manager toward the other's address with the other's pre-key bundle and encrypts with it. The
 * serialized result goes to a cipher built from the opposite manager for decryption.
 * decryptMessage parses the bytes by message type, decrypts, and prints then rethrows any failure,
 * so the first failing step ends the whole run.
 */
package app.signal

import android.content.Context
import app.signal.SessionManager
import java.io.IOException
import org.whispersystems.libsignal.DuplicateMessageException
import org.whispersystems.libsignal.InvalidKeyException
import org.whispersystems.libsignal.InvalidKeyIdException
import org.whispersystems.libsignal.InvalidMessageException
import org.whispersystems.libsignal.InvalidVersionException
import org.whispersystems.libsignal.LegacyMessageException
import org.whispersystems.libsignal.NoSessionException
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.UntrustedIdentityException
import org.whispersystems.libsignal.protocol.CiphertextMessage
import org.whispersystems.libsignal.protocol.PreKeySignalMessage
import org.whispersystems.libsignal.protocol.SignalMessage

class EncryptionTest {

    /**
     * Each address pairs a name with a device id, 100 here and 200 below; each manager is
     * constructed with one of them, and each cipher targets the other.
     */
    private val aliceAddress = SignalProtocolAddress("+14151231234", 100)
    private val bobAddress = SignalProtocolAddress("+14159998888", 200)

     @Throws(
         InvalidKeyException::class,
         UntrustedIdentityException::class,
         InvalidVersionException::class,
         InvalidMessageException::class,
         DuplicateMessageException::class,
         LegacyMessageException::class,
         InvalidKeyIdException::class,
         NoSessionException::class,
         IOException::class
     )
     fun exchangeTestMessages(context: Context) {

        // First, create a session manager for bob.
        val bobSessionManger: SessionManager = SessionManager(context, bobAddress)

        // Generate keys for bob.
        bobSessionManger.initialize()

        // Lets start a session from the perspective of alice.
        val aliceSessionManger: SessionManager = SessionManager(context, aliceAddress)
        // Generate keys for alice.
        aliceSessionManger.initialize()

        // Despite its name, this cipher comes from bob's manager and targets aliceAddress with
        // alice's bundle, so the first message goes from bob's side to alice's.
        var aliceSessionCipher: SessionCipher = bobSessionManger.createSessionCipher(aliceAddress, aliceSessionManger.getPreKeyBundle())
        var originalMessage: ByteArray = "Hello World1".toByteArray()
        var outgoingMessage: CiphertextMessage = aliceSessionCipher.encrypt(originalMessage)

        // The decrypting cipher comes from the other manager and targets the sending address:
        // alice's manager toward bobAddress, mirroring the encrypting cipher.
        var bobSessionCipher: SessionCipher = aliceSessionManger.createSessionCipher(bobAddress, bobSessionManger.getPreKeyBundle())
        // Decryption errors are printed inside decryptMessage and rethrown, so the exchange stops
        // if this step fails.
        decryptMessage(bobSessionCipher, outgoingMessage.serialize(), outgoingMessage.type)

        // Lets send a message in the other direction.
        bobSessionCipher = aliceSessionManger.createSessionCipher(bobAddress, bobSessionManger.getPreKeyBundle())
        // The direction flips here: the cipher from alice's manager encrypts, and one from bob's
        // manager toward aliceAddress decrypts.
        outgoingMessage = bobSessionCipher.encrypt("Hi world".toByteArray())
        aliceSessionCipher = bobSessionManger.createSessionCipher(aliceAddress, aliceSessionManger.getPreKeyBundle())
        decryptMessage(aliceSessionCipher, outgoingMessage.serialize(), outgoingMessage.type)

        // Lets send a few more messages - check if decryption happens successfully.
        // Test encryption.
        // 1.============================================================================
        aliceSessionCipher = bobSessionManger.createSessionCipher(aliceAddress, aliceSessionManger.getPreKeyBundle())
        originalMessage = "Hello World2".toByteArray()
        outgoingMessage = aliceSessionCipher.encrypt(originalMessage)

        bobSessionCipher = aliceSessionManger.createSessionCipher(bobAddress, bobSessionManger.getPreKeyBundle())
        decryptMessage(bobSessionCipher, outgoingMessage.serialize(), outgoingMessage.type)

        // 2.============================================================================
        aliceSessionCipher = bobSessionManger.createSessionCipher(aliceAddress, aliceSessionManger.getPreKeyBundle())
        originalMessage = "Hello World3".toByteArray()
        outgoingMessage = aliceSessionCipher.encrypt(originalMessage)

        bobSessionCipher = aliceSessionManger.createSessionCipher(bobAddress, bobSessionManger.getPreKeyBundle())
        decryptMessage(bobSessionCipher, outgoingMessage.serialize(), outgoingMessage.type)

        // 3.============================================================================
        aliceSessionCipher = bobSessionManger.createSessionCipher(aliceAddress, aliceSessionManger.getPreKeyBundle())
        originalMessage = "Hello World4".toByteArray()
        outgoingMessage = aliceSessionCipher.encrypt(originalMessage)

        bobSessionCipher = aliceSessionManger.createSessionCipher(bobAddress, bobSessionManger.getPreKeyBundle())
        decryptMessage(bobSessionCipher, outgoingMessage.serialize(), outgoingMessage.type)

        // 4.============================================================================
        aliceSessionCipher = bobSessionManger.createSessionCipher(aliceAddress, aliceSessionManger.getPreKeyBundle())
        originalMessage = "Hello World5".toByteArray()
        outgoingMessage = aliceSessionCipher.encrypt(originalMessage)

        bobSessionCipher = aliceSessionManger.createSessionCipher(bobAddress, bobSessionManger.getPreKeyBundle())
        decryptMessage(bobSessionCipher, outgoingMessage.serialize(), outgoingMessage.type)

        // 5.============================================================================
        aliceSessionCipher = bobSessionManger.createSessionCipher(aliceAddress, aliceSessionManger.getPreKeyBundle())
        originalMessage = "Hello World6".toByteArray()
        outgoingMessage = aliceSessionCipher.encrypt(originalMessage)

        bobSessionCipher = aliceSessionManger.createSessionCipher(bobAddress, bobSessionManger.getPreKeyBundle())
        decryptMessage(bobSessionCipher, outgoingMessage.serialize(), outgoingMessage.type)

        // 6.============================================================================
        aliceSessionCipher = bobSessionManger.createSessionCipher(aliceAddress, aliceSessionManger.getPreKeyBundle())
        originalMessage = "Hello World7".toByteArray()
        outgoingMessage = aliceSessionCipher.encrypt(originalMessage)

        bobSessionCipher = aliceSessionManger.createSessionCipher(bobAddress, bobSessionManger.getPreKeyBundle())
        // Reaching the end without an exception is the only sign of success; the method returns
        // nothing and keeps none of the decrypted texts.
        decryptMessage(bobSessionCipher, outgoingMessage.serialize(), outgoingMessage.type)
    }

    @Throws(
        LegacyMessageException::class,
        InvalidMessageException::class,
        DuplicateMessageException::class,
        NoSessionException::class,
        UntrustedIdentityException::class,
        InvalidVersionException::class,
        InvalidKeyException::class,
        InvalidKeyIdException::class
    )
    /**
     * Every failure, including an unknown type, is printed and then rethrown to the caller.
     */
    private fun decryptMessage(sessionCipher: SessionCipher, serialized: ByteArray, type: Int) {
        try {
            // The message type picks the parser: WHISPER_TYPE bytes become a SignalMessage and
            // PREKEY_TYPE bytes a PreKeySignalMessage, while any other type throws
            // NullPointerException.
            val plaintext: ByteArray = when (type) {
                CiphertextMessage.WHISPER_TYPE -> sessionCipher.decrypt(SignalMessage(serialized))
                CiphertextMessage.PREKEY_TYPE -> sessionCipher.decrypt(PreKeySignalMessage(serialized))
                else -> throw NullPointerException()
            }
            // Kotlin's String(ByteArray) decodes as UTF-8, matching toByteArray's default, so
            // "Hello World1" comes back as the same 12 characters.
            val originalText = String(plaintext)
        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrowing keeps the original exception type, so a caller still sees, for example,
            // DuplicateMessageException rather than a wrapper.
            throw e
        }
    }
}
