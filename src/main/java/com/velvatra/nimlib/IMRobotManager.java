/*
 * Adapts robot-list results from the nimlib SDK to service-layer types. RobotListCallback receives
 * a List of NimRobotInfo, converts it with ConvertUtils, and passes the converted list, a failure
 * code or an exception on to an InvocationFutureImpl. The manager is a single instance built by
 * the holder class Inner on first use. It keeps a concurrent map that pairs each service-layer
 * robot-change observer with an SDK observer.
 */
package com.velvatra.nimlib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.imservice.base.IRobotManager;
import com.velvatra.imservice.model.RobotChangedNotify;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.common.InvocationFutureImpl;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class IMRobotManager implements IRobotManager {
    /**
     * Each service-level observer key maps to at most one SDK observer, and ConcurrentHashMap
     * accepts no null keys or values.
     */
    private ConcurrentHashMap<IMObserver<RobotChangedNotify>, Observer<com.netease.nimlib.sdk.robot.model.RobotChangedNotify>> observerMap;

    private IMRobotManager() {
        AppMethodBeat.i(13380);
        observerMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(13380);
    }

    private static class Inner {
        private static final IMRobotManager instance;

        static {
            AppMethodBeat.i(13373);
            instance = new IMRobotManager();
            AppMethodBeat.o(13373);
        }
    }

    public static class RobotListCallback implements RequestCallback<List<NimRobotInfo>> {
        InvocationFutureImpl callback;
        @Override
        public void onSuccess(List<NimRobotInfo> nimRobotInfo) {
            AppMethodBeat.i(13370);
            // onSuccess only delegates, so the dispatch check and the list conversion sit in one
            // public method that can also be called directly.
            onRobotListSuccess(nimRobotInfo);
            AppMethodBeat.o(13370);
        }

        public void onRobotListSuccess(List<NimRobotInfo> nimRobotInfo) {
            // When dispatch reports the call as supported, the method returns before converting,
            // so callback gets nothing from this path.
            if (PatchDispatcher.dispatch(new Object[]{nimRobotInfo}, this, false, 8773, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(13366);
            callback.onSuccess(ConvertUtils.toImRobotInfoList(nimRobotInfo));
            AppMethodBeat.o(13366);
        }

        @Override
        public void onFailed(int code) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(code)}, this, false, 8773, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(13367);
            callback.onFailed(code);
            AppMethodBeat.o(13367);
        }

        @Override
        public void onException(Throwable exception) {
            if (PatchDispatcher.dispatch(new Object[]{exception}, this, false, 8773, 2).isSupported) {
                return;
            }
            AppMethodBeat.i(13368);
            callback.onException(exception);
            AppMethodBeat.o(13368);
        }
    }
}
