/*
 * Implements libsignal's session store with FileStorage, saving each session record under the
 * remote name, an underscore and the device id, such as bob_1 under the local prefix.
 */
package com.selmetro.encryption.impls;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.state.SessionStore;

public class SessionStoreImpl implements SessionStore {
    public FileStorage store;

    public SessionStoreImpl(Context context, String appId) {
        this.store = new FileStorage(context, appId);
    }

    @Override
    public SessionRecord loadSession(SignalProtocolAddress address) {
        try {
            byte[] storedRecord =
                    store.loadBytes(address.getName() + "_" + address.getDeviceId());
            if (storedRecord != null) {
                return new SessionRecord(storedRecord);
            }
            // An address with no stored session gets a new empty record, which libsignal reports
            // as fresh; only an IOException gives null.
            return new SessionRecord();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<Integer> getSubDeviceSessions(String name) {
        try {
            // Reads a JSON integer list stored under the bare remote name, the same file
            // deleteAllSessions removes last.
            return store.loadIntList(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void storeSession(SignalProtocolAddress address, SessionRecord record) {
        try {
            store.saveBytes(address.getName() + "_" + address.getDeviceId(), record.serialize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean containsSession(SignalProtocolAddress address) {
        try {
            return store.fileExists(address.getName() + "_" + address.getDeviceId());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void deleteSession(SignalProtocolAddress address) {
        store.deleteFile(address.getName() + "_" + address.getDeviceId());
    }

    @Override
    public void deleteAllSessions(String name) {
        // The empty suffix lists every file under the prefix; keeping only names of the form name,
        // underscore, digits means that for bob the entry bob_1 is deleted while identity_bob_1
        // and bob_x are kept.
        for (String fileName : store.listFilesEndingWith("")) {
            if (fileName.startsWith(name + "_") && fileName.substring(name.length() + 1).matches("\\d+")) {
                store.deleteFile(fileName);
            }
        }
        store.deleteFile(name);
    }
}
