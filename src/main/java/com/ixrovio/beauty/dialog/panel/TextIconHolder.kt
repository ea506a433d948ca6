/*
 * Holds the icon and name text views of one panel row, found once at construction, and applies the
 * icon font to the icon view before any binding happens.
 */
package com.ixrovio.beauty.dialog.panel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.lego.iconfont.IconFontUtils

class TextIconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val iconView: TextView
    private val nameView: TextView

    init {
        AppMethodBeat.i(29356);
        iconView = itemView.findViewById(R.id.tv_beauty_node_icon)!!;
        nameView = itemView.findViewById(R.id.tv_beauty_node_name)!!;
        // Done once per holder in the constructor, so a recycled row keeps the font without
        // reapplying it on each bind.
        IconFontUtils.applyIconFont(iconView);
        AppMethodBeat.o(29356);
    }

    fun getIconView(): TextView {
        return iconView
    }

    fun getNameView(): TextView {
        return nameView
    }
}
