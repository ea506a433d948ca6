/*
 * Shows a horizontal list of beauty nodes and passes item clicks and switch changes on to a
 * listener that can be set at any time. Built from XML, it inflates its layout, reads the
 * beauty_close flag and attaches the adapter. setBeautyType then refills the shared node list for
 * a menu type and version and resets the selection. Selection and switch state live in the
 * adapter, and getSelectedNode maps the adapter's position back onto the node list.
 */
package com.ixrovio.beauty.dialog.panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.MaterialVersion
import com.ixrovio.beauty.bean.MenuType
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.bean.Resources
import com.ixrovio.beauty.setting.BeautyBasicSetting
import com.ixrovio.beauty.setting.BeautyProSetting
import com.velvatra.util.log.LogUtil

internal class RecyclerPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use, so it only works after initAttributes has inflated the layout into
     * this view.
     */
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.beauty_recycler_panel)!!
    }
    private val nodeSetting: MutableList<Node> by lazy {
        mutableListOf()
    }

    /**
     * Each callback goes to whatever listener is set when the event fires, so a listener set after
     * the adapter is created still receives events.
     */
    private val adapter: RecyclerPanelAdapter by lazy {
        RecyclerPanelAdapter(object : RecyclerPanelListener {
            override fun onItemClick(node: Node, groupPosition: Int, itemPosition: Int) {
                listener?.onItemClick(node, groupPosition, itemPosition)
            }

            override fun onSwitchChanged(isOn: Boolean, node: Node?, groupPosition: Int, itemPosition: Int) {
                listener?.onSwitchChanged(isOn, node, groupPosition, itemPosition)
            }
        })
    }

    private var listener: RecyclerPanelListener? = null
    private var beautyClose: Boolean = false


    /**
     * Inflation and adapter setup run only when attributes are supplied, as when the view is
     * created from XML.
     */
    init {
        if (attrs != null) {
            initAttributes(attrs)
        }
    }

    private fun initAttributes(attrs: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.beauty_recycler_panel, this, true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BeautyRecyclerPanel)
        beautyClose = typedArray.getBoolean(R.styleable.BeautyRecyclerPanel_beauty_close, false)
        typedArray.recycle()

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun setBeautyRecyclerPanelListener(listener: RecyclerPanelListener?) {
        this.listener = listener
    }

    fun setBeautyType(@MenuType menuType: Int, @MaterialVersion version: String) {
        LogUtil.info("BeautyRecyclerPanel", "setBeautyType, menuType:$menuType, version:$version")
        if (nodeSetting.isNotEmpty()) {
            nodeSetting.clear()
        }
        // The list is built as an optional close node followed by the preset nodes. Menu types 0
        // and 3 ignore the version, while types 1 and 2 need "basic" or "pro". Any other pair adds
        // nothing beyond the close node, if there is one.
        if (beautyClose) {
            nodeSetting.add(Resources.getNodeByType(menuType))
        }
        if (menuType == 0) {
            nodeSetting.addAll(BeautyBasicSetting.DEF_SYSTEM_BEAUTY_NODES.toMutableList())
        } else if (2 == menuType && version == "basic") {
            nodeSetting.addAll(BeautyBasicSetting.DEF_SYSTEM_MAKEUP_NODES.toMutableList())
        } else if (1 == menuType && version == "basic") {
            nodeSetting.addAll(BeautyBasicSetting.DEF_SYSTEM_FILTER_NODES.toMutableList())
        } else if (2 == menuType && version == "pro") {
            nodeSetting.addAll(BeautyProSetting.DEF_SYSTEM_MAKEUP_NODES.toMutableList())
        } else if (1 == menuType && version == "pro") {
            nodeSetting.addAll(BeautyProSetting.DEF_SYSTEM_FILTER_NODES.toMutableList())
        } else if (3 == menuType) {
            nodeSetting.addAll(BeautyProSetting.DEF_SYSTEM_BEAUTY_NODES.toMutableList())
        }

        adapter.setMode(menuType)
        adapter.setNodes(nodeSetting)
        // The first preset is selected. With beautyClose set, index 0 holds the close node, so for
        // menuType 1 with "pro", position 1 is the first pro filter node.
        adapter.selectedPosition = if (beautyClose) 1 else 0
        refreshAdapter()
    }

    fun getSelectedNode(): Node? {
        val selectedIndex = adapter.selectedPosition
        // Out-of-range positions, including negative ones set through setSelectedIndexed, return
        // null instead of throwing.
        if (nodeSetting.size <= selectedIndex || selectedIndex < 0) {
            return null
        }
        return nodeSetting[selectedIndex]
    }

    fun setSelectedNode(node: Node?) {
        // A null node, or one with no match, selects index 0, which is the close node when
        // beautyClose is set.
        var selectedIndex: Int = 0
        node?.also {
            for ((index, n) in nodeSetting.withIndex()) {
                if (n.compare(it)) {
                    selectedIndex = index
                    break
                }
            }
        }
        adapter.selectedPosition = selectedIndex
    }

    fun setSelectedIndexed(index: Int) {
        adapter.selectedPosition = index
    }

    fun setSwitchNode(open: Boolean) {
        adapter.switchOn = open
    }

    fun refreshAdapter() {
        // Notifying the adapter during a layout pass is not allowed, so defer it.
        if (recyclerView.isComputingLayout) {
            recyclerView.post {
                adapter.notifyDataSetChanged()
            }
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    fun getSwitchBeauty(): Boolean {
        return adapter.switchOn
    }

    companion object
}
