/*
 * Defines a Binder IPC contract with one call, pause, which carries a single boolean. It also
 * holds the Stub base that a service extends and the Proxy that remote callers receive.
 * Stub.asInterface returns a binder from this process as the local object and wraps any other in a
 * Proxy. The Proxy writes the descriptor and the flag as an int into a Parcel and sends
 * transaction 1; Stub.onTransact checks the descriptor, turns the int back into a boolean and
 * calls the subclass's pause.
 */
package com.dornevan.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PausableService extends IInterface {
    void pause(boolean pause) throws RemoteException;

    abstract class Stub extends Binder implements PausableService {
        private static final String DESCRIPTOR = "com.dornevan.services.PausableService";
        static final int TRANSACTION_pause = 1;

        private static class Proxy implements PausableService {
            public static PausableService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void pause(boolean pause) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(pause ? 1 : 0);
                    // transact returns false when the remote did not handle code 1; only then, and
                    // only if a fallback was set, is the call redirected locally, and the reply is
                    // left unread.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().pause(pause);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PausableService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds an object only when attachInterface registered one in this
            // process under the same descriptor, as the Stub constructor does.
            if (iin == null || !(iin instanceof PausableService)) {
                return new Proxy(obj);
            }
            return (PausableService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Codes other than 1 and this one go to Binder's default handling; this one is
                // answered with the descriptor string.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            pause(data.readInt() != 0);
            reply.writeNoException();
            return true;
        }

        /**
         * A fallback can be set only once: after that every call throws, even with null, while
         * null on the first call returns false and leaves none set.
         */
        public static boolean setDefaultImpl(PausableService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static PausableService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation with no binder, suitable as the setDefaultImpl fallback.
     */
    class Default implements PausableService {
        public void pause(boolean pause) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
