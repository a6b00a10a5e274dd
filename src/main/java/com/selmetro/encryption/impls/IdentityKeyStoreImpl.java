/*
 * Implements libsignal's identity key store on top of FileStorage, keeping the local identity key
 * pair, the local registration id and one serialized public identity key per remote address in
 * files under the given prefix.
 */
package com.selmetro.encryption.impls;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.state.IdentityKeyStore;

public class IdentityKeyStoreImpl implements IdentityKeyStore {
    public FileStorage store;

    public IdentityKeyStoreImpl(Context context, String appId) {
        this.store = new FileStorage(context, appId);
    }

    @Override
    public IdentityKeyPair getIdentityKeyPair() {
        try {
            // A missing file or bytes that do not parse as a key pair both end in null, which
            // initialize in SignalProtocolStore takes as a sign to generate a new pair.
            byte[] key = store.loadBytes("identitykeypair");
            if (key != null){
                return new IdentityKeyPair(key);
            }
        } catch (IOException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveIdentityKeyPair(IdentityKeyPair identityKeyPair) {
        try {
            store.saveBytes("identitykeypair", identityKeyPair.serialize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLocalRegistrationId() {

        // Returns 0 when nothing has been saved yet.
        return store.loadInt("registrationid");
    }

    public void saveRegistrationId(int reg) {
        store.saveInt("registrationid", reg);
    }

    @Override
    public boolean saveIdentity(SignalProtocolAddress address, IdentityKey identityKey) {
        // For a remote address bob with device 1 the entry is identity_bob_1, the same name
        // isTrustedIdentity reads.
        String name = "identity_" + address.getName() + "_" + address.getDeviceId();
        try {
            byte[] existing = store.loadBytes(name);
            store.saveBytes(name, identityKey.serialize());
            // The new key is saved first; true is returned only when an earlier, different key was
            // replaced, so a first save gives false.
            return existing != null && !Arrays.equals(existing, identityKey.serialize());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isTrustedIdentity(
            SignalProtocolAddress address, IdentityKey identityKey, Direction direction) {
        // An unknown identity is trusted on first use; a known one must match the stored key
        try {
            byte[] trusted = store.loadBytes("identity_" + address.getName() + "_" + address.getDeviceId());
            return trusted == null || Arrays.equals(trusted, identityKey.serialize());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public IdentityKey getIdentity(SignalProtocolAddress address) {
        return null;
    }
}
