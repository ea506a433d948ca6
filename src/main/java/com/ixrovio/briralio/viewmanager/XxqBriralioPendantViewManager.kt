/*
 * Inserts a Doric panel into the llPendant container of a root view at a child position read from
 * the layout's ext index, for the parent type that canHandle accepts. As in the other view
 * managers, a supported PatchDispatcher result replaces each method's body. AppMethodBeat.i and
 * AppMethodBeat.o bracket the rest.
 */
package com.ixrovio.briralio.viewmanager

import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.briralio.R
import com.ixrovio.briralio.core.BaseXxqBriralioViewManager
import com.ixrovio.briralio.entity.ComponentLayout
import com.velvatra.avenger.base.PatchDispatcher

import pub.doric.DoricPanel

/**
 * Places a Briralio panel inside the pendant container at a position taken from the layout's ext
 * index; used for "pendant_panel".
 */
class XxqBriralioPendantViewManager : BaseXxqBriralioViewManager() {
    override fun canHandle(parentType: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(parentType), this, false, 6523, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(37006);
        val canHandle = parentType == "pendant_panel"
        AppMethodBeat.o(37006)
        return canHandle
    }

    override fun setupView(root: ViewGroup?, componentPanel: DoricPanel, componentLayout: ComponentLayout) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(root, componentPanel, componentLayout), this, false, 6523, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(37007);
        root?.let {
            val target = it.findViewById<ViewGroup>(R.id.llPendant)
            target?.run {
                componentPanel.layoutParams = createLayoutParams(this, componentLayout)
                // The safe call yields null when ext or its index is null, and intOrZero turns
                // that result into the Int used as the child position.
                val viewIndex = componentLayout.ext?.index.intOrZero()
                if (componentPanel.parent == null) {
                    // addView inserts at viewIndex and shifts later children. For example, with
                    // two children, index 0 puts the panel first and 2 appends it. ViewGroup
                    // rejects an index above the child count. The index is ignored for a panel
                    // that already has a parent.
                    addView(componentPanel, viewIndex)
                }
            }
        }
        AppMethodBeat.o(37007)
    }
}
