/*
 * Carries one call, onPayload with a payload string and a group id, across a Binder. A sender gets
 * a UserDataCallback from asInterface. In the same process that is the Stub itself; otherwise it
 * is a Proxy that packs both strings into a Parcel and sends TRANSACTION_onPayload. The receiving
 * Stub's onTransact checks the interface token, then reads the strings in the same order and
 * passes them to its own onPayload.
 */
package callstatus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback that a client of UserDataService registers to receive payloads, written as the
 * interface that AIDL generates from {@code interface UserDataCallback { void onPayload(String,
 * String); }}.
 */
public interface UserDataCallback extends IInterface {
    void onPayload(String payload, String groupId) throws RemoteException;

    abstract class Stub extends Binder implements UserDataCallback {
        private static final String DESCRIPTOR = "callstatus.UserDataCallback";
        static final int TRANSACTION_onPayload = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return
            // this object to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static UserDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UserDataCallback) {
                return (UserDataCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onPayload) {
                // A parcel written for another interface is rejected here. The two reads must
                // match the Proxy's write order, payload then groupId.
                data.enforceInterface(DESCRIPTOR);
                onPayload(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UserDataCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPayload(String payload, String groupId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(payload);
                    data.writeString(groupId);
                    // Flags 0 makes this a two-way call that waits for the reply, so readException
                    // can rethrow a failure from the receiving side.
                    remote.transact(TRANSACTION_onPayload, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
