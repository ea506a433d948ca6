/*
 * Shows a bottom dialog with an anchor's avatar and name, a fixed tip and a jump button, using the
 * arguments packed by newInstance. initViews fills the views, queues a dismiss 5 seconds later
 * through a Handler and records an exposure event. onPause removes a pending dismiss and remembers
 * it, and onResume queues a new full 5-second dismiss. The operate button dismisses, opens the
 * stored uri through ARouter when it is not empty and records a click event; onDismiss clears
 * everything still queued.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.BaseBottomDialog
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

class GuideAirTicketDialog : BaseBottomDialog() {

    companion object {
        /**
         * The keys written here must match the keys read in initViews and onOperateClick, which
         * fall back to an empty string when a key is missing.
         */
        fun newInstance(uri: String, uid: String, anchorAvatar: String, username: String): GuideAirTicketDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(uri, uid, anchorAvatar, username), this, false, 3749, 0)
            if (result.isSupported) {
                return result.result as GuideAirTicketDialog
            }
            AppMethodBeat.i(39357)
            val dialog = GuideAirTicketDialog()
            dialog.setArguments(Bundle().apply {
                putString("uri", uri)
                putString("anchorUid", uid)
                putString("anchorAvatar", anchorAvatar)
                putString("username", username)
            })
            AppMethodBeat.o(39357)
            return dialog
        }
    }

    /**
     * True only when onPause removed a pending dismiss, so onResume restarts the timer only if it
     * had not yet fired.
     */
    private var timerPaused = false

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * dialog; that thread must have one.
     */
    private val dismissHandler: Handler

    init {
        AppMethodBeat.i(39425)
        // Any message closes the dialog; message code 0 is the only one ever sent.
        dismissHandler = Handler(object : Handler.Callback {
            override fun handleMessage(message: Message): Boolean {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 3750, 0)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                AppMethodBeat.i(39393)
                dismiss()
                AppMethodBeat.o(39393)
                // Returning false lets Handler's own handleMessage run too; the plain Handler
                // created here does nothing more there.
                return false
            }
        })
        AppMethodBeat.o(39425)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 3751, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39414)
        super.onDismiss(dialog)
        // The null token removes every queued message, so a pending dismiss cannot fire once the
        // dialog is closed.
        dismissHandler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(39414)
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3751, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39418)
        super.initViews()
        // The !! makes a missing view id throw instead of failing silently.
        requireView().findViewById<TextView>(R.id.tvName)!!.text = requireArguments().getString("username", "")
        requireView().findViewById<TextView>(R.id.tvDescription)!!.text = getString(R.string.live_shuffling_air_ticket_tip)
        requireView().findViewById<TextView>(R.id.btnOperate)!!.text = getString(R.string.live_shuffling_air_ticket_jump)
        requireView().findViewById<YppImageView>(R.id.ivAvatar)!!.setShapeMode(1)
            .load(requireArguments().getString("anchorAvatar", ""))

        requireView().findViewById<YppImageView>(R.id.ivAvatar)!!.scaleType = ImageView.ScaleType.CENTER_CROP

        // The auto-dismiss starts here; onPause and onResume pause and restart it by looking for
        // message code 0.
        dismissHandler.sendEmptyMessageDelayed(0, 5000)
        // 埋点
        YppTracker.trackEvent("ElementId-B4HF6934", "PageId-H89A69BG", mapOf("anchorId" to requireArguments().getString("anchorUid", "")))
        AppMethodBeat.o(39418)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3751, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39420)
        super.onResume()
        if (timerPaused) {
            timerPaused = false
            // The restart uses the full 5000ms, not the time left: a dialog paused at 3 seconds
            // stays up another 5 seconds after resuming, 8 in all.
            dismissHandler.sendEmptyMessageDelayed(0, 5000)
        }
        AppMethodBeat.o(39420)
    }

    override fun onPause() {
        super.onPause()
        // If the dismiss already fired or was never queued, nothing is removed and timerPaused
        // stays false.
        if (dismissHandler.hasMessages(0)) {
            dismissHandler.removeMessages(0)
            timerPaused = true
        }
    }

    override fun onOperateClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3751, 3).isSupported) {
            return
        }
        AppMethodBeat.i(39423)
        dismiss()
        val uri = requireArguments().getString("uri", "")
        // An empty or missing uri skips navigation, but the click event below is still recorded.
        if (!TextUtils.isEmpty(uri)) {
            ARouter.getInstance().build(Uri.parse(uri)).navigation()
        }
        // 埋点
        YppTracker.trackEvent("ElementId-G95B5F24", "PageId-H89A69BG", mapOf("anchorId" to requireArguments().getString("anchorUid", "")))
        AppMethodBeat.o(39423)
    }
}
