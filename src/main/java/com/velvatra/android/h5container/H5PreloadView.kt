/*
 * Keeps an H5 page's state inside a FrameLayout: the page context, bridge context, web view, URL
 * and flags are mutable fields that callers fill in. Read-only properties return those same
 * fields. The custom view page and the plugin factory must be set while the page context is still
 * null. The JS-inject callback records that injection happened.
 */
package com.velvatra.android.h5container

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.YppWebViewClient
import com.velvatra.android.h5container.widget.H5WebView

class H5PreloadView : FrameLayout, H5ViewPage.JSInject {


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    var h5Context: H5Context? = null
    var h5BridgeContext: H5BridgeContext? = null
    var pageView: View? = null
    var webView: H5WebView? = null
    var url: String? = null
    var localload: String? = null
    var supportPageComplete = false
    var supportLoadingArgs = false

    /**
     * Returns whatever h5BridgeContext holds at the moment of the read, so reassigning that field
     * changes what this returns.
     */
    val bridgeContext: H5BridgeContext?
        get() = h5BridgeContext



    val h5WebContext: H5Context?
        get() = h5Context

    var h5ViewPage: H5ViewPage? = null

    val h5WebView: H5WebView?
        get() = webView

    fun init() {}

    /**
     * 自定义的浏览器界面
     */
    fun setViewPage(viewPage: H5ViewPage?) {
        h5ViewPage = viewPage
        // Must be called while h5Context is still null; once it is set, this throws
        // IllegalStateException.
        if (h5Context != null) {
            throw IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用")
        }
    }

    private var pluginFactory: H5PluginManager.PluginFactory? = null

    fun setPluginFactory(pluginFactory: H5PluginManager.PluginFactory?) {
        this.pluginFactory = pluginFactory
        if (h5Context != null) {
            throw IllegalStateException("设置单独的pluginFactory需要在onCreate之前调用")
        }
    }

    /**
     * Called through H5ViewPage.JSInject; it only sets jsInjected to true and never clears it.
     */
    override fun inject() {
        jsInjected = true
    }

    var jsInjected = false // js是否已经注入

    fun setOnClickListeaner(listener: OnClickListener) {
        // 按下与抬起间隔小于200ms视为一次点击
        webView?.setOnTouchListener(object : View.OnTouchListener {
            private var lastDownTime: Long = 0
            private val clickTimeout = 200
            override fun onTouch(view: View?, ev: MotionEvent?): Boolean {
                when (ev?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        lastDownTime = System.currentTimeMillis()
                    }
                    MotionEvent.ACTION_UP -> if (System.currentTimeMillis() - lastDownTime < clickTimeout) {
                        listener.onClick()
                    }
                }
                // Returning false leaves the event unconsumed, so the web view still gets it for
                // scrolling and taps.
                return false
            }
        })
    }

    interface OnClickListener {
        fun onClick()
    }

    private fun getYppWebViewClient(): YppWebViewClient {
        return yppWebViewClientLazy.value
    }

    /**
     * H5c的WebViewClient
     */
    private val yppWebViewClientLazy = lazy {
        YppWebViewClient(h5BridgeContext!!)
    }
}
