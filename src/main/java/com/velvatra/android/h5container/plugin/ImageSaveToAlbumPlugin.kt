/*
 * Saves an image sent by a web page into the device album. handleEvent asks for write-storage
 * permission and, once it is granted, decodes the inline data into a bitmap and writes it through
 * a file under the app cache. When data is absent or any step of that path throws, it falls back
 * to the link. The link path downloads the file with Glide inside an Observable, then savePic
 * inserts it into the gallery and shows a toast. No result is sent back to the page; all feedback
 * is by toast.
 */
package com.velvatra.android.h5container.plugin

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.app.imageloader.glide.GlideApp
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.util.ImageGalleryUtils
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.H5ToastUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.rx.RxSchedulers
import com.velvatra.util.base.rx.SimpleSubscriber
import com.velvatra.util.permission.Permissions
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File

class ImageSaveToAlbumPlugin:H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(5427);
        if(h5Event?.action== ACTION){
            // data, link and quality stay null when absent, but the checks below also treat the
            // literal text "null" as absent.
            var data = h5Event.params?.get("data")?.toString()
            var link = h5Event.params?.get("link")?.toString()
            var quality = h5Event.params?.get("quality")?.toString()
            val cache = CacheManager.getInstance().getCache(2, "BxBase", "h5Container")
            // The target file is named from the current time in milliseconds with a .png suffix
            // inside the cache directory.
            val diskCachePath: String = cache.getDirectory().toString() + File.separator + System.currentTimeMillis() + ".png"
            val attachment = File(diskCachePath)
            // No permission request or save happens when the bridge context or its activity is
            // null.
            bridgeContext?.getContext()?.let{ activity:FragmentActivity ->
                Permissions.requestWriteStorageWithCallbacks(activity,{
                    if (TextUtils.isEmpty(data) || "null" == data) {
                        saveImageByLink(link)
                    }else{
                        try {
                            // quality defaults to 100 when absent. A non-numeric quality throws
                            // NumberFormatException, which is caught below like a decode or write
                            // failure and retried through the link.
                            FileUtils.saveImageToAlbum(activity,attachment.absolutePath, FileUtils.decodeBitmap(data!!),quality?.toInt()?:100)
                        } catch (e: Exception) {
                            //解析失败，尝试通过链接下载图片
                            saveImageByLink(link)
                            (e as java.lang.Throwable).printStackTrace()
                        }
                    }
                },{
                    // A denied permission only shows a toast, and the page gets no reply.
                    LuxToast.show("没有存储权限,保存失败");
                })
            }
        }
        AppMethodBeat.o(5427);
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(5429);
        h5EventFilter.addEvent(ACTION)
        AppMethodBeat.o(5429);
    }

    //将图片下载到本地
    @SuppressLint("CheckResult")
    fun downLoadImage(target: String?, onNext: Consumer<File>, onError: Consumer<Throwable>) {
        AppMethodBeat.i(5431);
        Observable.create(object : ObservableOnSubscribe<File> {
            override fun subscribe(e: ObservableEmitter<File>) {
                AppMethodBeat.i(5400);
                try {
                    if (!e.isDisposed) {
                        // Int.MIN_VALUE for both sizes is Glide's original-size value, so the file
                        // is fetched without resizing. get() blocks until the load finishes, and
                        // any exception is passed to onError.
                        val file: File = GlideApp.with(this@ImageSaveToAlbumPlugin.h5Context.activity)
                            .asFile()
                            .load(target)
                            .submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
                        e.onNext(file)
                        e.onComplete()
                    }
                } catch (ex: Exception) {
                    e.onError(ex)
                }
                AppMethodBeat.o(5400);
            }
        }).compose(RxSchedulers.observableSchedulers()).subscribe(onNext, onError)
        AppMethodBeat.o(5431);
    }

    // 通过link下载
    private fun saveImageByLink(link:String?){
        AppMethodBeat.i(5428);
        // An empty or "null" link ends the save silently, so a failed data decode with no usable
        // link gives no feedback.
        if(!TextUtils.isEmpty(link)&&"null"!=link){
            downLoadImage(link,object :Consumer<File>{
                override fun accept(t: File) {
                    AppMethodBeat.i(5410);
                    AppMethodBeat.i(5411);
                    savePic(t)
                    AppMethodBeat.o(5411);
                    AppMethodBeat.o(5410);
                }
            },object :Consumer<Throwable>{
                override fun accept(t: Throwable?) {
                    AppMethodBeat.i(5415);
                    AppMethodBeat.i(5417);
                    H5ToastUtil.showToast("保存图片失败")
                    AppMethodBeat.o(5417);
                    AppMethodBeat.o(5415);
                }
            })
        }
        AppMethodBeat.o(5428);
    }

    // 将图片保存到本地
    private fun savePic(file: File?) {
        AppMethodBeat.i(5433);
        // insertImage runs when just() is built, on the calling thread and before the scheduler
        // transform; only the delivery of its result goes through the composed schedulers.
        Flowable.just(ImageGalleryUtils.insertImage(this.h5Context.activity, file)).compose(
            RxSchedulers.getFlowableSchedulers<Any?>()
        ).subscribeWith(object : SimpleSubscriber<Any?>() {
            override fun onError(throwable: Throwable?) {
                AppMethodBeat.i(5424);
                super.onError(throwable)
                H5ToastUtil.showToast("保存图片失败")
                AppMethodBeat.o(5424);
            }

            override fun onNext(s: Any?) {
                AppMethodBeat.i(5423);
                // The result is cast to String? and handed to the helper, which forwards it to the
                // base onNext before showing the success toast.
                showSaveImageSuccessToast(s as String?)
                AppMethodBeat.o(5423);
            }

            private fun showSaveImageSuccessToast(s: String?) {
                AppMethodBeat.i(5421);
                super.onNext(s)
                H5ToastUtil.showToast("保存图片成功")
                AppMethodBeat.o(5421);
            }
        })
        AppMethodBeat.o(5433);
    }

    companion object{
        const val ACTION = "image_saveToAlbum"
    }
}
