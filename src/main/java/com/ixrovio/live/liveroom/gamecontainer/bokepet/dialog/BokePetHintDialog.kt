/*
 * Shows a bottom-anchored dialog, dimmed to 0.4, whose content is a Doric panel built from a JS
 * bundle that loads asynchronously. A caller may call setBriralioData before showing it. initViews
 * then reads that string from the arguments and hands it to the panel once the bundle arrives,
 * followed by onActivityResume. Dismissing the dialog calls onActivityDestroy on the same panel.
 * View lookups go through getViewById, which keeps a per-id cache that onDestroyView empties. Most
 * methods first let PatchDispatcher supply the result and return early when it reports
 * isSupported.
 */
package com.ixrovio.live.liveroom.gamecontainer.bokepet.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class BokePetHintDialog : ManagedDialogFragment() {

    companion object {
        /**
         * Sets no arguments, so the panel gets null data unless setBriralioData is called
         * afterwards.
         */
        fun newInstance(): BokePetHintDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4411, 0)
            if (result.isSupported) {
                return result.result as BokePetHintDialog
            }
            AppMethodBeat.i(51880)
            val dialog = BokePetHintDialog()
            AppMethodBeat.o(51880)
            return dialog
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.live_boke_pet_hint_dialog

    /**
     * Unless patched, this returns the fixed value 2 for ManagedDialogFragment to use.
     */
    override fun getPriority(): Int? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4413, 0)
        if (result.isSupported) {
            return result.result as Int?
        }
        AppMethodBeat.i(51887)
        AppMethodBeat.o(51887)
        return 2
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4413, 1).isSupported) {
            return
        }
        AppMethodBeat.i(51889)
        // This is null when setBriralioData was never called. It is read once here and captured by
        // the callback.
        val briralioRawData = arguments?.getString("key_briralio_data")

        val source = "bundle://Live_" + "BokePetDialogPenal"

        DoricJSLoaderManager.getInstance().loadJSBundle(source)
                .setCallback(object : AsyncResult.Callback<String?>{
                    // Completion and errors are both ignored, so a failed load leaves the panel
                    // unconfigured without any log.
                    override fun onFinish() {
                    }

                    override fun onError(e: Throwable?) {
                    }

                    // o is the loaded bundle text. If the view is already gone, getViewById
                    // returns null and both steps are skipped.
                    override fun onResult(o: String?) {
                        if (PatchDispatcher.dispatch(arrayOf(o), this, false, 4412, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51883)

                        // The panel must be configured before it is resumed. The second lookup is
                        // served from viewCache.
                        getViewById(R.id.bokePetHintBriralioPanel)?.let {
                            (it as DoricPanel).config(o, "BokePetDialogPenal", briralioRawData)
                        }
                        getViewById(R.id.bokePetHintBriralioPanel)?.let {
                            (it as DoricPanel).onActivityResume()
                        }
                        AppMethodBeat.o(51883)
                    }
                })

        AppMethodBeat.o(51889)
    }

    /**
     * super.onDismiss runs first, and the panel is destroyed only while the view still exists.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf(
                    dialog
                ), this, false, 4413, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51890)
        super.onDismiss(dialog)
        getViewById(R.id.bokePetHintBriralioPanel)?.let {
            (it as DoricPanel).onActivityDestroy()
        }
        AppMethodBeat.o(51890)
    }

    fun setBriralioData(data: String) {
        if (PatchDispatcher.dispatch(arrayOf(
                data
        ), this, false, 4413, 3).isSupported) {
            return
        }
        AppMethodBeat.i(51891)
        val bundle = Bundle()
        bundle.putString("key_briralio_data", data)
        // This replaces the whole arguments bundle. Call it before the dialog is shown, because
        // loadPanel reads "key_briralio_data" from here and Fragment.setArguments rejects changes
        // once state is saved.
        arguments = bundle
        AppMethodBeat.o(51891)
    }

    /**
     * Emptying the cache here stops a recreated view hierarchy from being served views from the
     * old one.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(51897)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(51897)
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Only the entries are cleared. The map itself is kept for reuse.
     */
    override fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4413, 5).isSupported) {
            return
        }
        AppMethodBeat.i(51895)
        viewCache?.clear()
        AppMethodBeat.o(51895)
    }

    /**
     * The map is created lazily on first lookup. An id that findViewById cannot resolve is stored
     * as null, which reads as a miss, so it is searched again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun getViewById(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 4413, 4)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(51893)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = this.view
            // The root view is null before onCreateView and after the view is destroyed. In that
            // case nothing is cached and null is returned.
            if (view == null) {
                AppMethodBeat.o(51893)
                return null
            }
            view = view.findViewById(id)
            viewCache?.put(id, view)
        }
        AppMethodBeat.o(51893)

        return view
    }

}
