/*
 * Runs device-state updates on XxqThreadExecutor. configure returns at once and queues a task
 * that, under the class lock, stores the mode and dispatches it. Mode 4 recomputes the auto-play
 * video flag from the saved preference and current connectivity. Mode 5 copies the current network
 * type into NetWorkStore. Any other mode does nothing.
 */
package com.ixrovio.basemoments.service;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.NetWorkStore;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.Config;
import com.mivomex.common.util.thread.XxqThreadExecutor;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.NetworkUtils;

public class RequestService {

    /**
     * Shared static state: each queued task sets it under the class lock just before applying it,
     * so every call applies its own mode.
     */
    private static int requestMode;

    public static void configure(Context context, int mode) {
        if (PatchDispatcher.dispatch(new Object[]{context, new Integer(mode)}, null, true, 1772, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(31359);
        XxqThreadExecutor.INSTANCE.execute(() -> {
            // The lock keeps the write and the read in applyMode together, so a concurrent task
            // cannot change requestMode between them.
            synchronized (RequestService.class) {
                requestMode = mode;
                applyMode();
            }
        });
        AppMethodBeat.o(31359);
    }

    private static void applyMode() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 1772, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(31363);
        switch (requestMode) {
            case 4:
                updateAutoPlay();
                break;
            case 5:
                syncNetworkStatus();
                break;
            default:
                break;
        }
        AppMethodBeat.o(31363);
    }

    private static void updateAutoPlay() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 1772, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(31366);
        Context context = EnvironmentService.getInstance().getContext();
        VideoAutoInfo autoInfo = GeneralPreference.getInstance().getVideoAutoInfo();
        // With no saved preference, auto-play is off. Status 1 enables it on any connection,
        // status 2 only on a connected Wi-Fi network, and any other status turns it off.
        if (autoInfo == null) {
            Config.setAutoPlayVideo(false);
        } else {
            if (1 == autoInfo.getAutoPlayStatus()) {
                Config.setAutoPlayVideo(NetworkUtils.isConnected(context));
            } else if (2 == autoInfo.getAutoPlayStatus()) {
                Config.setAutoPlayVideo(NetworkUtils.isConnected(context) && NetworkUtils.isWifi(context));
            } else {
                Config.setAutoPlayVideo(false);
            }
        }
        AppMethodBeat.o(31366);
    }

    private static void syncNetworkStatus() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 1772, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(31368);
        // The network type is read using the context from EnvironmentService, not a context
        // supplied by the caller.
        NetWorkStore.setNetworkType(NetworkUtils.getNetworkType(EnvironmentService.getInstance().getContext()));
        AppMethodBeat.o(31368);
    }
}
