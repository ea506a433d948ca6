/*
 * A Doric view node registered as "BXAnimationPlayer" that builds an OrderRewardAnimationView and
 * drives it from script. Property updates reach blend, which hands them to applyProperty; keys it
 * does not know go on to ViewNode's own blend. The bridge methods start, stop and release each
 * read mView and leave the view alone when it is null. start settles its promise from the view's
 * play callback, while stop and release resolve their promises right away.
 */
package com.velvatra.briralio.bixincommon.viewnode.animationnode

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.lux.utils.orDefault
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.ViewNode

@DoricPlugin(name = "BXAnimationPlayer")
class BriralioAnimationNode(briralioContext: DoricContext?) : ViewNode<View>(briralioContext) {
    override fun build(): View {
        AppMethodBeat.i(36494)
        val build = createAnimationView()
        AppMethodBeat.o(36494)
        return build
    }

    fun createAnimationView(): OrderRewardAnimationView {
        AppMethodBeat.i(36491)
        val orderRewardAnimationView = OrderRewardAnimationView(context)
        AppMethodBeat.o(36491)
        return orderRewardAnimationView
    }

    override fun blend(view: View?, propertyName: String?, propertyValue: JSValue?) {
        AppMethodBeat.i(36499)
        // The cast holds because build always returns an OrderRewardAnimationView, and a null view
        // stays null.
        applyProperty(
            view as OrderRewardAnimationView?,
            propertyName,
            propertyValue
        )
        AppMethodBeat.o(36499)
    }

    fun applyProperty(view: OrderRewardAnimationView?, key: String?, value: JSValue?) {
        AppMethodBeat.i(36497)
        when (key) {
            "animationLink" -> {
                // A missing value reaches the view as an empty link.
                view?.animationLink = value?.asString()?.value().orEmpty()
            }

            "loopCount" -> {
                // toInt truncates, so 2.7 gives 2 loops.
                view?.loopCount = value?.asNumber()?.value()?.toInt().orDefault(1)
            }

            "animationType" -> {
                // Unlike loopCount, a missing value reaches the view as null, not as a default.
                view?.animationType = value?.asNumber()?.value()?.toInt()
            }

            "animationContentMode" -> {
                view?.animationContentMode = value?.asNumber()?.value()?.toInt()
            }

            else -> super.blend(view, key, value)
        }
        AppMethodBeat.o(36497)
    }

    @DoricMethod
    fun start(params: JSObject?, promise: DoricPromise) {
        AppMethodBeat.i(36502)
        val view = mView as OrderRewardAnimationView?
        if (view != null) {

            view.start(object : OnPlayAnimationCallback {

                override fun onComplete() {
                    AppMethodBeat.i(36485)
                    // The promise settles only when the view calls back, which may be after start
                    // has returned.
                    promise.resolve(JavaValue("播放完成"))
                    AppMethodBeat.o(36485)
                }

                override fun onError(message: String?) {
                    AppMethodBeat.i(36487)
                    // A null message is written into the text as "null".
                    promise.reject(JavaValue("播放错误:${message}"))
                    AppMethodBeat.o(36487)
                }
            })
        }
        AppMethodBeat.o(36502)
    }

    @DoricMethod
    fun stop(params: JSObject?, promise: DoricPromise) {
        AppMethodBeat.i(36506)
        val view = mView as OrderRewardAnimationView?
        if (view != null) {
            view.stop()
        }
        // Resolves whether or not a view was there to stop.
        promise.resolve()
        AppMethodBeat.o(36506)
    }

    /**
     * 不用了之后，清理资源
     */
    @DoricMethod
    fun release(params: JSObject?, promise: DoricPromise) {
        AppMethodBeat.i(36508)
        val view = mView as OrderRewardAnimationView?
        if (view != null) {
            view.release()
        }
        promise.resolve()
        AppMethodBeat.o(36508)
    }
}
