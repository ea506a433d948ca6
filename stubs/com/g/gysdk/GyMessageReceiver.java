package com.g.gysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Getui one-key login SDK's broadcast receiver (not served by the registry): the
 * SDK's start, its user id and its errors.
 */
public abstract class GyMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onInit(Context context, boolean success) {
    }

    public void onGyUidReceived(Context context, String gyuid) {
    }

    public void onError(Context context, GYResponse errorResponse) {
    }
}
