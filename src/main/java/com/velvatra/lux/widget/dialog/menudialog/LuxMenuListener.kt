package com.velvatra.lux.widget.dialog.menudialog

/**
 * What a menu dialog tells its screen: the header's left and right icons, a tag, and the screen's
 * own cancel and confirm buttons. Each does nothing unless the screen overrides it.
 */
interface LuxMenuListener {
    fun onLeftClick() {}

    fun onRightClick() {}

    fun onItemClick(position: Int) {}

    fun onCancel() {}

    fun onConfirm() {}
}
