/*
 * Runs a Signal session between two file-backed SessionManager stores. One side builds a session
 * from the other's pre-key bundle, so its first message travels as a pre-key message. The reply
 * uses new SessionManager instances for the same addresses, which must read the saved session
 * back.
 */
package app.signal

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.protocol.CiphertextMessage
import org.whispersystems.libsignal.protocol.PreKeySignalMessage
import org.whispersystems.libsignal.protocol.SignalMessage

/** Two users' file-backed Signal stores set up a session from a pre-key bundle and talk both ways. */
@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val alice = SignalProtocolAddress("+14151231234", 100)
    private val bob = SignalProtocolAddress("+14159998888", 200)

    @Test
    fun sessionFromBundleEncryptsBothWays() {
        val bobSession = SessionManager(context, bob).apply { initialize() }
        val aliceSession = SessionManager(context, alice).apply { initialize() }
        assertFalse(aliceSession.hasSession(bob))

        // The type is PREKEY_TYPE because the session was just built from the bundle and the
        // receiver has not answered yet.
        val toBob = aliceSession.createSessionCipher(bob, bobSession.getPreKeyBundle()).encrypt("hello".toByteArray())
        assertEquals(CiphertextMessage.PREKEY_TYPE, toBob.type)
        // Decrypting the pre-key message is what creates the receiving side's session for the
        // sender.
        val atBob = bobSession.getCipher(alice).decrypt(PreKeySignalMessage(toBob.serialize()))
        assertEquals("hello", String(atBob))
        assertTrue(aliceSession.hasSession(bob))

        // Both sides read their session back from the files, as a new store does after a restart.
        val reply = SessionManager(context, bob).getCipher(alice).encrypt("hi".toByteArray())
        // Once both sides hold the session, messages are WHISPER_TYPE, which SignalMessage parses.
        assertEquals(CiphertextMessage.WHISPER_TYPE, reply.type)
        assertEquals("hi", String(SessionManager(context, alice).getCipher(bob).decrypt(SignalMessage(reply.serialize()))))
    }
}
