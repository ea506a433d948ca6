/*
 * Shows a fixed-size popup that pairs an anchor and a user from a CpLoveInfo. Tapping an avatar
 * jumps to a live room or a profile, an action button fetches a scheme and routes to it, and a
 * countdown shows the remaining display time. newInstance puts the info into the arguments,
 * initViews reads it back and binds it through updateView, and refresh rebinds it while the dialog
 * is showing. The countdown timer and the request subscription live in fields and are released in
 * dismiss; the timer is also cancelled when the view is destroyed.
 */
package com.ixrovio.live.liveroom.pendantcontainer.cplove

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.im.msg.CpLoveInfo
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.LiveModule
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.ValentineScheme
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.live_dialog_cp_love.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LiveCpLoveDialog : ManagedDialogFragment() {

    /**
     * Only one timer is kept: startCountdown cancels the previous one before making a new one, so
     * a refresh never leaves two timers updating the same text.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the subscription from the latest action-button request, which dismiss disposes.
     */
    private var disposable: Disposable? = null

    override fun getLayoutId() = R.layout.live_dialog_cp_love
    override fun getDialogWidth() = LuxScreenUtil.dp2px(316f)
    override fun getThemeResId() = R.style.LivePopupDialogAnimation

    override fun initViews() {
        // The dialog has no way to set its height, so the window height is set here, once the
        // dialog window exists.
        dialog?.window?.attributes?.height = LuxScreenUtil.dp2px(548f)
        btnClose.setOnClickListener {
            dismiss()
            AutoTrackerHelper.onViewClick(it)
        }

        // The key must match the one written in newInstance. If the argument is missing or has
        // another type, nothing is bound and no exposure event is tracked.
        val cpLoveInfo = arguments?.getParcelable("cp_love_info") as? CpLoveInfo
        cpLoveInfo?.let {
            updateView(cpLoveInfo)

            //曝光埋点
            YppTracker.trackClickWithParams("ElementId-34B4BH38", "PageId-H89A69BG", null)
        }
    }

    /**
     * Does nothing unless the dialog is showing. Otherwise it rebinds every view and restarts the
     * countdown from the new times.
     */
    fun refresh(cpLoveInfo: CpLoveInfo) {
        if (dialog == null || !dialog!!.isShowing) {
            return
        }

        updateView(cpLoveInfo)
    }

    /**
     * A null anchor or user leaves that side's views as they were, so a refresh without one keeps
     * the old values.
     */
    private fun updateView(cpLoveInfo: CpLoveInfo) {
        cpLoveInfo.anchor?.let { anchor ->
            ivAnchorAvatar.loadUrl(anchor.avatar)
            ivAnchorAvatar.setOnClickListener {
                // For a live anchor the checks run in order: reserved state, then own uid, then
                // already in the same room, each returning after tracking once. Only if all pass
                // does it dismiss and navigate. A non-live anchor opens the profile instead.
                if (anchor.onLive == 1) {
                    if (LiveRepository.sharedInstance.isReserved) {
                        AutoTrackerHelper.onViewClick(it)
                        return@setOnClickListener
                    }

                    if (anchor.uid == LiveUserManager.getInstance().uid3) {
                        AutoTrackerHelper.onViewClick(it)
                        return@setOnClickListener
                    }

                    val liveRoomId = LiveRepository.sharedInstance.liveRoomId
                    if (liveRoomId == anchor.liveRoomId) {
                        LuxToast.show("已在直播间内")
                        AutoTrackerHelper.onViewClick(it)
                        return@setOnClickListener
                    }
                    // The dialog is dismissed before routing, so it is not left open over the new
                    // room.
                    dismiss()
                    ARouter.getInstance().build("xiaoxingqiu://plugin/LivePlugin?liveRoomId=${anchor.liveRoomId}").navigation()
                    //花瓣点击埋点
                    YppTracker.trackClickWithParams("ElementId-8A35G4E3", "PageId-H89A69BG", null)
                } else {
                    dismiss()
                    LiveModule.showUserProfile(anchor.uid)
                }
                AutoTrackerHelper.onViewClick(it)
            }
            ivAnchorGender
                .setImageResource(if (anchor.sex == 0) R.drawable.live_icon_female else R.drawable.live_icon_male)
            tvAnchorName.text = anchor.userName
        }

        // Same click rules as the anchor avatar, applied to the user's uid and room.
        cpLoveInfo.user?.let { user ->
            ivUserAvatar.loadUrl(user.avatar)
            ivUserAvatar.setOnClickListener {
                if (user.onLive == 1) {
                    if (LiveRepository.sharedInstance.isReserved) {
                        AutoTrackerHelper.onViewClick(it)
                        return@setOnClickListener
                    }

                    if (user.uid == LiveUserManager.getInstance().uid3) {
                        AutoTrackerHelper.onViewClick(it)
                        return@setOnClickListener
                    }

                    val liveRoomId = LiveRepository.sharedInstance.liveRoomId
                    if (liveRoomId == user.liveRoomId) {
                        LuxToast.show("已在直播间内")
                        AutoTrackerHelper.onViewClick(it)
                        return@setOnClickListener
                    }
                    dismiss()
                    ARouter.getInstance().build("xiaoxingqiu://plugin/LivePlugin?liveRoomId=${user.liveRoomId}").navigation()
                    //花瓣点击埋点
                    YppTracker.trackClickWithParams("ElementId-8A35G4E3", "PageId-H89A69BG", null)
                } else {
                    dismiss()
                    LiveModule.showUserProfile(user.uid)
                }
                AutoTrackerHelper.onViewClick(it)
            }
            ivUserGender
                .setImageResource(if (user.sex == 0) R.drawable.live_icon_female else R.drawable.live_icon_male)
            tvUserName.text = user.userName
        }

        btnOperate.apply {
            // The label and the scheme type sent below both come from isCurrentUserAnchor: type 1
            // for the anchor, 0 otherwise.
            text = if (LiveRepository.sharedInstance.isCurrentUserAnchor()) "查看榜单" else "去抢TOP1"
            // Only a button that is not disabled is enabled.
            isEnabled = cpLoveInfo.disableButton != true
            setOnClickListener {
                dismiss()
                disposable = LiveApi.getValentineSchemeByType(if (LiveRepository.sharedInstance.isCurrentUserAnchor()) 1 else 0)
                    .subscribeWith(object : XxqResultSubscriber<ValentineScheme>() {
                        override fun onSuccesses(t: ValentineScheme?) {
                            // A null response or scheme is passed to RouterUtils as it is.
                            RouterUtils.navigate(t?.scheme)
                        }
                    })
                //day点击埋点
                YppTracker.trackClickWithParams("ElementId-7273738A", "PageId-H89A69BG", null)
                AutoTrackerHelper.onViewClick(it)
            }
        }

        // Missing times become 0, which gives a zero span, so no countdown starts and the period
        // text stays hidden.
        startCountdown(cpLoveInfo.startTime ?: 0L, cpLoveInfo.endTime ?: 0L, cpLoveInfo.timePeriod)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }

    override fun dismiss() {
        countDownTimer?.cancel()
        disposable?.dispose()
        super.dismiss()
    }

    private fun startCountdown(startTime: Long, endTime: Long, timePeriod: String?) {
        // Old text and the period label are cleared before any early return, so values from an
        // earlier bind do not linger.
        countDownTimer?.cancel()
        tvCountdown.text = ""
        tvDuration.visibility = View.GONE

        // remaining display time in seconds, capped at one hour
        var mTime = endTime - startTime
        val millis = System.currentTimeMillis() / 1000
        if (endTime - millis < mTime) {
            mTime = endTime - millis
        }
        if (mTime > 3600) {
            mTime = 3600
        }
        // An end time already past, or end not after start, gives zero or less, and the dialog
        // shows no countdown.
        if (mTime <= 0) {
            return
        }
        countDownTimer = object : CountDownTimer(mTime * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val totalSeconds = millisUntilFinished / 1000
                // For example, 125 seconds left shows as 02:05. Because of the one-hour cap the
                // largest value is 60:00.
                val formatTime = String.format(Locale.CHINA, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
                tvCountdown?.text = "剩余展示时间 $formatTime"
            }

            override fun onFinish() {
                tvCountdown?.text = ""
                tvDuration?.visibility = View.GONE
            }
        }
        countDownTimer?.start()
        // The period text is shown only when a countdown actually started, since the early return
        // above skips this step.
        if (!timePeriod.isNullOrEmpty()) {
            tvDuration.visibility = View.VISIBLE
            tvDuration.text = timePeriod
        }

    }

    /**
     * Touching outside does not close the dialog. It closes through the close button, an avatar
     * tap that navigates, or the action button.
     */
    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }



    companion object {

        /**
         * Stores the info under the key that initViews reads back.
         */
        fun newInstance(cpLoveInfo: CpLoveInfo): LiveCpLoveDialog {
            val fragment = LiveCpLoveDialog()
            val bundle = Bundle()
            bundle.putParcelable("cp_love_info", cpLoveInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
