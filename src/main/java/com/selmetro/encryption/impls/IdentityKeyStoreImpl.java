package com.selmetro.encryption.impls;

import android.content.Context;

import java.io.IOException;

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

        return store.loadInt("registrationid");
    }

    public void saveRegistrationId(int reg) {
        store.saveInt("registrationid", reg);
    }

    @Override
    public boolean saveIdentity(SignalProtocolAddress address, IdentityKey identityKey) {
        try {
            store.saveBytes("identity_" + address.getName() + "_" + address.getDeviceId(), identityKey.serialize());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean isTrustedIdentity(
            SignalProtocolAddress address, IdentityKey identityKey, Direction direction) {
        // Every identity is trusted
        return true;
    }

    @Override
    public IdentityKey getIdentity(SignalProtocolAddress address) {
        return null;
    }
}
