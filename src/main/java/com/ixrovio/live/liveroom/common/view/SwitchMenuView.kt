/*
 * A menu item that shows a text label beside an image whose selected state carries the menu's
 * on/off value. The initial text and state come from the LiveMsgSwitchMenu styled attributes.
 * Afterwards the image view is the only place the state lives, and it is read and written through
 * the same lazily cached view lookup.
 */
package com.ixrovio.live.liveroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 选中改变的menu
 */
class SwitchMenuView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Created on the first lookup; maps view ids to the results of findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(34394);        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.LiveMsgSwitchMenu)
        val menuSelected = typeArray.getBoolean(R.styleable.LiveMsgSwitchMenu_live_menu_selected_state, false)
        val menuContent = typeArray.getString(R.styleable.LiveMsgSwitchMenu_live_menu_content)
        // The typed array is recycled as soon as its two values are read, before inflation.
        typeArray.recycle()
        // The layout is inflated straight into this frame; the casts that follow fail if either id
        // is missing from the layout.
        LayoutInflater.from(context).inflate(R.layout.live_swithc_menu_layout, this, true)
        (findCachedView(R.id.ivMenuSelected) as ImageView).isSelected = menuSelected
        (findCachedView(R.id.tvMenuContent) as TextView).text = menuContent
        AppMethodBeat.o(34394);    }

    /**
    * 更改menu选中状态
    */
    fun setMenuSelected(isSelected: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSelected), this, false, 3538, 0).isSupported) {
            return
        }
        // A null argument deselects the menu.
        AppMethodBeat.i(34392);        (findCachedView(R.id.ivMenuSelected) as ImageView).isSelected = isSelected ?: false
        AppMethodBeat.o(34392);    }

    fun getMenuSelected(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3538, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // No separate field holds the state; the image view's isSelected is the source of truth.
        AppMethodBeat.i(34393);        val result = (findCachedView(R.id.ivMenuSelected) as ImageView).isSelected
        AppMethodBeat.o(34393);        return result
    }

    fun findCachedView(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 3538, 2)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(34395);        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // Only non-null results are effectively cached: a stored null still matches this check, so
        // a missing id is looked up again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(34395);        return view
    }
}
