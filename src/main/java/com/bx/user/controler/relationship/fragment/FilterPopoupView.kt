/*
 * Shows a full-screen overlay with two filter options in an activity's window and reports which
 * option was picked. showAt builds a new view, wires the selection and dismiss callbacks, and
 * styles it through show. It then removes older hidden copies from the decor view and adds the new
 * one on top. Tapping an option reports false for the first or true for the second and hides the
 * view. Tapping the background or dropdown area goes through dismiss, which hides the view and
 * fires the dismiss callback.
 */
package com.bx.user.controler.relationship.fragment

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class FilterPopoupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives false from the first option and true from the second. While it is null, option taps
     * only hide the view.
     */
    private var selectCallback: ((Boolean) -> Unit)? = null
    /**
     * Fired only from dismiss, so hiding the view through an option tap does not invoke it.
     */
    var onDismissback: (() -> Unit)? = null

    private var firstOption: TextView? = null
    private var secondOption: TextView? = null
    private var firstBadge: TextView? = null
    private var secondBadge: TextView? = null
    /**
     * Kept as a field because show resizes it to reach down to the anchor.
     */
    private var dropdownLayout: FrameLayout? = null

    init {
        AppMethodBeat.i(12265)
        LayoutInflater.from(context).inflate(R.layout.BL_User_Layout_Popup_FilterPopoupView, this)
        
        firstOption = findViewById(R.id.tv_first_option)
        secondOption = findViewById(R.id.tv_second_option)
        firstBadge = findViewById(R.id.tv_first_badge)
        secondBadge = findViewById(R.id.tv_second_badge)

        firstOption?.setOnClickListener { view ->
            AppMethodBeat.i(12215)
            selectCallback?.let { it(false) }
            this@FilterPopoupView.visibility = View.GONE
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(12215)
        }

        secondOption?.setOnClickListener { view ->
            AppMethodBeat.i(12222)
            selectCallback?.let { it(true) }
            this@FilterPopoupView.visibility = View.GONE
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(12222)
        }

        // The !! makes construction throw if the inflated layout has no fl_background view.
        findViewById<FrameLayout>(R.id.fl_background)!!.setOnClickListener { view ->
            AppMethodBeat.i(12227)
            dismiss()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(12227)
        }

        dropdownLayout = findViewById<FrameLayout>(R.id.fl_dropdown)
        dropdownLayout?.setOnClickListener { view ->
            AppMethodBeat.i(12232)
            dismiss()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(12232)
        }

        // Starts hidden; the view becomes visible only through show.
        visibility = View.GONE
        AppMethodBeat.o(12265)
    }

    fun setSelectCallback(callback: (Boolean) -> Unit) {
        AppMethodBeat.i(12259)
        selectCallback = callback
        AppMethodBeat.o(12259)
    }

    /**
     * Sets the dropdown height to the anchor's bottom edge in screen coordinates. For example, an
     * anchor whose top is at y 200 with height 48 gives a height of 248. Nothing changes if the
     * dropdown has no layout params.
     */
    private fun adjustHeightToAnchor(anchor: View) {
        AppMethodBeat.i(12257)
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        dropdownLayout?.let { layout ->
            val params = layout.layoutParams
            params?.let {
                it.height = loc[1] + anchor.height
                layout.layoutParams = it
            }
        }
        AppMethodBeat.o(12257)
    }

    fun dismiss() {
        AppMethodBeat.i(12261)
        this.visibility = View.GONE
        onDismissback?.invoke()
        AppMethodBeat.o(12261)
    }

    /**
     * When isOnline is true, the first option gets CO_FFFFFF and the second CO_D2CEDB; false swaps
     * them. The two badges always receive opposite flags.
     */
    fun show(anchor: View, isOnline: Boolean) {
        AppMethodBeat.i(12254)
        adjustHeightToAnchor(anchor)
        if (isOnline) {
            firstOption?.setTextColor(colorOf(R.color.CO_FFFFFF))
            secondOption?.setTextColor(colorOf(R.color.CO_D2CEDB))
        } else {
            firstOption?.setTextColor(colorOf(R.color.CO_D2CEDB))
            secondOption?.setTextColor(colorOf(R.color.CO_FFFFFF))
        }
        firstBadge?.setVisibleFlag(!isOnline)
        secondBadge?.setVisibleFlag(isOnline)
        this.visibility = View.VISIBLE
        AppMethodBeat.o(12254)
    }

    companion object {
        fun showAt(
            activity: Activity,
            anchor: View,
            isOnline: Boolean,
            selectCallback: (Boolean) -> Unit,
            dismissCallBack: () -> Unit
        ) {
            AppMethodBeat.i(12237)
            val popoupView = FilterPopoupView(activity)
            popoupView.setSelectCallback(selectCallback)
            popoupView.onDismissback = dismissCallBack
            popoupView.show(anchor, isOnline)
            val decorView = activity.window.decorView as ViewGroup
            // Walks the children from last to first so that removing one does not shift the
            // indices still to visit. Hidden FilterPopoupView instances left by earlier calls are
            // dropped, while a still-visible one stays. The new view is not attached yet, so it is
            // never removed here.
            for (i in decorView.childCount - 1 downTo 0) {
                val child = decorView.getChildAt(i)
                if (child is FilterPopoupView && child.visibility == View.GONE) decorView.removeViewAt(i)
            }
            // Added last, so it fills the whole window and draws above the activity content and
            // any remaining older overlay.
            decorView.addView(popoupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            AppMethodBeat.o(12237)
        }
    }
}
