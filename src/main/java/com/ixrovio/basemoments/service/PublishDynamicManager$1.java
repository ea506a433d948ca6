package com.ixrovio.basemoments.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.database.LocalFunInfo;
import com.velvatra.avenger.base.PatchDispatcher;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

/**
 * 查询本地发布数据,存在则按类型跳转对应发布页面
 */
public final class PublishDynamicManager$1 implements MaybeObserver<LocalFunInfo> {
    long timestamp;
    PublishDynamicManager.CheckLocalFunListener listener;

    /**
     * The Disposable is not kept, so the query cannot be cancelled from here.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(LocalFunInfo localFunInfo) {
        AppMethodBeat.i(31342);
        routeToPublish(localFunInfo);
        AppMethodBeat.o(31342);
    }

    /**
     * Opens the publish page that matches the saved funType and passes the saved info as
     * "localFun".
     */
    public void routeToPublish(LocalFunInfo localFunInfo) {
        if (PatchDispatcher.dispatch(new Object[]{localFunInfo}, this, false, 1770, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(31339);
        // A null record only signals completion and opens nothing.
        if (localFunInfo == null) {
            listener.onCheckComplete();
            AppMethodBeat.o(31339);
            return;
        }
        // -1 means no override, so the stored timestamp stays.
        if (timestamp != -1) {
            localFunInfo.timestamp = timestamp;
        }
        // An unknown funType navigates nowhere and does not call onCheckComplete.
        switch (localFunInfo.funType) {
            case "funTypeImage":
                ARouter.getInstance().build("/moments/publishImage")
                        .withObject("localFun", localFunInfo)
                        .navigation();
                break;
            case "funTypeVideo":
                ARouter.getInstance().build("/moments/publishVideo")
                        .withObject("localFun", localFunInfo)
                        .navigation();
                break;
            case "funTypeVoice":
                ARouter.getInstance().build("/moments/publishVoice")
                        .withObject("localFun", localFunInfo)
                        .navigation();
                break;
            default:
                break;
        }
        AppMethodBeat.o(31339);
    }

    @Override
    public void onError(Throwable e) {
        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 1770, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(31340);
        listener.onCheckComplete();
        AppMethodBeat.o(31340);
    }

    /**
     * Maybe ends with exactly one of success, error or complete. Empty and error both report
     * completion, and a successful navigation does not.
     */
    @Override
    public void onComplete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1770, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(31341);
        listener.onCheckComplete();
        AppMethodBeat.o(31341);
    }
}
