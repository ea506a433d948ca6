/*
 * Attaches a Doric panel to the clBasement container of a root view when canHandle accepts the
 * parent type. Each method first asks PatchDispatcher: if it reports the call as supported, its
 * result replaces the body. Otherwise AppMethodBeat.i and AppMethodBeat.o wrap the body using one
 * shared number.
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
 * Places a Briralio panel inside the basement container of root; used only for the "basement_panel"
 * parent type.
 */
class XxqBriralioBasementViewManager : BaseXxqBriralioViewManager() {
    override fun canHandle(parentType: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(parentType), this, false, 6521, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(37000);
        val canHandle = parentType == "basement_panel"
        AppMethodBeat.o(37000)
        return canHandle
    }

    override fun setupView(root: ViewGroup?, componentPanel: DoricPanel, componentLayout: ComponentLayout) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(root, componentPanel, componentLayout), this, false, 6521, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(37002);
        // A null root, or a root with no clBasement view, leaves the panel unattached and raises
        // no error.
        root?.let {
            val target = it.findViewById<ViewGroup>(R.id.clBasement)
            target?.run {
                componentPanel.layoutParams = createLayoutParams(this, componentLayout)
                // ViewGroup throws when asked to add a view that already has a parent, so a panel
                // that is already attached only receives the new layout params.
                if (componentPanel.parent == null) {
                    addView(componentPanel)
                }
            }
        }
        AppMethodBeat.o(37002)
    }
}
