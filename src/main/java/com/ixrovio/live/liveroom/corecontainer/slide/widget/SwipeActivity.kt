package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import com.elralix.ui.base.BaseAppCompatActivity

/**
 * An activity the viewer can swipe: once created, its content moves into the [SwipeLayout] that
 * [getSwipeLayoutId] inflates, which drags it to the room above or below. The room components
 * reach that layout through [getSwipeLayout]; it is null while the activity is not swipeable.
 * [isFullscreenSwipe] and [isTranslucent] are the subclass's answers about its window.
 */
abstract class SwipeActivity : BaseAppCompatActivity() {

    private var swipeLayout: SwipeLayout? = null

    open fun getSwipeLayoutId(): Int = 0

    open fun isSwipeable(): Boolean = false

    open fun isFullscreenSwipe(): Boolean = false

    open fun isTranslucent(): Boolean = false

    fun getSwipeLayout(): SwipeLayout? = swipeLayout

    fun isLandscapeMode(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (isSwipeable() && getSwipeLayoutId() != 0 && swipeLayout == null) {
            swipeLayout = (LayoutInflater.from(this).inflate(getSwipeLayoutId(), null) as SwipeLayout).also {
                it.attachToActivity(this)
            }
        }
    }
}
