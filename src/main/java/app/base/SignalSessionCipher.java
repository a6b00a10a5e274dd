/*
 * Declares session setup, encryption and decryption over libsignal's SessionCipher; createSession
 * yields a cipher of the type that encrypt and decrypt accept.
 */
package app.base;

import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.state.PreKeyBundle;

import app.signal.SessionManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps the {@link SessionCipher} operations used to set up sessions and to encrypt and decrypt messages.
 */
public interface SignalSessionCipher {

    /**
     * May return null, so callers check before encrypting; throws when the bundle's key is invalid
     * or the remote identity is untrusted.
     */
    @Nullable
    SessionCipher createSession(@NotNull SessionManager sessionManager, @NotNull SignalProtocolAddress remoteAddress, @NotNull PreKeyBundle preKeyBundle) throws InvalidKeyException, UntrustedIdentityException;

    @NotNull
    byte[] encrypt(@NotNull SessionCipher cipher, @NotNull String text);

    @NotNull
    String decrypt(@NotNull SessionCipher cipher, @NotNull byte[] body, int mac);
}
