/*
 * Holds a list row's image icon, its name text and a separate stroke image, all looked up once
 * when the holder is created.
 */
package com.ixrovio.beauty.dialog.panel

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.beauty.R

internal class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val iconView: ImageView = itemView.findViewById(R.id.tv_beauty_node_icon)!!
    val nameView: TextView = itemView.findViewById(R.id.tv_beauty_node_name)!!
    val strokeView: ImageView = itemView.findViewById(R.id.tv_beauty_node_icon_stroke)!!
}
