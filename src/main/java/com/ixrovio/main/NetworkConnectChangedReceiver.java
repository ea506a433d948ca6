package com.ixrovio.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvatra.util.base.NetworkUtils;
import com.velvatra.util.log.LogUtil;

/**
 * The main screen's connectivity receiver: logs the network state each time it changes. Written
 * from its caller.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            LogUtil.info("[network] state " + NetworkUtils.getNetWorkState(context));
        }
    }
}
