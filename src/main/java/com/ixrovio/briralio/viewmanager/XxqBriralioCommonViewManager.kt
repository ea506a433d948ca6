/*
 * Attaches a Doric panel to the briralioRootView container of a root view when canHandle accepts
 * the parent type. Each method first asks PatchDispatcher, and a supported result takes the place
 * of the body. Otherwise AppMethodBeat.i and AppMethodBeat.o wrap the body with a matching number.
 */
package com.ixrovio.briralio.viewmanager

import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.briralio.R
import com.ixrovio.briralio.core.BaseXxqBriralioViewManager
import com.ixrovio.briralio.entity.ComponentLayout
import com.velvatra.avenger.base.PatchDispatcher

import pub.doric.DoricPanel

/**
 * Places a Briralio panel inside the briralioRootView container of root; used only for the
 * "common_panel" parent type.
 */
class XxqBriralioCommonViewManager : BaseXxqBriralioViewManager() {
    override fun canHandle(parentType: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(parentType), this, false, 6522, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(37003);
        val canHandle = parentType == "common_panel"
        AppMethodBeat.o(37003)
        return canHandle
    }

    override fun setupView(root: ViewGroup?, componentPanel: DoricPanel, componentLayout: ComponentLayout) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(root, componentPanel, componentLayout), this, false, 6522, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(37004);
        // Nothing happens if root is null or holds no briralioRootView view.
        root?.let {
            val target = it.findViewById<ViewGroup>(R.id.briralioRootView)
            target?.run {
                componentPanel.layoutParams = createLayoutParams(this, componentLayout)
                // An already attached panel keeps its parent and only gets updated layout params,
                // since adding a view that has a parent makes ViewGroup throw.
                if (componentPanel.parent == null) {
                    addView(componentPanel)
                }
            }
        }
        AppMethodBeat.o(37004)
    }
}
