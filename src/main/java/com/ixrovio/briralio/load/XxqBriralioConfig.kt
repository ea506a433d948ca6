/*
 * Holds the configuration item list for the whole process. setItems replaces the list by clearing
 * it and then adding all of the new items. getItems returns the same mutable list object typed as
 * read-only, so later setItems calls show through any reference already handed out.
 */
package com.ixrovio.briralio.load

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 线下手动配置资源文件
 */
object XxqBriralioConfig{
    private val items = mutableListOf<XxqBriralioConfigItem>()

    fun getItems() : List<XxqBriralioConfigItem>  {
        return items
    }

    fun setItems(config : List<XxqBriralioConfigItem>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(config), this, false, 6494, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36793)
        clearItems()
        items.addAll(config)
        AppMethodBeat.o(36793)
    }

    fun clearItems() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6494, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36796)
        items.clear()
        AppMethodBeat.o(36796)
    }

}
