package com.velvatra.nimlib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.nimlib.common.InvocationFutureImpl;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.List;

/**
 * Adapts the SDK user-info callback to callback, converting the list before passing it on.
 */
public class IMUserInfoManager$1 implements RequestCallback<List<NimUserInfo>> {
    InvocationFutureImpl callback;
    @Override
    public void onSuccess(List<NimUserInfo> param) {
        AppMethodBeat.i(13394);
        // Delegates so that the PatchDispatcher check in onUserInfoListSuccess also covers
        // success.
        onUserInfoListSuccess(param);
        AppMethodBeat.o(13394);
    }

    public void onUserInfoListSuccess(List<NimUserInfo> params) {
        // When PatchDispatcher reports the call as supported, the rest of the body is skipped.
        if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 8776, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(13391);
        // callback must be set before any result arrives, or this throws NullPointerException.
        callback.onSuccess(ConvertUtils.toImUserInfoList(params));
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
