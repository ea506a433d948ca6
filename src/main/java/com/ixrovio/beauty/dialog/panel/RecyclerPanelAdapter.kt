/*
 * Shows a list of Node items as a panel with four row layouts: switch, close, text-icon and image.
 * setNodes loads the data, getItemViewType picks a layout for each node, and onBindViewHolder
 * sends each holder to its bind method. The shared switchOn and selectedPosition values decide
 * text colours and whether clicks are accepted. Every click or toggle is reported to the
 * RecyclerPanelListener with the current mode and tracked through AutoTrackerHelper.
 */
package com.ixrovio.beauty.dialog.panel

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.Node
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class RecyclerPanelAdapter(val listener: RecyclerPanelListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder> () {
    companion object {
        /**
         * Palette indexed by state: 0 when the switch is off, 1 for an unselected item, 2 for the
         * selected item; RecyclerPanelChildAdapter reads it through getColors.
         */
        private val colors = arrayOf("#999999", "#222222", "#5283FF")

        fun getColors(): Array<String> {
            return colors
        }
    }

    /**
     * Adapter-owned list filled by setNodes; it stays null until the first setNodes call, so
     * getItemCount reports 0 before then.
     */
    private var nodes: MutableList<Node>? = null
    /**
     * Adapter position of the last clicked item, -1 for none; click handlers set it but do not
     * redraw rows themselves.
     */
    var selectedPosition = -1
    /**
     * Shared by all rows: the switch row writes it, while updateTextColor and the click gates in
     * switch modes read it.
     */
    var switchOn = true
    private var mode = 0

    fun setMode(mode: Int) {
        this.mode = mode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var res: RecyclerView.ViewHolder? = null
        // viewType values come from getItemViewType, and any value other than 0, 1 or 2 falls
        // through to the image layout.
        when (viewType) {
            0 -> {
                res = LayoutInflater.from(parent.context).inflate(R.layout.beauty_recycler_panel_item_switch, parent, false).let {
                    SwitchHolder(it)
                }
            }
            1 -> {
                res = LayoutInflater.from(parent.context).inflate(R.layout.beauty_recycler_panel_item_close, parent, false).let {
                    CloseHolder(it)
                }
            }
            2 -> {
                res = LayoutInflater.from(parent.context).inflate(R.layout.beauty_recycler_panel_item_icon_text_view, parent, false).let {
                    TextIconHolder(it)
                }
            }
            else -> {
                res = LayoutInflater.from(parent.context).inflate(R.layout.beauty_recycler_panel_item_icon_image_view, parent, false).let {
                    ImageHolder(it)
                }
            }
        }
        return res!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TextIconHolder -> bindTextIconHolder(holder, position)
            is CloseHolder -> bindCloseHolder(holder, position)
            is SwitchHolder -> bindSwitchHolder(holder, position)
            is ImageHolder -> bindImageHolder(holder, position)
        }
    }

    private fun bindSwitchHolder(holder: SwitchHolder, position: Int) {
        // The old listener is removed first, so setting isChecked on a recycled switch does not
        // fire a callback for a change the user did not make.
        holder.getSwitchView().setOnCheckedChangeListener(null)
        holder.getSwitchView().isChecked = switchOn
        holder.getNameView().text = if (switchOn) "已开启" else "已关闭"
        // The listener is called before switchOn is updated, so during onSwitchChanged the adapter
        // still holds the previous state; position is the one captured at bind time.
        holder.getSwitchView().setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                val node = nodes?.get(position)
                if (null != node) {
                    listener?.onSwitchChanged(true, node, position, mode)
                }
            } else {
                val node = nodes?.get(position)
                if (null != node) {
                    listener?.onSwitchChanged(false, node, position, mode)
                }
            }
            switchOn = isChecked
            AutoTrackerHelper.onViewClick(button)
        }
    }

    private fun bindCloseHolder(holder: CloseHolder, position: Int) {
        // Unlike the text-icon and image rows, this row is not gated by the switch, so it can be
        // selected even while switchOn is false.
        holder.itemView.setOnClickListener { v ->
            selectedPosition = position
            val node = nodes?.get(position)
            if (null != node) {
                listener?.onItemClick(node, position, mode)
            }
            AutoTrackerHelper.onViewClick(v)
        }

        holder.nameView.text = nodes?.get(position)?.name

        updateTextColor(holder.iconView, position)
        updateTextColor(holder.nameView, position)
    }

    private fun updateTextColor(view: TextView, position: Int) {
        // Order matters here, because switch off overrides selection: with switchOn false and
        // selectedPosition 2, the item at position 2 still gets colors[0].
        when {
            !switchOn -> view.setTextColor(Color.parseColor(colors[0]))
            position == selectedPosition -> view.setTextColor(Color.parseColor(colors[2]))
            else -> view.setTextColor(Color.parseColor(colors[1]))
        }
    }

    private fun bindTextIconHolder(holder: TextIconHolder, position: Int) {
        // Colours are applied before the null check, so rows without a node still get a state
        // colour.
        updateTextColor(holder.getIconView(), position)
        updateTextColor(holder.getNameView(), position)

        val node = nodes?.get(position)
        // With no node the row keeps its colours but hides the icon and blanks the name, and no
        // click listener is attached.
        if (null == node || null == nodes) {
            holder.getIconView().visibility = View.INVISIBLE
            holder.getNameView().text = ""
            return
        }
        holder.getIconView().visibility = View.VISIBLE
        holder.getIconView().text = node.icon
        holder.getNameView().text = node.name
        holder.itemView.setOnClickListener { v ->
            if (isSwitchMode) {
                if (!switchOn) {
                    AutoTrackerHelper.onViewClick(v)
                    return@setOnClickListener
                }
            }
            selectedPosition = position
            listener?.onItemClick(node, position, mode)
            AutoTrackerHelper.onViewClick(v)
        }
    }

    // In modes 0 and 3 items can only be picked while the switch is on
    private val isSwitchMode : Boolean
        get() = (mode == 0 ||
                mode == 3)

    private fun bindImageHolder(holder: ImageHolder, position: Int) {
        updateTextColor(holder.nameView, position)
        val node = nodes?.get(position)
        if (null == node || null == nodes) {
            holder.nameView.text = ""
            holder.strokeView.visibility = View.INVISIBLE
            return
        }
        // Only the selected image row shows the stroke.
        holder.strokeView.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        holder.iconView.setImageDrawable(ResourcesCompat.getDrawable(holder.itemView.context.resources, node.iconResId, null))
        holder.nameView.text = node.name
        holder.itemView.setOnClickListener { v ->
            if (isSwitchMode) {
                if (!switchOn) {
                    AutoTrackerHelper.onViewClick(v)
                    return@setOnClickListener
                }
            }
            selectedPosition = position
            listener?.onItemClick(node, position, mode)
            AutoTrackerHelper.onViewClick(v)
        }
    }

    // View types: 0 switch, 1 close, 2 text icon, 3 image
    override fun getItemViewType(position: Int): Int {
        // The checks run in this order, so a node for which both isSwitch and isNone return true
        // gets type 0, and a null node ends up as 3.
        return when {
            nodes?.get(position)?.isSwitch() == true -> 0
            nodes?.get(position)?.isNone() == true -> 1
            nodes?.get(position)?.isBeauty() == true -> 2
            else -> 3
        }
    }

    override fun getItemCount(): Int {
        return nodes?.size ?: 0
    }

    fun setNodes(nodes: List<Node>?) {
        // The list instance is created once and then cleared and refilled, so later changes to the
        // caller's list do not reach the adapter, while the Node objects themselves are shared.
        if (null == this.nodes) {
            this.nodes = mutableListOf()
        } else {
            if (this.nodes?.isNotEmpty() == true) {
                this.nodes?.clear()
            }
        }
        // A null argument leaves the adapter empty instead of keeping the old nodes.
        if (null != nodes) {
            this.nodes?.addAll(nodes)
        }
    }
}
