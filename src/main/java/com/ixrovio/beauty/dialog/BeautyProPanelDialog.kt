/*
 * The pro variant of the beauty panel dialog shows the pro section, uses menu type 3 as its
 * default, and routes reset and save through the BeautyProSetting singleton. resetBeauty resumes
 * the control listener, resets the settings, restarts the listener and re-applies defaults, and
 * only then reconfigures and refreshes the default menu's fragment with the "pro" tag.
 * interceptSelect opens a BeautyItemNodeDialog for nodes that have children and forwards
 * user-driven progress changes to the control listener as node replacements. For leaf nodes it
 * shows the first panel frame again when the default menu index is selected.
 */
package com.ixrovio.beauty.dialog

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.dialog.panel.PanelFragment
import com.ixrovio.beauty.setting.BeautyProSetting
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.log.LogUtil
import java.util.HashMap

/**
 * Function:专业版美颜面板
 */
class BeautyProPanelDialog : BeautyAbsPanelDialog() {

    companion object

    private var viewCache: HashMap<Any, Any>? = null

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6370, 1).isSupported) {
            return
        }
        AppMethodBeat.i(28787)
        super.initViews()
        // The base setup runs first, and only then is the pro section made visible.
        mBeautyDialogPanelPro.visibility = View.VISIBLE
        AppMethodBeat.o(28787)
    }

    /**
     * The value 3 serves as the key into fragments, as the menu type passed to configure, and as
     * the index that brings back the first panel frame in interceptSelect.
     */
    override val defaultMenuType: Int
        get() = 3

    /**
     * Returns the fixed tag "pro", which resetBeauty passes to the default fragment's configure.
     */
    fun bindClickListeners(): String {
        return "pro"
    }

    override fun resetBeauty() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6370, 2).isSupported) {
            return
        }
        AppMethodBeat.i(28789)
        // The order is resume, reset settings, start, then initialise defaults, so the panel is
        // refreshed only after the settings are reset and the defaults re-applied.
        val listener: OnBeautyControlListener? = beautyControlListener
        listener?.resume()
        BeautyProSetting.getInstance().reset()
        beautyControlListener?.start()
        beautyControlListener?.initBeautyDefaults()
        // If no fragment is stored under index 3, configure and notifyDataSetChanged are both
        // skipped, but updateFirstPanel still runs.
        val fragment: PanelFragment? = fragments[defaultMenuType]
        fragment?.configure(
            defaultMenuType, bindClickListeners()
        )
        updateFirstPanel(firstNodeOf(defaultMenuType))
        fragments[defaultMenuType]?.notifyDataSetChanged()
        AppMethodBeat.o(28789)
    }

    override fun getBeautySaveInfo(): BeautySaveInfo {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6370, 3)
        if (result.isSupported) {
            return result.result as BeautySaveInfo
        }
        AppMethodBeat.i(28790)
        // The save info is taken directly from BeautyProSetting, not from the panel's views.
        val info = BeautyProSetting.getInstance().getSaveInfo()
        AppMethodBeat.o(28790)
        return info
    }

    override fun interceptSelect(
        parentNode: Node,
        parentIndex: Int,
        index: Int
    ): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf(parentNode, parentIndex, index),
            this,
            false,
            6370,
            4
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(28791)
        // 拦截
        if (parentNode.nodes.isNotEmpty()) {
            LogUtil.log(logTag, "interceptItemClick, intercept, true")
            if (mBeautyDialogPanelFramePanel1.visibility == View.VISIBLE) {
                mBeautyDialogPanelFramePanel1.visibility = View.GONE
            }
            BeautyItemNodeDialog.newInstance(parentNode, object :
                BeautyItemNodeDialog.OnProgressChangedListener {
                override fun onProgressChanged(
                    node: Node,
                    progressBar: ProgressBar,
                    progress: Float,
                    byUser: Boolean
                ) {
                    if (PatchDispatcher.dispatch(
                            arrayOf(
                                node,
                                progressBar,
                                progress,
                                byUser
                            ),
                            this,
                            false,
                            6369,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(28780)
                    // Only changes made by the user reach the control listener; programmatic
                    // progress updates stop here.
                    if (!byUser) {
                        AppMethodBeat.o(28780)
                        return
                    }
                    LogUtil.log(
                        logTag,
                        "onProgressChanged, isFormUser:" + byUser + " , progress:" + progress + ", node:" + node
                    )
                    // The parent node captured from interceptSelect is passed together with the
                    // changed child node.
                    beautyControlListener?.replaceNode(parentNode, node)
                    AppMethodBeat.o(28780)
                }
            }).show(childFragmentManager, "BeautyItemNodeDialog")
            AppMethodBeat.o(28791)
            return true
        } else {
            // Leaf nodes are not intercepted. For example, with index 3 and the frame GONE after
            // an earlier intercept, the frame becomes VISIBLE and false is returned.
            if (index == defaultMenuType && mBeautyDialogPanelFramePanel1.visibility != View.VISIBLE) {
                mBeautyDialogPanelFramePanel1.visibility = View.VISIBLE
            }
        }
        AppMethodBeat.o(28791)
        return false
    }

    /**
     * The base teardown runs before this dialog's view cache is cleared.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(28795)
        super.onDestroyView()
        clearCache()
        AppMethodBeat.o(28795)
    }

    fun clearCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6370, 6).isSupported) {
            return
        }
        AppMethodBeat.i(28794)
        viewCache?.clear()
        AppMethodBeat.o(28794)
    }

    override val logTag: String
        get() = "BeautyProPanelDialog"
}
