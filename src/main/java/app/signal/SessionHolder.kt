/*
 * Holds one shared SessionManager and remote address, which must be assigned before
 * getPreKeyBundle is called or the lateinit access throws. processPreKeyBundle ignores that state:
 * its parameters shadow both properties, and it works only on what is passed in.
 */
package app.signal

import app.signal.SessionManager
import org.whispersystems.libsignal.InvalidKeyException
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.UntrustedIdentityException
import org.whispersystems.libsignal.state.PreKeyBundle

object SessionHolder {

    lateinit var sessionManager: SessionManager
    lateinit var remoteAddress: SignalProtocolAddress;

    fun getPreKeyBundle(): PreKeyBundle {
        return sessionManager.getPreKeyBundle()
    }

    @Throws(InvalidKeyException::class, UntrustedIdentityException::class)
    fun processPreKeyBundle(sessionManager: SignalSessionManager, remoteAddress: SignalProtocolAddress, preKeyBundle: PreKeyBundle) {
        sessionManager.processBundle(remoteAddress, preKeyBundle)
    }

}
