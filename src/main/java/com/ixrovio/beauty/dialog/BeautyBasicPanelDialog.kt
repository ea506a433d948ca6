/*
 * Implements the basic beauty panel on top of BeautyAbsPanelDialog, with menu type 0 as its
 * default and "basic" as its configuration key. Each overridden operation first offers itself to
 * PatchDispatcher, and runs its own body only when no patch claims it. When the view is destroyed,
 * the panel cache is emptied.
 */
package com.ixrovio.beauty.dialog

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.setting.BeautyBasicSetting
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.log.LogUtil

/**
 * Panel dialog for the basic beauty settings.
 */
internal class BeautyBasicPanelDialog : BeautyAbsPanelDialog() {
    override val logTag: String
        get() = "BeautyBasicPanelDialog"
    override val defaultMenuType: Int
        get() = 0
    val bindClickListeners: String
        get() = "basic"

    /**
     * Stays null unless something assigns it, and clearCache does nothing while it is null.
     */
    private var panelCache: HashMap<*, *>?  = null

    fun clearCache() {
        // Lets a hotfix patch take over this method.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6349, 5).isSupported) {
            return
        }
        AppMethodBeat.i(28498)
        panelCache?.clear()
        AppMethodBeat.o(28498)
    }
    /**
     * Resets the shared BeautyBasicSetting singleton, then reconfigures and redraws only the
     * default menu's fragment. If that fragment is missing, only the setting and listener calls
     * take effect.
     */
    override fun resetBeauty() {
        // Lets a hotfix patch take over this method.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6349, 1).isSupported) {
            return
        }
        AppMethodBeat.i(28479)
        beautyControlListener?.resume()
        BeautyBasicSetting.getInstance().resetToDefault()
        beautyControlListener?.start()
        beautyControlListener?.initBeautyDefaults()
        fragments[defaultMenuType]?.configure(defaultMenuType, bindClickListeners)
        updateFirstPanel(firstNodeOf(defaultMenuType))
        fragments[defaultMenuType]?.notifyDataSetChanged()
        AppMethodBeat.o(28479)
    }

    /**
     * Returns the patch's value when a patch claims this call, and otherwise the singleton's
     * current save info.
     */
    override fun getBeautySaveInfo(): BeautySaveInfo {
        // Lets a hotfix patch take over this method.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6349, 2)
        if (result.isSupported) {
            return result.result as BeautySaveInfo
        }
        AppMethodBeat.i(28481)
        val beautySaveInfo = BeautyBasicSetting.getInstance().getSaveInfo()
        AppMethodBeat.o(28481)
        return beautySaveInfo
    }

    /**
     * Unless a patch overrides it, this always returns false, so this panel never intercepts a
     * selection.
     */
    override fun interceptSelect(node: Node, pos: Int, innerPos: Int): Boolean {
        // Lets a hotfix patch take over this method.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(node, pos, innerPos), this, false, 6349, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(28488)
        LogUtil.log(logTag, "interceptItemClick, intercept, false")
        AppMethodBeat.o(28488)
        return false
    }

    /**
     * Calls clearCache after the superclass has torn down its view.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(28500)
        super.onDestroyView()
        clearCache()
        AppMethodBeat.o(28500)
    }
    companion object {
        init {
            AppMethodBeat.i(28493)
            AppMethodBeat.o(28493)
        }
    }

}
