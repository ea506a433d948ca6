/*
 * Defines a Binder interface that adds no calls beyond asBinder. Stub registers itself under the
 * descriptor string and answers only the interface-descriptor transaction. Proxy wraps a remote
 * IBinder, and Default returns null from asBinder.
 */
package com.bx.container;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppLife extends IInterface {

    abstract class Stub extends Binder implements IAppLife {
        public Stub() {
            // attachInterface ties this object to the descriptor, so an in-process
            // queryLocalInterface lookup with that descriptor returns this Stub.
            attachInterface(this, "com.bx.container.IAppLife");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any transaction code other than the descriptor query goes to Binder's default
            // handling, since the interface defines no calls of its own.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString("com.bx.container.IAppLife");
            return true;
        }

        public static class Proxy implements IAppLife {
            /**
             * The remote binder handed back by asBinder; it is null until a caller assigns it.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }

    class Default implements IAppLife {
        @Override // com.bx.container.IAppLife
        public IBinder asBinder() {
            return null;
        }
    }
}
