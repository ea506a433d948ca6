/*
 * When a jump URL is set, the view claims every touch before the web page sees it and routes the
 * URL through ARouter when the finger lifts. With no URL set, touches reach the web page as they
 * do in H5RankWebView.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.alibaba.android.arouter.launcher.ARouter

/** A room part's web page (hour list, progress) that opens its jump URL when tapped. */
class H5ActivityWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : H5RankWebView(context, attrs) {

    /**
     * Null or empty means the page itself stays interactive.
     */
    private var jumpUrl: String? = null

    fun setJumpUrl(url: String?) {
        jumpUrl = url
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !jumpUrl.isNullOrEmpty()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val url = jumpUrl
        // Without a URL, the touch is handled as in a plain FrameLayout.
        if (url.isNullOrEmpty()) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            ARouter.getInstance().build(url).navigation()
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming here, so
        // ACTION_UP arrives.
        return true
    }
}
