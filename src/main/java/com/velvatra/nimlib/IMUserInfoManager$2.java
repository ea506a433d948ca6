package com.velvatra.nimlib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.List;

/**
 * Wraps an IMObserver as an SDK observer, converting each user-info list before forwarding it.
 */
public class IMUserInfoManager$2 implements Observer<List<NimUserInfo>> {
    final IMUserInfoManager manager;
    /**
     * Raw type, so the converted list reaches the observer with no generic check.
     */
    final IMObserver observer;

    public IMUserInfoManager$2(IMUserInfoManager manager, IMObserver observer) {
        this.manager = manager;
        this.observer = observer;
    }

    @Override
    public void onEvent(List<NimUserInfo> param) {
        if (PatchDispatcher.dispatch(new Object[]{param}, this, false, 8777, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(13395);
        observer.onEvent(ConvertUtils.toImUserInfoList(param));
        AppMethodBeat.o(13395);
    }
}
