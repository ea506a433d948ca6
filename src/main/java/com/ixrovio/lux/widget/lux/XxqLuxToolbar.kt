/*
 * Sets the LuxToolbar's font while it is constructed. The init block reads the optional font
 * family attribute from the layout, loads that font when one is given, and otherwise falls back to
 * IconFontUtils' toolbar icon font.
 */
package com.ixrovio.lux.widget.lux

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.res.ResourcesCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.velvatra.lux.widget.toolbar.LuxToolbar

class XxqLuxToolbar(context: Context, attrs: AttributeSet?) : LuxToolbar(context, attrs) {

    init {
        AppMethodBeat.i(10256)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.XxqLuxToolbar)
        // -1 is the default returned when the attribute is absent, so it selects the icon-font
        // fallback.
        val fontFamilyRes = typedArray.getResourceId(R.styleable.XxqLuxToolbar_llux_xxq_toolbar_font_family, -1)
        if (fontFamilyRes != -1) {
            setFont(ResourcesCompat.getFont(context, fontFamilyRes))
        } else {
            IconFontUtils.setToolbarIconFont(this)
        }
        typedArray.recycle()
        AppMethodBeat.o(10256)
    }
}
