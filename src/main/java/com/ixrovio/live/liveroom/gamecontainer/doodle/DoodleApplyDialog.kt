/*
 * Loads a script bundle asynchronously and hands its text to the DoricPanel in the inflated
 * layout. It then forwards the fragment's resume, pause and dismiss callbacks to that panel, so
 * the script follows the dialog's lifecycle. Views are found through getViewById, which caches
 * each id's lookup in viewCache30 until onDestroy clears it. Each overridden step that consults
 * PatchDispatcher returns early when the result reports isSupported; the AppMethodBeat enter and
 * exit calls with the same id bracket the remaining body.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * Bottom-anchored dialog with no dim behind it, hosting a Briralio panel filled from the
 * AudienceWhiteBoardApplyPanel bundle.
 */
class DoodleApplyDialog : ManagedDialogFragment() {
    companion object {
        fun newInstance(): DoodleApplyDialog {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4418, 0)
            if (patchResult.isSupported) {
                return patchResult.result as DoodleApplyDialog
            }
            AppMethodBeat.i(51927)
            val fragment = DoodleApplyDialog()
            AppMethodBeat.o(51927)
            return fragment
        }
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_game_apply
    }


    override fun initViews() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4420, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(51935)
        // Fixes the window height at 264dp; the ?. chain skips the assignment while the dialog or
        // its window does not exist yet.
        getDialog()?.window?.attributes?.height = ScreenUtil.dp2px(264f)

        val url = "bundle://" + "Live_" + "AudienceWhiteBoardApplyPanel"
        DoricJSLoaderManager.getInstance().loadJSBundle(url)
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onFinish() {

                }

                override fun onError(e: Throwable?) {

                }

                override fun onResult(result: String) {
                    AppMethodBeat.i(51932)
                    showResult(result)
                    AppMethodBeat.o(51932)
                }

                // Runs only after the bundle text arrives, which can be after the fragment's own
                // onResume has already resumed a panel that had no script.
                private fun showResult(result: String) {
                    // Here this is the anonymous callback object, not the dialog, so the
                    // dispatcher sees the callback as the receiver.
                    val patchResult =
                        PatchDispatcher.dispatch(arrayOf<Any>(result), this, false, 4419, 0)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(51931)
                    val panel = getViewById(R.id.briralioPanel) as DoricPanel?
                    if (panel != null) {
                        // Configures the panel with the loaded script text and the panel name; no
                        // extra data is passed.
                        panel.config(result, "AudienceWhiteBoardApplyPanel", null)
                    }
                    // Looks the panel up again, which the cache answers with the same view, then
                    // resumes it right away so a freshly configured panel starts running without
                    // waiting for another onResume.
                    val panelResume = getViewById(R.id.briralioPanel) as DoricPanel?
                    panelResume?.onActivityResume()
                    AppMethodBeat.o(51931)
                }

            })
        AppMethodBeat.o(51935)
    }


    override fun onResume() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4420, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(51936)
        super.onResume()
        // The base class runs first; a panel that is not configured yet still receives the resume
        // call.
        val panel = getViewById(R.id.briralioPanel) as DoricPanel?
        panel?.onActivityResume()
        AppMethodBeat.o(51936)
    }

    override fun onPause() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4420, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(51937)
        super.onPause()
        val panel = getViewById(R.id.briralioPanel) as DoricPanel?
        panel?.onActivityPause()
        AppMethodBeat.o(51937)
    }

    /**
     * Dismissal is treated as the end of the panel's life, so the panel is destroyed here rather
     * than in onDestroy.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(dialog), this, false, 4420, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(51939)
        super.onDismiss(dialog)
        val panel = getViewById(R.id.briralioPanel) as DoricPanel?
        panel?.onActivityDestroy()
        AppMethodBeat.o(51939)
    }

    override fun onDestroy() {
        AppMethodBeat.i(51944)
        super.onDestroy()
        // Dropping cached views after teardown keeps later lookups from returning views of a
        // destroyed layout.
        clearViewCache()
        AppMethodBeat.o(51944)
    }

    /**
     * Lazily created by getViewById; maps a layout id to the view found for it, and a stored null
     * counts as a miss.
     */
    private var viewCache30: HashMap<Int, View?>? = null


    override fun clearViewCache() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4420, 5)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(51943)
        viewCache30?.clear()
        AppMethodBeat.o(51943)
    }

    /**
     * Returns null without caching anything while getView() is null, so early calls do not poison
     * the cache.
     */
    override fun getViewById(i: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(i), this, false, 4420, 4)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(51942)
        if (viewCache30 == null)
            viewCache30 = HashMap()
        var view = viewCache30!![i]
        // A null here means either a first lookup or an id that was not found before; both cases
        // search the root again.
        if (view == null) {
            val root = getView()
            if (root == null) {
                AppMethodBeat.o(51942)
                return null
            }
            view = root.findViewById(i)
            viewCache30!![i] = view
        }
        AppMethodBeat.o(51942)
        return view

    }


}
