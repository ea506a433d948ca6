/*
 * Builds an APNGDrawable from an asset, a file or a resource, each wrapped in a Flowable. Each
 * factory creates the matching stream loader, passes a DecodeOption from createDecodeOption, then
 * emits the one drawable and completes, with RxSchedulers.ioToMain composed onto the stream. A
 * null or empty asset or file path ends the stream with an error instead, so subscribers get
 * either one drawable or one error.
 */
package com.mivomex.common.view.animation

import android.content.Context
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.decode.DecodeOption
import com.velvatra.animation.loader.AssetStreamLoader
import com.velvatra.animation.loader.FileLoader
import com.velvatra.animation.loader.ResourceStreamLoader
import com.mivomex.common.util.RxSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

object OptimizeCPUAPNGDrawable {

    private fun createDecodeOption(enableBitmapCache: Boolean): DecodeOption {
        val decodeOption = DecodeOption()
        decodeOption.a = enableBitmapCache
        return decodeOption
    }

    fun fromAssetAsync(context: Context?, assetPath: String?, enableBitmapCache: Boolean): Flowable<APNGDrawable> {
        // LATEST backpressure hardly matters here, since each stream emits at most one item.
        return Flowable.create<APNGDrawable>({ emitter ->
            if (assetPath.isNullOrEmpty()) {
                // The error ends the stream; no drawable is emitted for a missing path.
                emitter.onError(Throwable("assetPath is null "))
                return@create
            }
            val loader = AssetStreamLoader(context, assetPath)
            APNGDrawable(loader, createDecodeOption(enableBitmapCache)).let {
                // The value is discarded; the call runs inside the create block, before the
                // drawable is emitted, on whatever thread the stream is subscribed on.
                it.intrinsicHeight
                emitter.onNext(it)
                emitter.onComplete()
            }
        }, BackpressureStrategy.LATEST).compose(RxSchedulers.ioToMain())
    }

    @Suppress("unused")
    fun fromFileAsync(filePath: String?, enableBitmapCache: Boolean): Flowable<APNGDrawable> {
        return Flowable.create<APNGDrawable>({ emitter ->
            if (filePath.isNullOrEmpty()) {
                // Same rule as the asset variant: an empty path errors instead of building a
                // FileLoader.
                emitter.onError(Throwable("filePath is null "))
                return@create
            }
            val loader = FileLoader(filePath)
            APNGDrawable(loader, createDecodeOption(enableBitmapCache)).let {
                it.intrinsicHeight
                emitter.onNext(it)
                emitter.onComplete()
            }
        }, BackpressureStrategy.LATEST).compose(RxSchedulers.ioToMain())
    }

    @Suppress("unused")
    fun fromResourceAsync(context: Context?, resId: Int, enableBitmapCache: Boolean): Flowable<APNGDrawable> {
        return Flowable.create<APNGDrawable>({ emitter ->
            val loader = ResourceStreamLoader(context, resId)
            APNGDrawable(loader, createDecodeOption(enableBitmapCache)).let {
                it.intrinsicHeight
                emitter.onNext(it)
                emitter.onComplete()
            }
        }, BackpressureStrategy.LATEST).compose(RxSchedulers.ioToMain())
    }
}
