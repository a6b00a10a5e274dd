/*
 * A bound service that hands its own instance to clients as a SignalSessionCipher through
 * LocalBinder. Session creation is passed straight to the given SessionManager along with the
 * remote address and prekey bundle. Started commands return START_STICKY, and onCreate does
 * nothing.
 */
package com.selmetro.signalmessenger.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.base.SignalSessionCipher
import org.whispersystems.libsignal.InvalidKeyException
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.UntrustedIdentityException
import org.whispersystems.libsignal.state.PreKeyBundle
import app.signal.SessionManager

class EncryptionServiceImpl : Service(), SignalSessionCipher {

    var binder: IBinder = LocalBinder()

    inner class LocalBinder : Binder() {
        // Returns the outer service instance, so a client in the same process calls it directly
        // rather than through IPC.
        fun getService(): SignalSessionCipher {
            return this@EncryptionServiceImpl
        }
    }

    override fun onCreate() {
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    @Throws(InvalidKeyException::class, UntrustedIdentityException::class)
    override fun createSession(
        sessionManager: SessionManager,
        remoteAddress: SignalProtocolAddress,
        preKeyBundle: PreKeyBundle
    ): SessionCipher? {
        // InvalidKeyException or UntrustedIdentityException raised by the SessionManager
        // propagates to the caller unchanged.
        return sessionManager.createSession(remoteAddress, preKeyBundle)
    }

    override fun decrypt(sessionCipher: SessionCipher, response: ByteArray, type: Int): String {
        return ""
    }

    override fun encrypt(sessionCipher: SessionCipher, text: String): ByteArray {
        return ByteArray(1)
    }


}
