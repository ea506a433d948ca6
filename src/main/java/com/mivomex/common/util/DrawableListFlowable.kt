/*
 * Preloads each entry of urls through Glide and emits one Boolean once every request has reported
 * back. The result is true only if each load produced a non-null drawable, and false otherwise.
 * Each request gets its own listener. The listener marks a failure, then bumps a shared atomic
 * counter, and the callback that brings the counter up to the list size emits. An unset or empty
 * list emits false at once.
 */
package com.mivomex.common.util

import android.graphics.drawable.Drawable
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velvatra.environment.EnvironmentService
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.util.concurrent.atomic.AtomicInteger

@Suppress("DEPRECATION")
class DrawableListFlowable : FlowableOnSubscribe<Boolean> {

    /**
     * Set this before subscribing. Each callback reads its size again to decide when to emit, so
     * the list must not change while loads are pending.
     */
    var urls: List<Any?>? = null

    override fun subscribe(emitter: FlowableEmitter<Boolean?>) {
        if (urls == null || urls!!.isEmpty()) {
            emitter.onNext(false)
            return
        }
        // 所有请求结束后发送是否全部加载成功
        var result = true
        // Counts finished requests, whether they succeeded or failed. With three urls, the third
        // callback to finish sees 3 == size and emits.
        val countTaskNum = AtomicInteger(0)

        for (url in urls!!) {
            val environment = EnvironmentService.getInstance()
            val requestListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (resource == null) {
                        result = false
                    }
                    countTaskNum.incrementAndGet()
                    // incrementAndGet followed by get is not one atomic step, so two callbacks
                    // finishing together could both read the final count.
                    if (countTaskNum.get() == urls!!.size) {
                        emitter.onNext(result)
                    }
                    return true
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                    result = false
                    countTaskNum.incrementAndGet()
                    if (countTaskNum.get() == urls!!.size) {
                        emitter.onNext(result)
                    }
                    return true
                }
            }
            GlideApp.with(environment.context).load(url).listener(requestListener).submit()
        }
    }
}
