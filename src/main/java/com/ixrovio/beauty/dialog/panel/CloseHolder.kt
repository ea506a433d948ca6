/*
 * Sets up a list row holder that keeps the row's icon and name text views and applies the icon
 * font to the icon text when the holder is created.
 */
package com.ixrovio.beauty.dialog.panel

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.beauty.R
import com.ixrovio.lego.iconfont.IconFontUtils

internal class CloseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val iconView: TextView = itemView.findViewById(R.id.tv_beauty_node_icon)!!
    val nameView: TextView = itemView.findViewById(R.id.tv_beauty_node_name)!!

    init {
        IconFontUtils.applyIconFont(iconView)
    }
}
