package com.velvatra.nimlib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.velvatra.imservice.base.IIMUserInfoManager;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.sdk.IMObserver;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class IMUserInfoManager implements IIMUserInfoManager {
    /**
     * Links each caller's IMObserver to the SDK observer that wraps it; ConcurrentHashMap rejects
     * null keys and values.
     */
    private ConcurrentHashMap<IMObserver<List<IMUserInfo>>, Observer<List<NimUserInfo>>> observerMap;

    private IMUserInfoManager() {
        AppMethodBeat.i(13402);
        observerMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(13402);
    }

    /**
     * Lazy holder: the one instance is created when Inner is first loaded.
     */
    private static class Inner {
        private static final IMUserInfoManager instance;

        static {
            AppMethodBeat.i(13397);
            instance = new IMUserInfoManager();
            AppMethodBeat.o(13397);
        }
    }
}
