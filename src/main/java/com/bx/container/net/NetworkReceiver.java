/*
 * Listens for connectivity-change broadcasts. Whenever the active network is connected, it resets
 * video autoplay from the per-user setting and posts a LocalRefreshEvent on the default EventBus.
 * register creates and registers one shared receiver, and onReceive does this work on each
 * broadcast.
 */
package com.bx.container.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bx.basetimeline.repository.event.LocalRefreshEvent;
import com.bx.core.im.CommonUtil;
import com.bx.media.VideoPlayManager;
import com.bx.soraka.trace.core.AppMethodBeat;

import org.greenrobot.eventbus.EventBus;

public class NetworkReceiver extends BroadcastReceiver {
    public static volatile NetworkReceiver instance;

    public static synchronized void register(Context context) {
        AppMethodBeat.i(25056);
        // Only the first call registers; later calls from any context return without registering
        // again. The synchronized lock keeps two threads from creating two receivers.
        if (instance == null) {
            instance = new NetworkReceiver();
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(instance, filter);
        }
        AppMethodBeat.o(25056);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(25055);
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager connMgr =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                AppMethodBeat.o(25055);
                return;
            }
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A broadcast for a lost or still-connecting network does nothing; only a connected
            // active network triggers the autoplay reset and the refresh event.
            if (networkInfo != null && networkInfo.isConnected()) {
                VideoPlayManager.getInstance().setAutoPlay(CommonUtil.isEnabledForUser());
                EventBus.getDefault().post(new LocalRefreshEvent());
            }
        }
        AppMethodBeat.o(25055);
    }
}
