/*
 * A tab title view that inflates its layout into itself. It exposes the bounds of its tvTabName
 * text so an indicator can be measured against them. It recolours that text when the tab is
 * selected or deselected. The left and right bounds are shifted by this view's own left offset.
 * The top and bottom bounds are returned as the child reports them. Swipe progress callbacks do
 * nothing.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.component.tab.title.IMeasurablePagerTitleView
import com.velvatra.lux.component.tab.title.SimplePagerTitleView

class CustomizationTabItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IMeasurablePagerTitleView {

    init {
        AppMethodBeat.i(53866)
        // Inflating with this view as the parent attaches the layout's children here. The later
        // requireViewById lookups for tvTabName and ivCheckIcon depend on that.
        View.inflate(context, R.layout.live_customization_tab_item_view, this)
        AppMethodBeat.o(53866)
    }

    fun setText(content: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 4843, 0).isSupported) {
            return
        }
        AppMethodBeat.i(53858)
        // requireViewById throws if the inflated layout has no view with that id.
        requireViewById<SimplePagerTitleView>(R.id.tvTabName).text = content
        AppMethodBeat.o(53858)
    }

    /**
     * Passing null clears the icon.
     */
    fun setCheckIcon(drawable: Drawable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 4843, 1).isSupported) {
            return
        }
        AppMethodBeat.i(53859)
        requireViewById<ImageView>(R.id.ivCheckIcon).setImageDrawable(drawable)
        AppMethodBeat.o(53859)
    }


    override fun getContentLeft(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4843, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(53860)
        // Adds this view's left to the child's contentLeft. For example, left 120 and contentLeft
        // 8 give 128.
        val v = left + requireViewById<SimplePagerTitleView>(R.id.tvTabName).contentLeft
        AppMethodBeat.o(53860)
        return v
    }

    override fun getContentTop(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4843, 3)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(53861)
        // Unlike the horizontal bounds, no top offset is added here.
        val v = requireViewById<SimplePagerTitleView>(R.id.tvTabName).contentTop
        AppMethodBeat.o(53861)
        return v
    }

    override fun getContentRight(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4843, 4)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(53862)
        // Uses the same left offset as getContentLeft, so both horizontal edges share one frame.
        // For example, left 120 and contentRight 60 give 180.
        val v = left + requireViewById<SimplePagerTitleView>(R.id.tvTabName).contentRight
        AppMethodBeat.o(53862)
        return v
    }

    override fun getContentBottom(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4843, 5)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(53863)
        // Returned as reported by the child, just like getContentTop.
        val v = requireViewById<SimplePagerTitleView>(R.id.tvTabName).contentBottom
        AppMethodBeat.o(53863)
        return v
    }

    /**
     * onDeselected applies lux_c12_50 and onSelected applies lux_c12. The index and count arguments are unused in
     * both.
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index, totalCount), this, false, 4843, 6).isSupported) {
            return
        }
        AppMethodBeat.i(53864)
        requireViewById<SimplePagerTitleView>(R.id.tvTabName).setTextColor(ResourceUtil.getColor(R.color.lux_c12_50))
        AppMethodBeat.o(53864)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index, totalCount), this, false, 4843, 7).isSupported) {
            return
        }
        AppMethodBeat.i(53865)
        requireViewById<SimplePagerTitleView>(R.id.tvTabName).setTextColor(ResourceUtil.getColor(R.color.lux_c12))
        AppMethodBeat.o(53865)
    }

    /**
     * Both swipe callbacks are empty, so the text colour changes only through onSelected and
     * onDeselected, with no blend during a swipe.
     */
    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}
    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}

}
