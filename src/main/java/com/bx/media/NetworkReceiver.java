/*
 * On every broadcast it receives, copies the current auto-play setting from MediaUtil into the
 * shared VideoPlayManager instance; the intent's action and extras are never read.
 */
package com.bx.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 网络切换后处理
 */
public class NetworkReceiver extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(21067);
        VideoPlayManager.getInstance().setAutoPlay(MediaUtil.isAutoPlayEnabled());
        AppMethodBeat.o(21067);
    }
}
