package com.mivomex.common.util

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * View helpers the login and profile inputs call.
 */
object ViewUtils {

    /** Gives an input the cursor drawn by the given drawable; a null drawable keeps the default. */
    @JvmStatic
    fun setCursorDrawable(textView: TextView?, drawable: Drawable?) {
        if (textView == null || drawable == null) return
        textView.textCursorDrawable = drawable
    }

    /** A profile gender as the profile editor shows it: 1 is male, any other value female. */
    @JvmStatic
    fun getGenderText(gender: Int): String = if (LiveCommonUtils.isMale(gender)) "男" else "女"
}
