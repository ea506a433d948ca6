/*
 * A checkable tab: a LinearLayout holding one centered ImageView, 30dp square, over a background
 * drawable that can react to the checked state. Clicking the tab never changes its own checked
 * state; it only hands the tab to checkListener, so the owner decides which tab to check through
 * setChecked or toggle. setChecked refreshes the drawable state, and onCreateDrawableState then
 * adds state_checked while checked is true.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.webcs.R

class EmojiTab : LinearLayout, Checkable, View.OnClickListener {
    /**
     * Receives the clicked tab itself, so one listener can serve several tabs and tell them apart.
     */
    interface OnEmojiTabCheckListener {
        fun onTabChecked(emojiTab: EmojiTab)
    }

    /**
     * Backing value for isChecked; it starts false and changes only through setChecked, which also
     * refreshes the drawable state.
     */
    private var checked: Boolean = false
    private lateinit var imageView: ImageView
    var checkListener: OnEmojiTabCheckListener? = null

    constructor(context: Context?) : super(context) {
        AppMethodBeat.i(28792);
        // All four constructors do the same setup, so a change to one must be repeated in the
        // others; dp2px keeps the icon the same physical size across screen densities.
        imageView = ImageView(getContext())
        var params: LinearLayout.LayoutParams = LayoutParams(
                LuxScreenUtil.dp2px(30f),
                LuxScreenUtil.dp2px(30f)
        )
        params.gravity = Gravity.CENTER
        // params.gravity only positions the child across the layout's orientation axis; this
        // layout gravity also centers it along that axis.
        gravity = Gravity.CENTER
        addView(imageView, params)
        setBackgroundResource(R.drawable.trashIcon)
        // The tab is its own click listener; an outside setOnClickListener call would replace it
        // and checkListener would no longer be notified.
        setOnClickListener(this);
        AppMethodBeat.o(28792);
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(28795);
        imageView = ImageView(getContext())
        var params: LinearLayout.LayoutParams = LayoutParams(
                LuxScreenUtil.dp2px(30f),
                LuxScreenUtil.dp2px(30f)
        )
        params.gravity = Gravity.CENTER
        gravity = Gravity.CENTER
        addView(imageView, params)
        setBackgroundResource(R.drawable.trashIcon)
        setOnClickListener(this);
        AppMethodBeat.o(28795);
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(28798);
        imageView = ImageView(getContext())
        var params: LinearLayout.LayoutParams = LayoutParams(
                LuxScreenUtil.dp2px(30f),
                LuxScreenUtil.dp2px(30f)
        )
        params.gravity = Gravity.CENTER
        gravity = Gravity.CENTER
        addView(imageView, params)
        setBackgroundResource(R.drawable.trashIcon)
        setOnClickListener(this);
        AppMethodBeat.o(28798);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        AppMethodBeat.i(28800);
        imageView = ImageView(getContext())
        var params: LinearLayout.LayoutParams = LayoutParams(
                LuxScreenUtil.dp2px(30f),
                LuxScreenUtil.dp2px(30f)
        )
        params.gravity = Gravity.CENTER
        gravity = Gravity.CENTER
        addView(imageView, params)
        setBackgroundResource(R.drawable.trashIcon)
        setOnClickListener(this);
        AppMethodBeat.o(28800);
    }

    override fun isChecked(): Boolean {
        return checked
    }

    @TrackerDataInstrumented
    override fun onClick(v: View) {
        AppMethodBeat.i(28788);
        // Only notifies; with no listener set, a click leaves the tab's checked look unchanged.
        checkListener?.onTabChecked(this)
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(28788);
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        AppMethodBeat.i(28776);
        // One extra slot is reserved for the checked state
        var drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            // The merge fills the spare slot, so a selector background matching state_checked is
            // drawn while the tab is checked.
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        AppMethodBeat.o(28776);
        return drawableState;
    }

    override fun setChecked(checked: Boolean) {
        AppMethodBeat.i(28780);
        // Skips the refresh when the value is unchanged, so repeated setChecked(true) on a checked
        // tab causes no redraw.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
        AppMethodBeat.o(28780);
    }

    fun setImageRes(resourceId: Int) {
        AppMethodBeat.i(28779);
        imageView.setImageResource(resourceId)
        AppMethodBeat.o(28779);
    }

    override fun toggle() {
        AppMethodBeat.i(28785);
        // Goes through setChecked so every flip also refreshes the drawable state.
        setChecked(!checked)
        AppMethodBeat.o(28785);
    }

    companion object {
        /**
         * mergeDrawableStates copies these entries into each tab's own array, so one shared
         * instance serves every tab.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
