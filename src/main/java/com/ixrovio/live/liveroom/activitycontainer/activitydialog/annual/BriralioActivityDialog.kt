/*
 * Runs a script-driven panel inside a dialog fragment and passes the fragment's lifecycle on to
 * it. bindViews loads a script bundle in the background through DoricJSLoaderManager and, when it
 * arrives, configures the DoricPanel view with the script text, the page name and the dataStr
 * argument from newInstance. onResume, onPause, onDestroy and onDestroyView forward to the panel's
 * onActivityResume, onActivityPause and onActivityDestroy. View lookups go through a per-id cache
 * in getViewById, which onDestroyView clears.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * Dialog hosting a Briralio panel loaded from a fixed bundle and fed dataStr. The user cannot cancel
 * it, and every dismissal posts RefreshPartsEvent.
 */
class BriralioActivityDialog : ManagedDialogFragment() {

    /**
     * Read from the arguments in bindViews and handed to the panel's config; it is null when
     * newInstance got null.
     */
    private var dataStr: String? = null

    override fun getLayoutId(): Int {
        return R.layout.live_layout_briralio_activity
    }

    /**
     * Reports a fixed priority of 1 to the ManagedDialogFragment base unless the dispatcher
     * supplies another value.
     */
    override fun getPriority(): Int? {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2707, 0)
        if (patch.isSupported) {
            return patch.result as Int?
        }
        AppMethodBeat.i(9573)
        return 1.also { AppMethodBeat.o(9573) }
    }

    override fun bindViews() {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2707, 1)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9574)
        var pageName = "TreasureBoxPrize"
        val filePath = "bundle://Live_${pageName}?update=false"
        dataStr = arguments?.getString("dataStr")
        // The load is asynchronous, so the panel stays unconfigured until onResult runs, which may
        // be after the fragment has resumed.
        DoricJSLoaderManager.getInstance().loadJSBundle(filePath)
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onFinish() {
                }

                // t is the loaded script text, which is passed with the page name and data to the
                // panel.
                override fun onResult(t: String) {
                    val patch = PatchDispatcher.dispatch(arrayOf(t), this, false, 2706, 0)
                    if (patch.isSupported) {
                        return
                    }
                    AppMethodBeat.i(9543)
                    getViewById(R.id.briralioPanel)?.let {
                            (it as DoricPanel).config(t, pageName, dataStr)
                        }
                    // Resuming right after config means a panel configured after the fragment's
                    // onResume has already run still gets its resume call.
                    getViewById(R.id.briralioPanel)?.let {
                            (it as DoricPanel).onActivityResume()
                        }
                    AppMethodBeat.o(9543)
                }

                // A load error is dropped, so the panel is left unconfigured and the dialog stays
                // open.
                override fun onError(e: Throwable?) {
                }
            })
        AppMethodBeat.o(9574)
    }

    override fun onDestroy() {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2707, 2)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9575)
        super.onDestroy()
        getViewById(R.id.briralioPanel)?.let {
                (it as DoricPanel).onActivityDestroy()
            }
        AppMethodBeat.o(9575)
    }

    override fun onResume() {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2707, 3)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9576)
        super.onResume()
        // Calls resume on every fragment resume, in addition to the one that follows config in
        // onResult.
        getViewById(R.id.briralioPanel)?.let {
                (it as DoricPanel).onActivityResume()
            }
        AppMethodBeat.o(9576)
    }

    override fun onPause() {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2707, 4)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9577)
        super.onPause()
        // Pauses the panel together with the fragment so its page stops along with the dialog.
        getViewById(R.id.briralioPanel)?.let {
                (it as DoricPanel).onActivityPause()
            }
        AppMethodBeat.o(9577)
    }

    override fun getAnimationStyle(): Int {
        return com.mivomex.common.R.style.MenuCenterDialogAnimation
    }

    /**
     * Shows the dialog directly on the given manager through show.
     */
    override fun showDialog(manager: FragmentManager?) {
        val patch = PatchDispatcher.dispatch(arrayOf(manager), this, false, 2707, 5)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9578)
        show(manager)
        AppMethodBeat.o(9578)
    }

    override fun onDismiss(dialog: DialogInterface) {
        val patch = PatchDispatcher.dispatch(arrayOf(dialog), this, false, 2707, 6)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9579)
        LiveHelper.postEvent(LiveEvent.RefreshPartsEvent)
        super.onDismiss(dialog)
        AppMethodBeat.o(9579)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(9584)
        // The panel is destroyed before super.onDestroyView, while this.view still exists, so
        // getViewById can still find it; the cache is cleared only after that.
        getViewById(R.id.briralioPanel)?.let {
                (it as DoricPanel).onActivityDestroy()
            }
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(9584)
    }

    /**
     * Lookup cache from view id to view, created lazily in getViewById and emptied in
     * clearViewCache.
     */
    private var viewCache3: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2707, 8)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9583)
        viewCache3?.clear()
        AppMethodBeat.o(9583)
    }

    override fun getViewById(id: Int): View? {
        val patch = PatchDispatcher.dispatch(arrayOf(id), this, false, 2707, 7)
        if (patch.isSupported) {
            return patch.result as View?
        }
        AppMethodBeat.i(9582)
        if (viewCache3 == null) {
            viewCache3 = HashMap()
        }
        // A stored null cannot be told apart from a missing entry, so ids that were not found are
        // searched again on each call.
        var view = viewCache3!![id]
        if (view == null) {
            val rootView = this.view
            // With no root view, as after onDestroyView, the method returns null and caches
            // nothing.
            if (rootView == null) {
                AppMethodBeat.o(9582)
                return null
            }
            view = rootView.findViewById(id)
            viewCache3!![id] = view
        }
        AppMethodBeat.o(9582)
        return view
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    companion object {
        fun newInstance(data: String?): BriralioActivityDialog {
            val patch = PatchDispatcher.dispatch(arrayOf(data), this, false, 2705, 0)
            if (patch.isSupported) {
                return patch.result as BriralioActivityDialog
            }
            AppMethodBeat.i(9539)
            return BriralioActivityDialog().also {
                // The "dataStr" key must match the one bindViews reads back.
                it.setArguments(Bundle().apply { putString("dataStr", data) })
                AppMethodBeat.o(9539)
            }
        }
    }
}
