/*
 * Holds a static set of publish-success callbacks that notifyPublishSuccess invokes. It also holds
 * an observer that turns a locally stored LocalFunInfo into navigation to the matching publish
 * screen. The observer is subscribed to a Maybe: a value routes by its funType, while an empty
 * result, an error or a null value calls the listener's onCheckComplete. The observer's listener
 * must be set before the Maybe emits.
 */
package com.ixrovio.basemoments.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.database.LocalFunInfo;
import com.velvatra.avenger.base.PatchDispatcher;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

public class PublishDynamicManager {

    public interface IPublishSuccessCallBack {
        void onPublishSuccess();
    }

    public interface CheckLocalFunListener {
        void onCheckComplete();
    }

    /**
     * A HashSet, so a callback object is held once however often it is added, and notification
     * order is unspecified; every caller of this class shares it.
     */
    private static final Set<IPublishSuccessCallBack> callbacks;

    static {
        AppMethodBeat.i(31353);
        callbacks = new HashSet<>();
        AppMethodBeat.o(31353);
    }

    public static void notifyPublishSuccess() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 1771, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(31344);
        if (callbacks.size() == 0) {
            AppMethodBeat.o(31344);
            return;
        }
        // Callbacks run synchronously on the caller's thread; one that adds to or removes from
        // callbacks during this loop makes the iterator throw ConcurrentModificationException.
        for (IPublishSuccessCallBack callBack : callbacks) {
            callBack.onPublishSuccess();
        }
        AppMethodBeat.o(31344);
    }

    /**
     * 查询本地发布数据,存在则按类型跳转对应发布页面
     */
    public static final class LocalFunRouteObserver implements MaybeObserver<LocalFunInfo> {
        /**
         * -1 keeps the timestamp already stored in the LocalFunInfo; any other value overwrites it
         * before routing.
         */
        long timestamp;
        PublishDynamicManager.CheckLocalFunListener listener;

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(LocalFunInfo localFunInfo) {
            AppMethodBeat.i(31342);
            // A successful lookup only navigates and does not call onCheckComplete; the listener
            // hears back only for a null value, an error or an empty result.
            routeToPublish(localFunInfo);
            AppMethodBeat.o(31342);
        }

        public void routeToPublish(LocalFunInfo localFunInfo) {
            if (PatchDispatcher.dispatch(new Object[]{localFunInfo}, this, false, 1770, 0).isSupported) {
                return;
            }

            AppMethodBeat.i(31339);
            if (localFunInfo == null) {
                listener.onCheckComplete();
                AppMethodBeat.o(31339);
                return;
            }
            if (timestamp != -1) {
                localFunInfo.timestamp = timestamp;
            }
            // Each known funType opens its publish route with the record passed as the localFun
            // extra. An unknown type neither navigates nor calls the listener. A null funType
            // makes the string switch throw NullPointerException.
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
}
