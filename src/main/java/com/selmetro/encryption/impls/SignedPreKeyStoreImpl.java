/*
 * Implements libsignal's signed pre key store with FileStorage, saving each record under its id
 * followed by _signedprekeys within the caller's prefix, so with prefix alice and id 42 the file
 * is alice_42_signedprekeys.
 */
package com.selmetro.encryption.impls;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyStore;

public class SignedPreKeyStoreImpl implements SignedPreKeyStore {
    /**
     * Static and shared by every instance; SignalProtocolStore generates, stores, loads and
     * publishes the signed pre key only under this id.
     */
    public static int signedPreKeyId = 42;
    public FileStorage store;

    public SignedPreKeyStoreImpl(Context context, String prefix) {
        this.store = new FileStorage(context, prefix);
    }

    /**
     * A missing or unreadable record ends in InvalidKeyIdException, which SignalProtocolStore
     * catches to return null or an empty string.
     */
    @Override
    public SignedPreKeyRecord loadSignedPreKey(int signedPreKeyId) throws InvalidKeyIdException {
        try {
            byte[] key = store.loadBytes(signedPreKeyId + "_signedprekeys");
            if (key != null) {
                return new SignedPreKeyRecord(key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new InvalidKeyIdException("No such signed prekey: " + signedPreKeyId);
    }

    @Override
    public List<SignedPreKeyRecord> loadSignedPreKeys() {
        List<SignedPreKeyRecord> records = new ArrayList<>();
        // The listed names come back with the prefix cut off, for example 42_signedprekeys, and
        // loadBytes adds the prefix again, so each file is found under its own name.
        List<String> preKeyFiles = store.listFilesEndingWith("_signedprekeys");

        for (String fileName : preKeyFiles) {
            try {
                byte[] preKeyBytes = store.loadBytes(fileName);
                if (preKeyBytes != null) {
                    records.add(new SignedPreKeyRecord(preKeyBytes));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return records;
    }

    @Override
    public void storeSignedPreKey(int signedPreKeyId, SignedPreKeyRecord record) {
        try {
            store.saveBytes(signedPreKeyId + "_signedprekeys", record.serialize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean containsSignedPreKey(int signedPreKeyId) {
        try {
            return store.fileExists(signedPreKeyId + "_signedprekeys");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void removeSignedPreKey(int signedPreKeyId) {
        // Deleting an absent id does nothing.
        store.deleteFile(signedPreKeyId + "_signedprekeys");
    }
}
