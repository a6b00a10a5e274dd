/*
 * Ties the four file-backed key stores for one local address into the SessionManager interface: it
 * creates the local keys once, exports their public parts for publishing, and builds libsignal
 * session builders and ciphers over the same stores. Every store is keyed by address.getName(), so
 * identity, session and signed pre key files share that prefix while pre keys use the prefix plus
 * _prekey. initialize must run before the export methods and createPreKeyBundle, several of which
 * otherwise fall back to null, an empty string or an empty list.
 */
package com.selmetro.encryption.impls;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.signal.SessionManager;

import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.SessionBuilder;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.PreKeyStore;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.state.SessionStore;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyStore;
import org.whispersystems.libsignal.util.KeyHelper;

import org.jetbrains.annotations.NotNull;

public class SignalProtocolStore implements SessionManager {

    /**
     * The local address; its name is the file prefix and its device id goes into the pre key
     * bundle.
     */
    public final SignalProtocolAddress address;
    public SessionStore sessionStore;
    public PreKeyStore preKeyStore;
    public SignedPreKeyStore signedPreKeyStore;
    public IdentityKeyStoreImpl identityStore;

    public SignalProtocolStore(Context context, SignalProtocolAddress address) {
        this.address = address;
        sessionStore = new SessionStoreImpl(context, address.getName());
        preKeyStore = new PreKeyStoreImpl(context, address.getName());
        signedPreKeyStore = new SignedPreKeyStoreImpl(context, address.getName());
        identityStore = new IdentityKeyStoreImpl(context, address.getName());
    }

    /**
     * Uses ByteBuffer's default big-endian order, so 1 becomes 00 00 00 01, the reverse byte order
     * of FileStorage.intToBytes.
     */
    public static byte[] intToBytes(final int i) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.putInt(i);
        return bb.array();
    }

    @Override
    @NotNull
    public SessionCipher createSessionCipher(@NotNull SignalProtocolAddress address) {
        return new SessionCipher(
                sessionStore,
                preKeyStore,
                signedPreKeyStore,
                identityStore,
                address);
    }

    /**
     * Builds the bundle from pre key id 5 and the fixed signed pre key id; a missing pre key or
     * signed pre key is caught and gives null.
     */
    @Override
    public PreKeyBundle createPreKeyBundle() {
        try {
            PreKeyRecord preKey = preKeyStore.loadPreKey(5);
            return new PreKeyBundle(
                    identityStore.getLocalRegistrationId(),
                    address.getDeviceId(),
                    5,
                    preKey.getKeyPair().getPublicKey(),
                    SignedPreKeyStoreImpl.signedPreKeyId,
                    signedPreKeyStore.loadSignedPreKey(SignedPreKeyStoreImpl.signedPreKeyId).getKeyPair().getPublicKey(),
                    signedPreKeyStore.loadSignedPreKey(SignedPreKeyStoreImpl.signedPreKeyId).getSignature(),
                    identityStore.getIdentityKeyPair().getPublicKey()
            );
        } catch (InvalidKeyIdException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void initialize() {

        // Each step runs only when its key is missing, so calling initialize again leaves existing
        // keys alone.
        if (identityStore.getIdentityKeyPair() == null) {
            identityStore.saveIdentityKeyPair(KeyHelper.generateIdentityKeyPair());
        }
        // 0 counts as unset because loadInt returns 0 for a missing file.
        if (identityStore.getLocalRegistrationId() == 0) {
            identityStore.saveRegistrationId(KeyHelper.generateRegistrationId(false));
        }
        if (!preKeyStore.containsPreKey(address.getDeviceId())) {
            // Generates preKeyCount records from firstPreKeyId and stores each under the id
            // carried in the record itself.
            List<PreKeyRecord> keys =
                    KeyHelper.generatePreKeys(PreKeyStoreImpl.firstPreKeyId, PreKeyStoreImpl.preKeyCount);
            for (PreKeyRecord k : keys) {
                preKeyStore.storePreKey(k.getId(), k);
            }
        }

        if (!signedPreKeyStore.containsSignedPreKey(SignedPreKeyStoreImpl.signedPreKeyId)) {
            // The signed pre key is signed with the identity pair, so nothing is generated if that
            // pair still cannot be loaded.
            if (identityStore.getIdentityKeyPair() == null) return;
            SignedPreKeyRecord signedPreKey;
            try {
                signedPreKey =
                        KeyHelper.generateSignedPreKey(identityStore.getIdentityKeyPair(), SignedPreKeyStoreImpl.signedPreKeyId);
                signedPreKeyStore.storeSignedPreKey(SignedPreKeyStoreImpl.signedPreKeyId, signedPreKey);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public @NotNull
    String getIdentityKeyBase64() {
        byte[] keyBytes = identityStore.getIdentityKeyPair().getPublicKey().serialize();
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the text
        // carries line breaks.
        return Base64.encodeToString(keyBytes, Base64.DEFAULT);
    }

    @Override
    public void deleteSession(@NotNull SignalProtocolAddress address) {
        sessionStore.deleteSession(address);
    }

    @Override
    public @NotNull
    String getSignedPreKeyBase64() {
        try {
            byte[] keyBytes = signedPreKeyStore.loadSignedPreKey(SignedPreKeyStoreImpl.signedPreKeyId).getKeyPair().getPublicKey().serialize();
            return Base64.encodeToString(keyBytes, Base64.DEFAULT);
        } catch (InvalidKeyIdException e) {
            e.printStackTrace();
        }
        // An empty string stands for a missing signed pre key.
        return "";
    }

    @Override
    public @NotNull
    SignalProtocolAddress getAddress() {
        return address;
    }

    @Override
    public @NotNull
    List<String> getPreKeyBase64List() {
        try {
            List<String> bases64 = new ArrayList<>();
            // Each entry is the four-byte big-endian index i followed by the serialized public
            // key, all Base64-encoded; for i = 1 the bytes start 00 00 00 01. Any failure drops
            // the entries built so far and returns an empty list.
            for (int i = 0; i < PreKeyStoreImpl.preKeyCount; i++) {
                byte[] indexBytes = intToBytes(i);
                byte[] keyBytes = preKeyStore.loadPreKey(PreKeyStoreImpl.firstPreKeyId + i).getKeyPair().getPublicKey().serialize();
                byte[] combined = new byte[indexBytes.length + keyBytes.length];
                System.arraycopy(indexBytes, 0, combined, 0, indexBytes.length);
                System.arraycopy(keyBytes, 0, combined, indexBytes.length, keyBytes.length);
                bases64.add(Base64.encodeToString(combined, Base64.DEFAULT));
            }
            return bases64;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public int getRegistrationId() {
        return identityStore.getLocalRegistrationId();
    }

    @Override
    public int getSignedPreKeyId() {
        return SignedPreKeyStoreImpl.signedPreKeyId;
    }

    @Override
    public boolean hasSession(@NotNull SignalProtocolAddress address) {
        // A session that was never stored loads as a fresh record, so only a record holding
        // session state counts; a null from an I/O failure also gives false.
        SessionRecord oldSessionRecord = sessionStore.loadSession(address);
        if (oldSessionRecord != null) {
            return (!oldSessionRecord.isFresh());
        }
        return false;
    }

    @Override
    public SessionCipher processBundle(SignalProtocolAddress address, PreKeyBundle bundle) throws UntrustedIdentityException, org.whispersystems.libsignal.InvalidKeyException {
        SessionBuilder sessionBuilder = new SessionBuilder(sessionStore,
                preKeyStore, signedPreKeyStore, identityStore, address);

        // process checks the remote identity against identityStore and stores the new session in
        // sessionStore, so the cipher created next finds it.
        sessionBuilder.process(bundle);

        return new SessionCipher(sessionStore, preKeyStore, signedPreKeyStore,
                identityStore, address);
    }

    @Override
    public @NotNull
    String getSignedPreKeySignatureBase64() {
        try {
            byte[] signatureBytes = signedPreKeyStore.loadSignedPreKey(SignedPreKeyStoreImpl.signedPreKeyId).getSignature();
            return Base64.encodeToString(signatureBytes, Base64.DEFAULT);
        } catch (InvalidKeyIdException e) {
            e.printStackTrace();
        }
        return "";
    }
}
