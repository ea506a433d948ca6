package com.ixrovio.beauty.setting

import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.Node

/** The user's beauty choices that a renderer applies and records. */
interface IBeautySetting {

    fun getSaveInfo(): BeautySaveInfo

    /** The choices live in the setting itself for the process; nothing more is written. */
    fun save() {}

    fun saveMakeup(node: Node?) {
        getSaveInfo().makeup = node
    }

    fun saveFilter(node: Node?) {
        getSaveInfo().filter = node
    }

    /** Keeps the changed beauty node (or the group it belongs to) among the saved ones. */
    fun saveBeauty(oldNode: Node?, node: Node?) {
        val changed = oldNode ?: node ?: return
        val info = getSaveInfo()
        if (info.beauties.none { it.compare(changed) }) {
            info.beauties = info.beauties + changed
        }
    }
}
