/*
 * Offers opening, upgrading or renewing noble status through a button whose text and route depend
 * on three arguments: the level, the boundary level, and the value stored under "nobleName".
 * newInstance writes these into the Bundle. initViews reads them back once and shares them with
 * the button listener through its closure. A click logs a tracked event for logged-in users, opens
 * either the renewal route or the open/upgrade route, and then dismisses the dialog. onStart also
 * sets system UI flags on the dialog's decor view after the base class has started it.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.ProviderServiceUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class NobleOpenDialog : BaseDialogFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_noble_open
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun getAnimationStyle(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2967, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18172)
        super.onStart()
        // The window exists only once the dialog is shown, so this runs after super.onStart and
        // tolerates a null dialog or window.
        val window = dialog?.window
        val decorView = window?.decorView
        decorView?.setSystemUiVisibility(2822)
        AppMethodBeat.o(18172)
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2967, 1).isSupported) {
            return
        }
        AppMethodBeat.i(18173)
        val level = requireArguments().getInt("level")
        // When the keys are absent, the boundary defaults to 3 and nobleName to 0; level has no
        // explicit default, so getInt returns 0.
        val barrageBoundary = requireArguments().getInt("barrageBoundary", 3)
        val nobleId = requireArguments().getInt("nobleName", 0)
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvCloseNobleDialog))
        requireView().findViewById<TextView>(R.id.tvCloseNobleDialog)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2965, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(18164)
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(18164)
            }
        })
        requireView().findViewById<LuxButton>(R.id.btnNoble)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2966, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(18165)
                val isLogin = AccountService.getInstance().isLogin()
                if (isLogin) {
                    // This String level shadows the Int argument only inside this block; the
                    // routing check below still compares the Int argument.
                    val level = ProviderServiceUtil.accountInfoService.getAccountInfo()?.noble?.level?.toString() ?: "0"
                    YppTracker.trackClickWithParams("ElementId-65658GA6", "PageId-H89A69BG", mapOf("nobleLevel" to level))
                }
                // For example, nobleName 2 with level 4 and boundary 3 goes to renewal, while
                // nobleName 2 with level 2 goes to upgrade with 3 as the target.
                if (nobleId == 2 && level >= barrageBoundary) {
                    //续费
                    RouterUtils.openNobleScheme(7)
                } else {
                    //开通升级
                    RouterUtils.openNobleLevelScheme(barrageBoundary, 7)
                }
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(18165)
            }
        })
        // For example, nobleName 0 shows the open text, 1 with level 2 below boundary 3 shows the
        // upgrade text, and 2 with level 3 or more shows the renew text. When nobleName is neither
        // 0 nor 2 and level is at or above the boundary, no branch matches and the button keeps
        // its layout text.
        if (nobleId == 0) {
            requireView().findViewById<LuxButton>(R.id.btnNoble)!!.setText("开通贵族")
        } else if (nobleId != 0 && level < barrageBoundary) {
            requireView().findViewById<LuxButton>(R.id.btnNoble)!!.setText("升级贵族")
        } else if (nobleId == 2 && level >= barrageBoundary) {
            requireView().findViewById<LuxButton>(R.id.btnNoble)!!.setText("续费贵族")
        }
        AppMethodBeat.o(18173)
    }

    override fun getDialogWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2967, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(18175)
        // The width is a fixed 270dp converted to pixels, the same as the emoji introduction
        // dialog.
        val width = LuxScreenUtil.dp2px(270f)
        AppMethodBeat.o(18175)
        return width
    }

    companion object {
        /**
         * anchorSet is stored as "barrageBoundary", and a null myNobleLevel is stored as 0, which
         * makes the button offer opening.
         */
        fun newInstance(level: Int, anchorSet: Int, myNobleLevel: Int?): NobleOpenDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(level, anchorSet, myNobleLevel), this, false, 2964, 0)
            if (result.isSupported) {
                return result.result as NobleOpenDialog
            }
            AppMethodBeat.i(18149)
            val dialog = NobleOpenDialog()
            val bundle = Bundle()
            bundle.putInt("level", level)
            bundle.putInt("barrageBoundary", anchorSet)
            bundle.putInt("nobleName", myNobleLevel ?: 0)
            dialog.arguments = bundle
            AppMethodBeat.o(18149)
            return dialog
        }
    }
}
