/*
 * Bridges user-info data from the nimlib SDK to service-layer types in two ways.
 * UserInfoListCallback turns a one-shot request result into calls on an InvocationFutureImpl.
 * UserInfoObserverAdapter turns each pushed SDK event into an IMObserver event. Both pass lists of
 * NimUserInfo through ConvertUtils.toImUserInfoList before handing them on. The manager is a
 * single instance made by the holder class Inner, and it keeps a concurrent map from service
 * observers to their SDK observers.
 */
package com.velvatra.nimlib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.imservice.base.IIMUserInfoManager;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.common.InvocationFutureImpl;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class IMUserInfoManager implements IIMUserInfoManager {
    /**
     * Holds one SDK observer for each registered service observer; ConcurrentHashMap rejects null
     * keys and values.
     */
    private ConcurrentHashMap<IMObserver<List<IMUserInfo>>, Observer<List<NimUserInfo>>> observerMap;

    private IMUserInfoManager() {
        AppMethodBeat.i(13402);
        observerMap = new ConcurrentHashMap<>();
        AppMethodBeat.o(13402);
    }

    private static class Inner {
        private static final IMUserInfoManager instance;

        static {
            AppMethodBeat.i(13397);
            instance = new IMUserInfoManager();
            AppMethodBeat.o(13397);
        }
    }

    public static class UserInfoListCallback implements RequestCallback<List<NimUserInfo>> {
        InvocationFutureImpl callback;
        @Override
        public void onSuccess(List<NimUserInfo> userInfoList) {
            AppMethodBeat.i(13394);
            onUserInfoListSuccess(userInfoList);
            AppMethodBeat.o(13394);
        }

        /**
         * Each outcome first asks PatchDispatcher.dispatch. A supported result ends the method
         * without touching callback, so for any one outcome either the dispatch path or the
         * callback path runs, never both.
         */
        public void onUserInfoListSuccess(List<NimUserInfo> userInfoList) {
            if (PatchDispatcher.dispatch(new Object[]{userInfoList}, this, false, 8776, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(13391);
            callback.onSuccess(ConvertUtils.toImUserInfoList(userInfoList));
            AppMethodBeat.o(13391);
        }

        @Override
        public void onFailed(int code) {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(code)}, this, false, 8776, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(13392);
            callback.onFailed(code);
            AppMethodBeat.o(13392);
        }

        @Override
        public void onException(Throwable exception) {
            if (PatchDispatcher.dispatch(new Object[]{exception}, this, false, 8776, 2).isSupported) {
                return;
            }
            AppMethodBeat.i(13393);
            callback.onException(exception);
            AppMethodBeat.o(13393);
        }
    }

    /**
     * Each adapter wraps one IMObserver, and the raw IMObserver type lets it pass the converted
     * List of IMUserInfo without a generic check.
     */
    public static class UserInfoObserverAdapter implements Observer<List<NimUserInfo>> {
        final IMUserInfoManager manager;
        final IMObserver observer;

        public UserInfoObserverAdapter(IMUserInfoManager manager, IMObserver observer) {
            this.manager = manager;
            this.observer = observer;
        }

        @Override
        public void onEvent(List<NimUserInfo> userInfoList) {
            if (PatchDispatcher.dispatch(new Object[]{userInfoList}, this, false, 8777, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(13395);
            observer.onEvent(ConvertUtils.toImUserInfoList(userInfoList));
            AppMethodBeat.o(13395);
        }
    }
}
