/*
 * Opens the image preview screen through ARouter at route "/bximage/preview" on request from Doric
 * scripts. Both methods read selectedIndex and imgUrlList, build one PicUrlModel per list element,
 * and pass the list and start position as the extras key_picurl_model and key_photo_position.
 * showPhotos treats each element as a plain URL string, while showMix expects objects with imgUrl
 * and videoUrl fields. Any exception thrown while building or navigating becomes a promise
 * rejection carrying its message. Otherwise the promise resolves right after navigation is
 * requested.
 */
package com.velvatra.briralio.bixincommon.plugin

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.repository.model.gaigai.entity.PicUrlModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSArray
import com.github.pengfeizhou.jscore.JSNumber
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "BXPhotosBrowser")
class BriralioPhotoBrowserPlugin(briralioContext: DoricContext?) :
    DoricJavaPlugin(briralioContext) {

    @DoricMethod(name = "showPhotos")
    fun showPhotos(arguments: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(36314)
        try {
            arguments?.apply {
                // A selectedIndex that is not a number, or an imgUrlList that is not an array,
                // fails the cast and ends in the catch below as a rejection.
                val index = this.getProperty("selectedIndex") as JSNumber
                val urls = this.getProperty("imgUrlList") as JSArray
                val urlModels = arrayListOf<PicUrlModel>()

                for (i in 0 until urls.size()) {
                    // Each element is taken by its toString value and wrapped as an image-only
                    // PicUrlModel.
                    val value = urls.get(i).toString()
                    urlModels.add(PicUrlModel(value))
                }

                // navigation only launches the preview, and nothing here waits for the screen to
                // close.
                ARouter.getInstance()
                    .build("/bximage/preview")
                    .withInt("key_photo_position", index.toInt())
                    .withSerializable("key_picurl_model", urlModels)
                    .navigation()
            }
            promise?.apply {
                resolve()
            }
        } catch (e: Exception) {
            (e as java.lang.Throwable).printStackTrace()
            // Catching Exception also covers the casts above, so bad argument types reach the
            // script as a rejected promise.
            promise?.apply {
                reject(JavaValue((e as java.lang.Throwable).localizedMessage))
            }
        }
        AppMethodBeat.o(36314)
    }

    @DoricMethod(name = "showMix")
    fun showMix(arguments: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(36315)
        try {
            arguments?.apply {
                val index = this.getProperty("selectedIndex") as JSNumber
                val urls = this.getProperty("imgUrlList") as JSArray
                val urlModels = arrayListOf<PicUrlModel>()

                for (i in 0 until urls.size()) {
                    // as? gives null for elements that are not objects. The null-safe calls then
                    // add a PicUrlModel with both fields null, so the list keeps one entry per
                    // element and selectedIndex still lines up.
                    val data = urls.get(i) as? JSObject
                    val imgUrlValue = data?.getProperty("imgUrl")
                    val videoUrlValue = data?.getProperty("videoUrl")
                    urlModels.add(
                        PicUrlModel(
                            imgUrlValue?.toString(),
                            videoUrlValue?.toString()
                        )
                    )
                }

                ARouter.getInstance()
                    .build("/bximage/preview")
                    .withInt("key_photo_position", index.toInt())
                    .withSerializable("key_picurl_model", urlModels)
                    .navigation()
            }
            // The promise resolves as soon as navigation has been requested, without waiting for
            // the preview screen.
            promise?.apply {
                resolve()
            }
        } catch (e: Exception) {
            (e as java.lang.Throwable).printStackTrace()
            promise?.apply {
                reject(JavaValue((e as java.lang.Throwable).localizedMessage))
            }
        }
        AppMethodBeat.o(36315)
    }
}
