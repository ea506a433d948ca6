package com.velvatra.nimlib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.Observer;
import com.velvatra.imservice.base.IRobotManager;
import com.velvatra.imservice.model.RobotChangedNotify;
import com.velvatra.imservice.sdk.IMObserver;

import java.util.concurrent.ConcurrentHashMap;

public class IMRobotManager implements IRobotManager {
    /**
     * Links each caller's observer to its SDK-side observer; ConcurrentHashMap rejects null keys
     * and values.
     */
    private ConcurrentHashMap<IMObserver<RobotChangedNotify>, Observer<com.netease.nimlib.sdk.robot.model.RobotChangedNotify>> observerMap;

    private IMRobotManager() {
        AppMethodBeat.i(13380);
        observerMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(13380);
    }

    /**
     * Lazy holder: the one instance is built when Inner is first loaded.
     */
    private static class Inner {
        private static final IMRobotManager instance;

        static {
            AppMethodBeat.i(13373);
            instance = new IMRobotManager();
            AppMethodBeat.o(13373);
        }
    }
}
