/*
 * Implements libsignal's one-time pre key store with FileStorage, one file per pre key id holding
 * the serialized record, under the caller's prefix extended with _prekey.
 */
package com.selmetro.encryption.impls;

import android.content.Context;

import java.io.IOException;

import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.PreKeyStore;

public class PreKeyStoreImpl implements PreKeyStore {
    /**
     * Static, so every instance shares these; SignalProtocolStore uses them as the first id and
     * the number of keys to generate and to publish.
     */
    public static int firstPreKeyId;
    public static int preKeyCount = 500;
    public FileStorage store;

    public PreKeyStoreImpl(Context context, String prefix) {
        this.store = new FileStorage(context, prefix + "_prekey");
    }

    /**
     * An absent or unreadable record ends in InvalidKeyIdException, the libsignal signal for an
     * unknown id.
     */
    @Override
    public PreKeyRecord loadPreKey(int preKeyId) throws InvalidKeyIdException {
        try {
            byte[] key = store.loadBytes(String.valueOf(preKeyId));
            if (key != null) {
                return new PreKeyRecord(key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new InvalidKeyIdException("No such prekey: " + preKeyId);
    }

    @Override
    public void storePreKey(int preKeyId, PreKeyRecord record) {
        try {
            store.saveBytes(String.valueOf(preKeyId), record.serialize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean containsPreKey(int preKeyId) {
        try {
            return store.fileExists(String.valueOf(preKeyId));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void removePreKey(int preKeyId) {

    }

}
