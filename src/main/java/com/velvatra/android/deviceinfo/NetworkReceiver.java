/*
 * Restarts the device-info check whenever connectivity comes back. register installs a single
 * process-wide receiver for CONNECTIVITY_ACTION broadcasts. onReceive calls
 * PromotionManager.refreshOnNetworkChange only when the active network is connected.
 */
package com.velvatra.android.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bx.soraka.trace.core.AppMethodBeat;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Volatile so the null check in register sees a receiver created on another thread.
     */
    public static volatile NetworkReceiver instance;

    /**
     * Synchronized so concurrent first calls register only one receiver; later calls do nothing
     * and their context is not used.
     */
    public static synchronized void register(Context context) {
        AppMethodBeat.i(1442);
        if (instance == null) {
            instance = new NetworkReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(instance, filter);
        }
        AppMethodBeat.o(1442);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(1440);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                AppMethodBeat.o(1440);
                return;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Loss-of-connection broadcasts and a missing active network are ignored; only a
            // connected state queues a check.
            if (info != null && info.isConnected()) {
                PromotionManager.refreshOnNetworkChange();
            }
        }
        AppMethodBeat.o(1440);
    }
}
