/*
 * Checks the server for an app update and, when the reply carries a download link, queues the APK
 * with AppDownloadManager and shows a confirmation toast. A missing link or a failed request shows
 * a failure toast instead. checkAndUpdate subscribes once to LiveApi.checkUpdate and keeps the
 * subscription in disposable. The anonymous subscriber sends its success callback through
 * handleUpdate, which holds the real logic.
 */
package com.ixrovio.live.liveroom.common.tools

import android.content.Context
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.UpdateModel
import com.ixrovio.live.utils.AppDownloadManager
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.disposables.Disposable

class CheckAndUpdateUtils {
    /**
     * Overwritten by each checkAndUpdate call, so only the latest subscription is held.
     */
    private var disposable: Disposable? = null

    fun checkAndUpdate(context: Context) {
        // When the dispatch reports isSupported, the call returns at once and no request is sent.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 3528, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34104)
        disposable = LiveApi.checkUpdate(1).subscribeWith(object : XxqResultSubscriber<UpdateModel>() {
            fun handleUpdate(model: UpdateModel?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 3527, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(34085)
                super.onSuccesses(model)
                // A null model ends here with no toast, unlike an empty link, which shows the
                // failure toast.
                if (model == null) {
                    AppMethodBeat.o(34085)
                    return
                }
                if (!TextUtils.isEmpty(model.downloadUrl)) {
                    // The file name comes from model.name, so a name of "x" gives
                    // "universe_x.apk".
                    val fileName = "universe_${model.name}.apk"
                    val manager = AppDownloadManager(context)
                    manager.download(model.downloadUrl, fileName)
                    ToastUtil.showToast("已添加到下载任务")
                } else {
                    ToastUtil.showToast("下载失败，请重试")
                }

                AppMethodBeat.o(34085)
            }

            override fun onSuccesses(o: UpdateModel?) {
                AppMethodBeat.i(34087)
                handleUpdate(o);
                AppMethodBeat.o(34087)
            }

            override fun onFailure(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 3527, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(34088)
                super.onFailure(reason)
                ToastUtil.showToast("下载失败，请重试")
                AppMethodBeat.o(34088)
            }
        })
        AppMethodBeat.o(34104)
    }
}
