/*
 * Shows a fixed list of Node items as text-icon rows with a single selection and reports each
 * choice to a BeautyItemNodeDialog.HolderClickListener. An item is selected by a tap or in code
 * through select or selectNode. The colours reuse RecyclerPanelAdapter's palette but have no
 * switch-off state.
 */
package com.ixrovio.beauty.dialog.panel

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.dialog.BeautyItemNodeDialog
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class RecyclerPanelChildAdapter(private val nodes: List<Node>, val listener: BeautyItemNodeDialog.HolderClickListener) : RecyclerView.Adapter<TextIconHolder> () {

    /**
     * -1 means nothing is selected, so every row starts with colors[1].
     */
    private var selectedPosition: Int = -1

    override fun getItemCount(): Int {
        return nodes.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TextIconHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.beauty_recycler_panel_item_icon_text_view, parent, false).let {
            TextIconHolder(it)
        }
    }

    override fun onBindViewHolder(holder: TextIconHolder, position: Int) {
        // Colours are recomputed from selectedPosition on every bind.
        updateTextColor(holder.getIconView(), position)
        updateTextColor(holder.getNameView(), position)

        val node = nodes[position]
        holder.itemView.setOnClickListener { v ->
            selectedPosition = position

            listener.onItemClick(node, position)

            AutoTrackerHelper.onViewClick(v)
        }
        holder.getIconView().visibility = View.VISIBLE
        holder.getIconView().text = node.icon
        holder.getNameView().text = node.name
    }

    private fun updateTextColor(view: TextView, position: Int) {
        if (position == selectedPosition) {
            view.setTextColor(Color.parseColor(RecyclerPanelAdapter.getColors()[2]))
        } else {
            view.setTextColor(Color.parseColor(RecyclerPanelAdapter.getColors()[1]))
        }
    }

    fun select(position: Int) {
        selectedPosition = position
        // Notifies the listener the same way a tap would, but does not redraw rows or track a
        // click.
        listener.onItemClick(nodes[position], position)
    }

    fun selectNode(node: Node) {
        // Uses the first node for which compare returns true; if none matches, the selection and
        // the listener are left unchanged.
        for (index in 0 until nodes.size) {
            if (nodes[index].compare(node)) {
                select(index)
                return
            }
        }
    }
}
