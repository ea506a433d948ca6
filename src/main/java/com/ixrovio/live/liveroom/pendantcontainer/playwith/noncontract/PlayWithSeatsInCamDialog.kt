/*
 * Shows the non-contract layout in a dialog fragment anchored to the bottom of the screen, and
 * caches view lookups in a map keyed by id. getRootView first checks that the fragment is added
 * and then goes through getViewById, which fills the cache lazily from the fragment's view.
 * onDestroy empties the cache through clearViewCache after the superclass teardown. Several
 * methods first call PatchDispatcher and, when it reports isSupported, return its result and skip
 * the rest of the body.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description 一起玩面板
 *
 */
class PlayWithSeatsInCamDialog : ManagedDialogFragment() {

    companion object {
        fun newInstance() : PlayWithSeatsInCamDialog {
            // When the dispatcher handles the call, its result is cast to this type and returned,
            // and no instance is built here.
            PatchDispatcher.dispatch(arrayOf(), this, false, 5813, 0).apply {
                if (isSupported) {
                    return result as PlayWithSeatsInCamDialog
                }
            }
            AppMethodBeat.i(57703);
            val dialog = PlayWithSeatsInCamDialog()
            AppMethodBeat.o(57703);
            return dialog;
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.live_view_dialog_noncontract
    }

    fun initWindow() {
    }

    fun getRootView(): View? {
        PatchDispatcher.dispatch(arrayOf(), this, false, 5814, 0).apply {
            if (isSupported) {
                return result as View?
            }
        }
        AppMethodBeat.i(57704);
        // Returns null when the fragment is not added, so it never reaches getViewById for a
        // fragment that is not attached; every exit path calls AppMethodBeat.o with the same
        // number as the opening i.
        return if (!isAdded()) {
            AppMethodBeat.o(57704);
            null
        } else {
            val view= getViewById(R.id.rootView) as RelativeLayout?
            AppMethodBeat.o(57704);
            view
        }
    }


    override fun onDestroyView() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 5814, 1).apply {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(57705);
        super.onDestroyView()
        AppMethodBeat.o(57705);
    }

    override fun onDestroy() {
        AppMethodBeat.i(57709);
        super.onDestroy()
        // Runs after super.onDestroy so that cached views from this instance are not kept past its
        // destruction.
        clearViewCache();
        AppMethodBeat.o(57709);
    }


    /**
     * ------------------------------ 缓存View ------------------------------
     */
    private var viewCache61: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 5814, 3).apply {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(57708);
        viewCache61?.clear()
        AppMethodBeat.o(57708);
    }

    override fun getViewById(id: Int): View? {
        PatchDispatcher.dispatch(arrayOf(id), this, false, 5814, 2).apply {
            if (isSupported) {
                return result as View?
            }
        }
        AppMethodBeat.i(57707);
        // The map is created on first lookup, so the cache stays null until a view is requested.
        if (viewCache61 == null) {
            viewCache61 = HashMap()
        }
        var view = viewCache61?.get(id)
        // A miss and a cached null look the same here, so an id that findViewById could not
        // resolve is searched again on every call.
        if (view == null) {
            val contentView = this.view
            // Before onCreateView, or after the view is destroyed, this.view is null, and the
            // lookup returns null without caching anything.
            if (contentView == null) {
                AppMethodBeat.o(57707);
                return null
            }
            view = contentView.findViewById(id)
            viewCache61?.put(id, view)
        }
        AppMethodBeat.o(57707);
        return view
    }
    /**
     * ------------------------------ 缓存View ------------------------------
     */
}
