/*
 * Callbacks the panel adapter uses to report switch toggles and item picks.
 */
package com.ixrovio.beauty.dialog.panel

import com.ixrovio.beauty.bean.Node

interface RecyclerPanelListener {
    fun onSwitchChanged(switchOn: Boolean, node: Node?, position: Int, mode: Int)
    fun onItemClick(node: Node, position: Int, mode: Int)
}
