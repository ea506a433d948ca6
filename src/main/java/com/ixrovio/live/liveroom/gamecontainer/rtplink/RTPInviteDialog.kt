/*
 * Shows a bottom-anchored dialog with no dim and no full-screen mode that hosts a Doric panel.
 * initViews loads a JS bundle asynchronously. When the bundle arrives, it configures the panel
 * with the script, the "VoiceNoticeBar" name and the string stored by newInstance. The fragment's
 * resume, pause and dismiss are forwarded to the panel as activity resume, pause and destroy.
 * Panel lookups go through an id cache that is emptied when the view is destroyed.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class RTPInviteDialog : ManagedDialogFragment() {
    companion object {
        /**
         * The data goes under "briralio_data", the key loadBriralioPanel reads back, so both must stay
         * in step.
         */
        fun newInstance(data: String): RTPInviteDialog {
            AppMethodBeat.i(53615)
            val bundle = Bundle()
            bundle.putString("briralio_data", data)
            val dialog = RTPInviteDialog()
            dialog.arguments = bundle
            AppMethodBeat.o(53615)
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_rtp_invite
    }

    override fun initViews() {
        AppMethodBeat.i(53618)
        // If arguments is missing, data is null and is passed to the panel as null. If only the
        // key is missing, the empty default is used.
        val data = arguments?.getString("briralio_data", "")
        val bundle = "bundle://Live_VoiceNoticeBar"
        // Loading is asynchronous, so the panel is configured only in onResult. Until then, the
        // lifecycle calls below reach a panel that has not been configured.
        DoricJSLoaderManager.getInstance().loadJSBundle(bundle).setCallback(object : AsyncResult.Callback<String> {
            override fun onFinish() {
            }

            override fun onResult(s: String) {
                AppMethodBeat.i(53616)
                (getViewById(R.id.briralioPanel) as DoricPanel?)?.config(s, "VoiceNoticeBar", data)

                // Resume the panel once the script has been loaded
                (getViewById(R.id.briralioPanel) as DoricPanel?)?.onActivityResume()
                AppMethodBeat.o(53616)
            }

            override fun onError(e: Throwable?) {
            }
        })
        AppMethodBeat.o(53618)
    }

    override fun onResume() {
        AppMethodBeat.i(53619)
        super.onResume()
        (getViewById(R.id.briralioPanel) as DoricPanel?)?.onActivityResume()
        AppMethodBeat.o(53619)
    }

    override fun onPause() {
        AppMethodBeat.i(53620)
        super.onPause()
        (getViewById(R.id.briralioPanel) as DoricPanel?)?.onActivityPause()
        AppMethodBeat.o(53620)
    }

    /**
     * The panel is destroyed on dismissal, not when the view is destroyed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(53621)
        super.onDismiss(dialog)
        (getViewById(R.id.briralioPanel) as DoricPanel?)?.onActivityDestroy()
        AppMethodBeat.o(53621)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(53625)
        super.onDestroyView()
        // The cache is cleared here so that a later view for this fragment is never handed
        // children of the destroyed view.
        clearViewCache()
        AppMethodBeat.o(53625)
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Maps an id to a view for getViewById. It is created lazily on the first lookup.
     */
    private var viewCache37: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        AppMethodBeat.i(53624)
        viewCache37?.clear()
        AppMethodBeat.o(53624)
    }

    // Looks up a child of the fragment's view once and caches it by id
    override fun getViewById(id: Int): View? {
        AppMethodBeat.i(53623)
        if (viewCache37 == null) viewCache37 = HashMap()
        // A cached null counts as a miss, so an id that was not found earlier is searched for
        // again. When the root view is missing, null is returned and nothing is cached.
        var view: View? = viewCache37!![Integer.valueOf(id)]
        if (view == null) {
            val rootView = this.view
            if (rootView == null) {
                AppMethodBeat.o(53623)
                return null
            }
            view = rootView.findViewById(id)
            viewCache37!![Integer.valueOf(id)] = view
        }
        AppMethodBeat.o(53623)
        return view
    }
}
