/*
 * ServiceConnection that hands the bound service to its OpenIdClient. On connect it stores the
 * IOpenID in the client's service field and wakes one thread waiting on the client's lock. On
 * disconnect it clears that field.
 */
package org.dranetix.openid.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bx.soraka.trace.core.AppMethodBeat;

import org.dranetix.openid.IOpenID;

public class OpenIdConnection implements ServiceConnection {

    public final OpenIdClient owner;

    public OpenIdConnection(OpenIdClient client) {
        this.owner = client;
        AppMethodBeat.i(3539);
        AppMethodBeat.o(3539);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        AppMethodBeat.i(3541);
        // The service is assigned before notify, so a thread woken from the lock's wait sees it
        // set.
        this.owner.service = IOpenID.Stub.asInterface(iBinder);
        synchronized (this.owner.lock) {
            try {
                // notify wakes just one waiter; any other threads waiting on the same lock keep
                // waiting.
                this.owner.lock.notify();
            } catch (Throwable th) {
                AppMethodBeat.o(3541);
                throw th;
            }
        }
        AppMethodBeat.o(3541);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.owner.service = null;
    }
}
