/*
 * Shows a fixed-width dialog with a close icon and one action button whose label and target route
 * come from fragment arguments set by newInstance. initViews reads those arguments, wires the
 * close and action clicks, sets the button label and logs an exposure event. The action click
 * navigates to the route, dismisses the dialog and logs a click event. Both events carry a code
 * that resolveTypeCode derives from the label. Views are looked up through findCachedView, whose
 * map is emptied in onDestroyView so it never outlives the view hierarchy.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * @description 贵族神秘人弹窗
 */
class LiveNobleSecretDialog : BaseDialogFragment() {

    /**
     * Created lazily by findCachedView; maps a view id to the view last found under the fragment's
     * current view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        /**
         *
         * @param btnContent 按钮上提示文案
         * @param btnUrl 按钮点击要跳转的地址
         */
        fun newInstance(btnContent: String?, btnUrl: String?): LiveNobleSecretDialog {
            // When the dispatcher reports the call as supported, its result replaces the whole
            // body below; the same guard opens most methods in this class.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(btnContent, btnUrl), this, false, 3776, 0)
            if (result.isSupported) {
                return result.result as LiveNobleSecretDialog
            }

            // AppMethodBeat.i and AppMethodBeat.o with the same id bracket the body, and each exit
            // path calls o once.
            AppMethodBeat.i(39792)
            val dialog = LiveNobleSecretDialog()
            val bundle = Bundle()
            // These keys must match the ones read in initViews; a null argument is stored as null,
            // which makes the getString default apply there.
            bundle.putString("btnUrl", btnUrl)
            bundle.putString("btnContent", btnContent)
            dialog.setArguments(bundle)
            AppMethodBeat.o(39792)
            return dialog
        }
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3779, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39803)
        // getString with a default returns the default when the key is missing or holds null, so
        // newInstance(null, null) shows 开通贵族 and yields an empty route.
        val btnContent = requireArguments().getString("btnContent", "开通贵族")
        val btnUrl = requireArguments().getString("btnUrl", "")
        IconFontUtils.applyIconFont(findCachedView(R.id.tvCloseNobleDialog) as TextView)
        (findCachedView(R.id.tvCloseNobleDialog) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 3777, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39797)
                this@LiveNobleSecretDialog.dismiss()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(39797)
            }
        })
        (findCachedView(R.id.btnNoble) as LuxButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 3778, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39798)
                // Navigation runs before dismiss and uses the btnUrl captured when initViews ran,
                // not a value read at click time.
                RouterUtils.navigate(btnUrl)
                this@LiveNobleSecretDialog.dismiss()
                val dialog = this@LiveNobleSecretDialog
                val btnContentRegex = btnContent
                YppTracker.trackEvent("ElementId-GD583D7E", "PageId-H89A69BG", mapOf("btnType" to dialog.resolveTypeCode(btnContentRegex)))
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(39798)
            }
        })
        val btnNoble = findCachedView(R.id.btnNoble) as LuxButton
        btnNoble.text = btnContent
        // Exposure event logged each time initViews runs; for example, the default label 开通贵族
        // gives windowType 0.
        YppTracker.trackEvent("ElementId-56F429A7", "PageId-H89A69BG", mapOf("windowType" to resolveTypeCode(btnContent)))
        AppMethodBeat.o(39803)
    }

    /**
     * Maps the label to a code by substring: a label containing 开通 gives 0, otherwise one
     * containing 升级 gives 1, otherwise 2. A label containing both words gives 0 because 开通 is
     * checked first.
     */
    private fun resolveTypeCode(btnContent: String): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(btnContent), this, false, 3779, 1)
        if (result.isSupported) {
            return result.result as String
        }

        AppMethodBeat.i(39805)
        val tryVal = when {
            btnContent.contains("开通") -> "0"
            btnContent.contains("升级") -> "1"
            else -> "2"
        }
        AppMethodBeat.o(39805)
        return tryVal
    }

    override fun getDialogWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3779, 2)
        if (result.isSupported) {
            return result.result as Int
        }

        AppMethodBeat.i(39806)
        // The width is fixed at 270 dp converted to pixels for the current screen, whatever the
        // content.
        val roomWidth = LuxScreenUtil.dpToPx(270f)
        AppMethodBeat.o(39806)
        return roomWidth
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_noble_secret
    }

    override fun onDestroyView() {
        AppMethodBeat.i(39811)
        super.onDestroyView()
        // Dropping cached views here stops findCachedView from handing out views of the destroyed
        // hierarchy once the view is recreated.
        clearViewCache()
        AppMethodBeat.o(39811)
    }

    fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3779, 4).isSupported) {
            return
        }
        AppMethodBeat.i(39810)
        viewCache?.clear()
        AppMethodBeat.o(39810)
    }

    /**
     * Returns the cached view for id, otherwise searches the fragment's current view and caches
     * what it finds. It returns null without caching while the fragment has no view. A null lookup
     * result is stored, but the next call searches again, because only non-null entries count as
     * hits.
     */
    fun findCachedView(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 3779, 3)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(39809)
        var cacheMap = viewCache
        if (cacheMap == null) {
            cacheMap = HashMap<Int, View?>()
            viewCache = cacheMap
        }
        var view = cacheMap[id]
        if (view == null) {
            val root = this.view
            if (root == null) {
                // Closes the trace bracket before this early return so i and o stay paired.
                AppMethodBeat.o(39809)
                return null
            }
            view = root.findViewById(id)
            cacheMap[id] = view
        }
        AppMethodBeat.o(39809)
        return view
    }
}
