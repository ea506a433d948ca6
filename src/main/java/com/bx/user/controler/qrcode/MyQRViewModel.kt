/*
 * Keeps one LiveData per QR code type holding a PNG file made from a view. The first request for a
 * type saves the view's bitmap to the external cache in an Rx chain and posts the file. Later
 * requests that find a stored file return it without writing again.
 */
package com.bx.user.controler.qrcode

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.core.ui.DialogTransform
import com.bx.core.utils.BitmapUtil
import com.bx.repository.net.RxSchedulers
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import java.io.File

class MyQRViewModel(application: Application) : BXBaseViewModel(application) {

    init {
        AppMethodBeat.i(11846)
        AppMethodBeat.o(11846)
    }

    /**
     * 保存二维码，生成二维码图片文件
     */
    fun getQRCodeFile(activity: AppCompatActivity, view: View, codeType: String): LiveData<File?> {
        AppMethodBeat.i(11845)
        //设置缓存key
        val liveData = getOrCreateLiveData<File?>("QrCode_$codeType")!!
        // A failed save posts null, so the next call for that type tries again.
        if (liveData.value == null) { //缓存数据为空，则去生成图片
            // The bitmap is taken here, before the async step, so the view is read on the calling
            // thread.
            val bitmap = view.captureRoundedBitmap()
            val path = view.context.externalCacheDir.toString() + "/shareImgCache"
            //异步执行保存至本地，并返回文件
            addDisposable(Flowable.fromCallable {
                BitmapUtil.saveBitmapAsPng(bitmap, path, "${System.currentTimeMillis()}.png")
            }
                .compose(RxSchedulers.flowableTransformer())
                .compose(DialogTransform(activity))
                .subscribe(
                    {
                        liveData.postValue(it)
                    },
                    { e ->
                        liveData.postValue(null)
                        LogUtil.e("生成图片失败：", "getQRCodeFile：" + e.message)
                    }
                )
            )
        }
        // Drops observers the activity added on earlier calls, so the caller's new observe is not
        // stacked beside old ones.
        liveData.removeObservers(activity)
        AppMethodBeat.o(11845)
        return liveData
    }
}
