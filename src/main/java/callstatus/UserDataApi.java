/*
 * Defines a binder interface with five calls, plus the code each end needs. On the calling side,
 * Stub.asInterface returns either the in-process object or a Proxy, which writes the interface
 * token and the arguments into a Parcel and transacts by code. On the serving side,
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the matching
 * method and writes the reply. The transaction codes and argument order must match on both sides,
 * since nothing else ties a request to its method.
 */
package callstatus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface of UserDataService to the VR (Unity) process, written as the interface that AIDL
 * generates from {@code interface UserDataApi { void sendNotificationAction(long);
 * void registerCallback(UserDataCallback); void unregisterCallback(UserDataCallback);
 * void broadcastPayload(String, String); String requestUserId(); }}.
 */
public interface UserDataApi extends IInterface {
    void sendNotificationAction(long threadId) throws RemoteException;

    void registerCallback(UserDataCallback callback) throws RemoteException;

    void unregisterCallback(UserDataCallback callback) throws RemoteException;

    void broadcastPayload(String payload, String groupId) throws RemoteException;

    String requestUserId() throws RemoteException;

    abstract class Stub extends Binder implements UserDataApi {
        /**
         * Proxy.start writes this token and enforceInterface checks it, so both processes must use
         * the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "callstatus.UserDataApi";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order; for example,
         * requestUserId is FIRST_CALL_TRANSACTION + 4. Renumbering a code on only one side would
         * route calls to another method.
         */
        static final int TRANSACTION_sendNotificationAction = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_broadcastPayload = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_requestUserId = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static UserDataApi asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder yields null rather than a Proxy, so callers must check the result.
                return null;
            }
            // A binder from the same process returns the object itself, so calls skip parceling; a
            // binder from another process is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UserDataApi) {
                return (UserDataApi) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor, and answering it tells the other side
            // which interface this binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_sendNotificationAction:
                    data.enforceInterface(DESCRIPTOR);
                    sendNotificationAction(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder and is turned into a UserDataCallback the
                    // same way, as either a local object or a proxy.
                    registerCallback(UserDataCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(UserDataCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_broadcastPayload:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads payload first and groupId second, the order in which
                    // Proxy.broadcastPayload writes them.
                    broadcastPayload(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestUserId:
                    data.enforceInterface(DESCRIPTOR);
                    String userId = requestUserId();
                    // writeNoException must come before the result, because the caller's
                    // readException reads that header first and only then reads the string.
                    reply.writeNoException();
                    reply.writeString(userId);
                    return true;
                default:
                    // Codes this interface does not define are passed to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UserDataApi {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends data and returns the reply for the caller to read and recycle. data is always
             * recycled here, but reply is recycled only when transact or readException throws,
             * since on success it belongs to the caller.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags of 0 make the call synchronous, so it waits for the reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, before any result
                    // is read.
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void sendNotificationAction(long threadId) throws RemoteException {
                Parcel data = start();
                data.writeLong(threadId);
                call(TRANSACTION_sendNotificationAction, data).recycle();
            }

            @Override
            public void registerCallback(UserDataCallback callback) throws RemoteException {
                Parcel data = start();
                // A null callback is sent as a null binder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, data).recycle();
            }

            @Override
            public void unregisterCallback(UserDataCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterCallback, data).recycle();
            }

            @Override
            public void broadcastPayload(String payload, String groupId) throws RemoteException {
                Parcel data = start();
                data.writeString(payload);
                data.writeString(groupId);
                call(TRANSACTION_broadcastPayload, data).recycle();
            }

            @Override
            public String requestUserId() throws RemoteException {
                // The request carries only the token, and the reply holds the id after the
                // exception header.
                Parcel reply = call(TRANSACTION_requestUserId, start());
                try {
                    return reply.readString();
                } finally {
                    // The reply is recycled even if reading it fails, because call handed it over
                    // to this method.
                    reply.recycle();
                }
            }
        }
    }
}
