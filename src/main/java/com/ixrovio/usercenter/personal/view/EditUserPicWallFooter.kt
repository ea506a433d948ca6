/*
 * Inflates uc_footer_photo_image into itself when constructed and applies IconFontUtils to the
 * tvSelectImg label; it keeps no other state and has no behavior of its own.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R

class EditUserPicWallFooter(context: Context) : LinearLayout(context) {

    init {
        AppMethodBeat.i(52081);
        inflate(context, R.layout.uc_footer_photo_image, this)
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvSelectImg))
        AppMethodBeat.o(52081);
    }
}
