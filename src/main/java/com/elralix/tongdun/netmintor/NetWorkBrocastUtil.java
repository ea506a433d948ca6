/*
 * Keeps a set of NetworkStateListener objects and a BroadcastReceiver inner class. On each
 * broadcast, the receiver compares the current connectivity from NetworkUtils with the last state
 * it saw, and on a change notifies every non-null listener with connected or disconnected. The
 * receiver reaches the outer object's context and listeners through its owner field and the two
 * static accessors.
 */
package com.elralix.tongdun.netmintor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.base.NetworkUtils;

import java.util.HashSet;
import java.util.Iterator;

public class NetWorkBrocastUtil {
    private static NetWorkBrocastUtil instance;
    private Context context;
    /**
     * The HashSet ignores duplicate listeners and has no defined iteration order, so listeners
     * cannot rely on being called in the order they were added.
     */
    private HashSet<NetworkStateListener> listeners;
    private NetworkReceiver receiver;

    public static Context getContext(NetWorkBrocastUtil util) {
        return util.context;
    }

    public static HashSet<NetworkStateListener> getListeners(NetWorkBrocastUtil util) {
        return util.listeners;
    }

    private NetWorkBrocastUtil() {
        AppMethodBeat.i(3168);
        listeners = new HashSet<>();
        receiver = null;
        AppMethodBeat.o(3168);
    }

    private class NetworkReceiver extends BroadcastReceiver {
        /**
         * Null until the first broadcast reaches the body, so that broadcast always notifies;
         * afterwards it holds the state read right after notifying.
         */
        protected Boolean lastConnected;
        NetWorkBrocastUtil owner;

        // Notifies listeners only when the connectivity state differs from the last one seen
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchDispatcher.dispatch(new Object[]{context, intent}, this, false, 10148, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(3143);
            Boolean bool = this.lastConnected;
            // Example: lastConnected is true and isConnected now returns false, so listeners get
            // onNetworkDisconnected and lastConnected becomes false; a second broadcast that still
            // reads false does nothing.
            if (bool == null || bool.booleanValue() != NetworkUtils.isConnected(NetWorkBrocastUtil.getContext(this.owner))) {
                notifyListeners();
                this.lastConnected = Boolean.valueOf(NetworkUtils.isConnected(NetWorkBrocastUtil.getContext(this.owner)));
            }
            AppMethodBeat.o(3143);
        }

        private void notifyListeners() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10148, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(3147);
            Iterator<NetworkStateListener> it = NetWorkBrocastUtil.getListeners(this.owner).iterator();
            while (it.hasNext()) {
                NetworkStateListener listener = it.next();
                if (listener != null) {
                    // Connectivity is queried again for each listener rather than once before the
                    // loop.
                    if (NetworkUtils.isConnected(NetWorkBrocastUtil.getContext(this.owner))) {
                        listener.onNetworkConnected();
                    } else {
                        listener.onNetworkDisconnected();
                    }
                }
            }
            AppMethodBeat.o(3147);
        }
    }

    public interface NetworkStateListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }
}
