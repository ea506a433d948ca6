/*
 * Renders a list of strings as a ViewFlipper that shows one single-line TextView at a time, with
 * vertical in and out animations between them. Script props arrive through blend, which stores the
 * text style fields and sets the flip interval. setData rebuilds the children from a JS array,
 * using whatever style is stored at that moment. Tapping an item sends its index to the JS
 * callback named by onPageClick. start, stop, reStart and pause only start or stop flipping on the
 * shared flipper and then resolve their promise.
 */
package com.velvatra.briralio.bixincommon.viewnode

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.ViewFlipper

import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.velvatra.briralio.bixincommon.R
import com.velvatra.lux.utils.orDefault

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.ViewNode
import pub.doric.utils.DoricJSDispatcher

@DoricPlugin(name = "BXVerticalScrollView")
class BXVerticalScrollViewNode(briralioContext: DoricContext?) : ViewNode<ViewFlipper>(briralioContext) {

    /**
     * The style fields are read only in createItemView, so changing them affects items built by
     * the next setData call, not items already on screen.
     */
    private var textColor: Int? = null
    private var textSize: Float? = null
    private var textAlignment: Int? = null
    private var pageClickCallback: String? = null

    private val mJsDispatcher by lazy { DoricJSDispatcher() }
    /**
     * One lazily built flipper is both what build returns and what blend and the JS methods
     * change; isAutoStart makes it begin flipping once it is attached to a window.
     */
    private val mViewFlipper by lazy {
        ViewFlipper(context).apply {
            isAutoStart = true
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.vertical_scroll_in)
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.vertical_scroll_out)
        }
    }

    public override fun blend(view: ViewFlipper?, name: String?, prop: JSValue?) {
        super.blend(view, name, prop)

        when (name) {
            "textAlignment" -> {
                if (prop != null && prop.isNumber) {
                    textAlignment = prop.asNumber()?.toInt()
                }
            }
            "textColor" -> {
                if (prop != null && prop.isNumber) {
                    textColor = prop.asNumber()?.toInt()
                }
            }
            "textSize" -> {
                textSize = prop?.asNumber()?.toFloat()
            }
            "duration" -> {
                if (prop != null && prop.isNumber) {
                    // duration is given in seconds
                    prop.asNumber()?.toInt().orDefault(2).let {
                        // For example, a duration of 3 gives a flipInterval of 3000 milliseconds.
                        mViewFlipper.flipInterval = it * 1000
                    }
                }
            }
            "onPageClick" -> {
                if (prop != null && prop.isString) {
                    pageClickCallback = prop.asString()?.value()
                }
            }
        }
    }

    public override fun build(): ViewFlipper {
        return mViewFlipper
    }

    private fun createItemView(position: Int, info: String): View {
        val textView = TextView(context)
        textView.text = info
        textView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        textView.gravity = textAlignment.orDefault(Gravity.START)
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextColor(textColor.orDefault(Color.BLACK))
        // Vertical centering is ORed onto the chosen horizontal gravity, so an alignment of
        // Gravity.END becomes END or CENTER_VERTICAL.
        textView.gravity = textView.gravity or Gravity.CENTER_VERTICAL
        textSize?.let {
            textView.textSize = it
        }
        // position is captured for each item, so tapping the third string sends index 2; an unset
        // or empty callback makes the click do nothing.
        textView.setOnClickListener {
            pageClickCallback?.takeIf { !TextUtils.isEmpty(it) }?.let {
                mJsDispatcher.dispatch {
                    callJSResponse(it, position)
                }
            }
        }
        return textView
    }

    @DoricMethod
    fun setData(arguments: JSObject?, promise: DoricPromise?) {
        val v = arguments?.getProperty("data")
        if (v != null && v.isArray) {
            val array = v.asArray()
            val string = array?.toStringArray()
            // Existing items are removed before new ones are added, so each call replaces the
            // list; if data is missing or not an array, the old items stay and the promise still
            // resolves.
            mViewFlipper.removeAllViews()
            string?.forEachIndexed { index, info ->
                mViewFlipper.addView(createItemView(index, info))
            }
        }
        promise?.resolve()
    }

    @DoricMethod
    fun start(arguments: JSObject?, promise: DoricPromise) {
        mViewFlipper.startFlipping()
        promise.resolve()
    }

    @DoricMethod
    fun stop(arguments: JSObject?, promise: DoricPromise) {
        mViewFlipper.stopFlipping()
        promise.resolve()
    }

    @DoricMethod
    fun reStart(arguments: JSObject?, promise: DoricPromise) {
        mViewFlipper.startFlipping()
        promise.resolve()
    }

    @DoricMethod
    fun pause(arguments: JSObject?, promise: DoricPromise) {
        mViewFlipper.stopFlipping()
        promise.resolve()
    }
}
