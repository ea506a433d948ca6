/*
 * Binder interface for reading an open ID from another component. asInterface returns the local
 * object when the binder is in this process and otherwise wraps it in Proxy. Proxy's getOpenId
 * writes the descriptor token and three strings into a Parcel, makes a blocking transaction and
 * reads back one string. The token must match the descriptor the remote side expects, as standard
 * AIDL stubs check it before reading arguments.
 */
package org.dranetix.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.bx.soraka.trace.core.AppMethodBeat;

public interface IOpenID extends IInterface {

    abstract class Stub extends Binder implements IOpenID {
        public static IOpenID asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            // queryLocalInterface returns the implementation only for a binder created in this
            // process with this descriptor. Otherwise calls cross the process boundary through
            // Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOpenID)) {
                return new Proxy(iBinder);
            }
            return (IOpenID) queryLocalInterface;
        }

        public static class Proxy implements IOpenID {

            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getOpenId(String first, String second, String third) {
                try {
                    AppMethodBeat.i(3532);
                    // Both parcels come from the shared pool, so the finally block recycles them
                    // on every path, including when transact throws.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.heytap.openid.IOpenID");
                        data.writeString(first);
                        data.writeString(second);
                        data.writeString(third);
                        // Flag 0 makes this a two-way call: the thread blocks until the remote
                        // side writes its reply.
                        this.remote.transact(1, data, reply, 0);
                        // Rethrows any exception the remote side wrote before the string result is
                        // read; reads must follow the order the reply was written in.
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                        AppMethodBeat.o(3532);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            // Rethrows checked exceptions (such as RemoteException) without declaring them.
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
