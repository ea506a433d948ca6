/*
 * Source for an Observable that reads a GodWarmBean cached under "order_god_heart_warming" from
 * SPCacheService and emits it at most once. CachedBeanConsumer is the matching consumer.
 */
package com.bx.im.floatnotify

import com.bx.im.model.GodWarmBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.storage.cache.SPCacheService
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CachedBeanSubscriber : ObservableOnSubscribe<GodWarmBean> {
    override fun subscribe(emitter: ObservableEmitter<GodWarmBean>) {
        AppMethodBeat.i(46410)
        try {
            val bean: GodWarmBean? = SPCacheService.getInstance().get("order_god_heart_warming", GodWarmBean::class.java)
            if (bean != null) {
                emitter.onNext(bean)
            }
        } catch (e: Exception) {
            // Read failures are only printed, so subscribers see an empty stream rather than an
            // error.
            e.printStackTrace()
        } finally {
            // Completes in finally, so the stream ends whether a bean was found, missing or failed
            // to load.
            emitter.onComplete()
            AppMethodBeat.o(46410)
        }
    }
}
