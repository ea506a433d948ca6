/*
 * Lays tab items out in a horizontal row, tracks the selected index and reports selection changes
 * to registered listeners. Every change goes through setCurrentPosition, which unselects the old
 * item, selects the new one, stores the index and only then notifies, so listeners always read the
 * updated selectedPosition. setupWithViewPager links both ways: one listener moves the pager when
 * a tab is picked, and a page change listener selects the matching tab when the pager moves.
 */
package com.velvatra.android.kael.navigation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.LinearLayout

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.viewpager.widget.ViewPager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.kael.navigation.model.BaseBottomNavigationItem
import com.velvatra.android.kael.navigation.ui.viewholder.BottomNavigationItemViewHolder

import java.lang.ref.WeakReference

class BottomNavigationBar @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0) : LinearLayout(context, attrs,defStyleAttr) {
    var mBottomNavigationItems: ArrayList<BaseBottomNavigationItem<*, *>> = arrayListOf()
    var selectedPosition = 0
    var mTypes: HashMap<String, BottomNavigationItemViewHolder<*>> = hashMapOf()
    var mAnimationDuration: Long = 200
    /**
     * Listeners are called in the order they were added; setupWithViewPager appends its pager
     * listener here.
     */
    val tabSelectedListeners: ArrayList<OnTabSelectedListener> = arrayListOf()
    var viewPagerListener: OnTabSelectedListener? = null
    var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Click time in milliseconds, written and reset by the item click handler to spot fast double
     * taps on the selected tab.
     */
    var lastClickTime: Long = 0
    var doubleClickListener: OnTabFastDoubleClickListener? = null

    fun getTabCount(): Int {
        AppMethodBeat.i(1791)
        val tabCount: Int = mBottomNavigationItems.size
        AppMethodBeat.o(1791)
        return tabCount
    }

    fun addOnTabSelectedListener(tabSelectedListener: OnTabSelectedListener): BottomNavigationBar {
        AppMethodBeat.i(1802)
        tabSelectedListeners.add(tabSelectedListener)
        AppMethodBeat.o(1802)
        return this
    }

    /**
     * Because callListener is also passed as forcedSelection, selectTab(2, true) reports only
     * onTabSelected(2), never onTabReselected or onTabUnselected, even when tab 2 was already
     * selected.
     */
    fun selectTab(newPosition: Int, callListener: Boolean) {
        AppMethodBeat.i(1816)
        setCurrentPosition(newPosition, callListener, callListener)
        AppMethodBeat.o(1816)
    }

    /**
     * When the positions differ, both must be valid indexes into mBottomNavigationItems or the
     * lookup throws. With equal positions no item changes, but listeners can still be notified.
     */
    fun setCurrentPosition(newPosition: Int, callListener: Boolean, forcedSelection: Boolean) {
        AppMethodBeat.i(1818)
        val oldPosition: Int = selectedPosition
        if (oldPosition != newPosition) {
            val oldItem: BaseBottomNavigationItem<*, *> = mBottomNavigationItems[oldPosition]
            oldItem.unselect(this, oldPosition)
            val curItem: BaseBottomNavigationItem<*, *> = mBottomNavigationItems[newPosition]
            curItem.select(this, newPosition)
            selectedPosition = newPosition
        }
        if (callListener) {
            notifyTabSelected(oldPosition, newPosition, forcedSelection)
        }
        AppMethodBeat.o(1818)
    }

    fun notifyTabSelected(oldPosition: Int, newPosition: Int, forcedSelection: Boolean) {
        AppMethodBeat.i(1819)
        if (tabSelectedListeners.isEmpty()) {
            AppMethodBeat.o(1819)
            return
        }
        for (tabSelectedListener in tabSelectedListeners) {
            // Worked case: old 0, new 2, not forced gives onTabSelected(2) then
            // onTabUnselected(0); old 2, new 2 gives onTabReselected(2); forced gives only
            // onTabSelected(new). An old position of -1 skips the unselect call.
            if (forcedSelection) {
                tabSelectedListener.onTabSelected(newPosition)            } else if (oldPosition == newPosition) {
                tabSelectedListener.onTabReselected(newPosition)            } else {
                tabSelectedListener.onTabSelected(newPosition)
                if (oldPosition != -1) {
                    tabSelectedListener.onTabUnselected(oldPosition)                           }
            }
        }
        AppMethodBeat.o(1819)
    }

    /**
     * Each call adds one more pair of listeners, because nothing here removes earlier ones.
     */
    fun setupWithViewPager(viewPager: ViewPager) {
        AppMethodBeat.i(1800)
        viewPagerListener = ViewPagerOnTabSelectedListener(viewPager)
        addOnTabSelectedListener(viewPagerListener!!)
        pageChangeListener = TabLayoutOnPageChangeListener(this)
        viewPager.addOnPageChangeListener(pageChangeListener!!)
        AppMethodBeat.o(1800)
    }

    class ViewPagerOnTabSelectedListener constructor(val viewPager: ViewPager) : OnTabSelectedListener {
        override fun shouldInterceptTab(positon: Int): Boolean {
            return false
        }

        override fun onTabSelected(position: Int) {
            AppMethodBeat.i(1774)
            viewPager.setCurrentItem(position, false)
            AppMethodBeat.o(1774)
        }

        override fun onTabUnselected(position: Int) {

        }

        override fun onTabReselected(position: Int) {

        }

    }

    companion object {
        private val ANIMATION_FAST_OUT_SLOW_IN: Interpolator = LinearOutSlowInInterpolator()
    }

    /**
     * Runs after the property initializers above; children may then draw outside their own bounds
     * and into the bar's padding.
     */
    init {
        AppMethodBeat.i(1835)
        //不允许子view剪切
        clipToPadding = false
        clipChildren = false
        orientation = HORIZONTAL
        AppMethodBeat.o(1835)
    }

    class TabLayoutOnPageChangeListener constructor(bottomNavigationBar: BottomNavigationBar) : ViewPager.OnPageChangeListener {
        /**
         * Held weakly so the pager's listener list cannot keep a discarded bar alive; once the bar
         * is collected, page changes are ignored.
         */
        val bottomNavigationBarRef: WeakReference<BottomNavigationBar> = WeakReference<BottomNavigationBar>(bottomNavigationBar)

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            AppMethodBeat.i(1772)
            val tabBarRef: BottomNavigationBar? = bottomNavigationBarRef.get()
            if (tabBarRef == null) {
                AppMethodBeat.o(1772)
                return
            }
            val currentItem: Int = tabBarRef.selectedPosition
            // setCurrentPosition stores the index before notifying, so a page change driven by the
            // bar itself finds currentItem equal to position and stops here; positions at or past
            // the tab count are ignored.
            if ((currentItem != position) && (position < tabBarRef.getTabCount())) {
                tabBarRef.selectTab(position, true)
            }
            AppMethodBeat.o(1772)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    open interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
        fun onTabUnselected(position: Int)
        fun onTabReselected(position: Int)
        fun shouldInterceptTab(positon: Int): Boolean
    }

    interface OnTabFastDoubleClickListener {
        fun onTabDoubleClicked(pos: Int)
    }

}
