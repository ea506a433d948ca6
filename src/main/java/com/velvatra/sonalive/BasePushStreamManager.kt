/*
 * Serves as the abstract base for stream push managers that live inside another component. Every
 * registry call it overrides (dispatchMessage, acquire, provide, remove, observe, clear) is
 * forwarded to target, so a manager reads and writes the same shared values as its owner.
 * assembling looks up a VideoConfig through that owner and hands it to a subclass hook.
 * unAssembling first stops the current SEI subscription and then calls release. Subclasses collect
 * other Rx subscriptions with addToComposite and cancel them through clearDisposables.
 */
package com.velvatra.sonalive

import com.velvatra.pattern.Observable
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.ILinkOtherRoom
import com.velvatra.sona.component.video.IMixBuffer
import com.velvatra.sona.component.video.IVideoCommonPush
import com.velvatra.sona.component.video.SEIProvider
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sonalive.util.PushUrlUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePushStreamManager(private val target: SonaComponent):SonaComponent(),ILinkOtherRoom,IVideoCommonPush {
    var seiProvider:SEIProvider? = null
    var primaryMixBuffer:IMixBuffer? = null
    var secondaryMixBuffer:IMixBuffer? = null
    protected var pushHeight: Int = 0
    protected var pushWidth: Int = 0

    var streamStatus: StreamStatus = StreamStatus()
        private set

    protected var videolinkData:VideolinkData = VideolinkData()

    private var seiDisposable: Disposable? = null

    private val disposables = CompositeDisposable()
    private val logTag: String = "${javaClass.simpleName} "

    var streamUrl:String = ""

    override fun unAssembling() {
        // Stopped before release so that no further SEI ticks call setPushOption during teardown.
        seiDisposable?.dispose()
        seiDisposable = null
        release()
    }

    //释放资源
    abstract fun release()

    //设置pushSei的Disposable
    internal fun setSeiDisposable(disposable: Disposable?) {
        // Identity check: passing in the disposable already held keeps it alive, while a different
        // one or null first disposes the old subscription.
        if (seiDisposable !== disposable) {
            seiDisposable?.dispose()
        }
        seiDisposable = disposable
    }

    /**
     * Returns the same disposable, so a subclass can write subscribe(...).addToComposite() and
     * still keep the handle.
     */
    protected fun Disposable.addToComposite(): Disposable {
        disposables.add(this)
        return this
    }

    fun clearDisposables() {
        // clear disposes every added item but leaves the composite usable for later additions.
        disposables.clear()
    }

    protected fun buildPushUrl(): String {
        return PushUrlUtils.appendSerialParams(streamUrl)
    }

    override fun assembling() {
        val videoConfig = acquire(VideoConfig::class.java)
        videoConfig?.let {
            onVideoConfigAssembled(it)
        }
    }

    open fun onVideoConfigAssembled(videoConfig: VideoConfig) {
    }

    open fun onVideoConfigUpdated(videoConfig: VideoConfig){
    }

    override fun dispatchMessage(roomMessage: ComponentMessage, message: Any?) {
        target.dispatchMessage(roomMessage,message)
    }

    override fun <T : Any?> acquire(clazz: Class<T>): T? {
        return target.acquire(clazz)
    }

    override fun provide(value: Any) {
        target.provide(value)
    }

    override fun <T : Any?> remove(clazz: Class<T>) {
        target.remove(clazz)
    }

    override fun <T : Any?> observe(clazz: Class<T>): Observable<T?>? {
        return target.observe(clazz)
    }

    override fun clear() {
        target.clear()
    }
}
