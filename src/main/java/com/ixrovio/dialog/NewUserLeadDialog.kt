/*
 * Presents a lead dialog with a close button and a receive button, dimmed at 0.8, that an outside
 * touch cannot close. initView wires both buttons and then records a tracker click. Closing stores
 * a per-user flag in GeneralPreference, keyed by the account uid, and dismisses the dialog.
 * Receiving only runs receiveAction, if one is set, and records tracking. onDestroyView runs the
 * base teardown, then stops and releases the image animations.
 */
package com.ixrovio.dialog

import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import kotlin.Unit

class NewUserLeadDialog : BaseQueueDialogFragment() {

    override fun getLayoutResId(): Int = R.layout.homepage_dialog_new_user_lead_layout

    /**
     * Callback run by the receive button. Its setter is private, so only this class can assign it,
     * and while it is null the button only records tracking.
     */
    var receiveAction: (()-> Unit)? = null
        private set


    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun cancelOnTouchOutside(): Boolean {
        return false
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 469, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37463)
        bindClickListeners()
        YppTracker.trackClick("ElementId-5A54AA56", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d")
        AppMethodBeat.o(37463)
    }

    private fun bindClickListeners() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 469, 1).isSupported) {
            return
        }
        AppMethodBeat.i(37464)
        requireView().findViewById<TextView>(R.id.tvClose)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 467, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37451)
                // The current UserInfo comes from AccountService, and its uid forms the preference
                // key below. For example, uid 42 writes true under Xxq_42.
                val userInfo = AccountService.getInstance().getService<UserInfo>(UserInfo::class.java)
                // Remember per user that the lead dialog was closed
                GeneralPreference.getInstance().put("Xxq_${userInfo.uid}",true)
                YppTracker.trackClick("ElementId-3H9B68FH", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d")
                this@NewUserLeadDialog.dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(37451)
            }
        })
        requireView().findViewById<TextView>(R.id.tvNowReceive)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 468, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37455)
                // This handler does not dismiss the dialog itself; it only runs the callback and
                // tracks the click.
                receiveAction?.invoke()
                YppTracker.trackClick("ElementId-2E28HHCA", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d")
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(37455)
            }
        })
        AppMethodBeat.o(37464)
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 469, 3).isSupported) {
            return
        }
        AppMethodBeat.i(37466)
        // The base teardown runs first. Then the animation on yppNewUserAnimation is stopped and
        // the one on luxNowReceive is released, both views found through requireView.
        super.onDestroyView()
        requireView().findViewById<YppImageView>(R.id.yppNewUserAnimation)!!.stopAnimation()
        requireView().findViewById<YppImageView>(R.id.luxNowReceive)!!.releaseAnimation()
        AppMethodBeat.o(37466)
    }
}
