/*
 * Shows a bottom-anchored dialog in which the user picks a playback time range for one video and
 * then posts that choice on EventBus. `newInstance` stores the title and id in the fragment
 * arguments. `startTime` and `endTime` are filled only by `PlayTimeSelectEvent`, which this dialog
 * receives while registered, from `onCreate` until `onDestroy`. Tapping the select row opens
 * `LiveVideoTimeSelectDialog`, and the `ShowSettingEvent` messages from that dialog drive the in
 * and out animation here. The right toolbar button posts `PlayBackSettingsEvent` and dismisses,
 * but only when a range is set and not stale. Leaving while a range is set goes through a
 * confirmation alert.
 */
package com.ixrovio.anchorcenter.livevideo

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.PlayBackSettingsEvent
import com.ixrovio.anchorcenter.data.event.PlayTimeSelectEvent
import com.ixrovio.anchorcenter.data.event.ShowSettingEvent
import com.ixrovio.anchorcenter.utils.TimeExtensions
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.anchorcenter_dialog_video_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveVideoSettingDialog : BaseDialogFragment() {

    /**
     * A value of 0 means "not chosen", and `hasSelectedTime` needs both values non-zero.
     * `startTime` is compared with `System.currentTimeMillis`, so it is taken as epoch
     * milliseconds.
     */
    private var startTime = 0L
    private var endTime = 0L

    companion object {
        /**
         * The keys "videoTitle" and "videoId" must match the reads in `initViews` and in the
         * right-button handler.
         */
        fun newInstance(videoTitle: String, videoId: Long): LiveVideoSettingDialog {
            // When the dispatch result reports `isSupported`, its object is returned and no new
            // dialog is built; the same early-return pattern opens every method below.
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(videoTitle, videoId), this, false, 1219, 0)
            if (result.isSupported) {
                return result.result as LiveVideoSettingDialog
            }
            AppMethodBeat.i(9127)
            val dialog = LiveVideoSettingDialog().apply {
                val bundle = Bundle()
                bundle.putString("videoTitle", videoTitle)
                bundle.putLong("videoId", videoId)
                arguments = bundle
            }
            AppMethodBeat.o(9127)
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.anchorcenter_dialog_video_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 1226, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9160)
        super.onCreate(savedInstanceState)
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AppMethodBeat.o(9160)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1226, 1).isSupported) {
            return
        }
        AppMethodBeat.i(9164)
        // Unregistering before `super.onDestroy` stops bus events from reaching a fragment that is
        // being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        AppMethodBeat.o(9164)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGoneAnim(event: ShowSettingEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 1226, 2).isSupported) {
            return
        }
        AppMethodBeat.i(9167)
        if (event.show) {
            contentView.animation = AnimationUtils.loadAnimation(requireContext(), R.anim.default_dialog_in)
            contentView.animation.start()
        } else {
            contentView.animation = AnimationUtils.loadAnimation(requireContext(), R.anim.default_dialog_out)
            contentView.animation.start()
        }
        AppMethodBeat.o(9167)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun timeSelect(videoObj: PlayTimeSelectEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoObj), this, false, 1226, 3).isSupported) {
            return
        }
        AppMethodBeat.i(9170)
        startTime = videoObj.startTime
        endTime = videoObj.endTime

        if (hasSelectedTime()) {
            tvSelectVideoTime.text = TimeExtensions.formatTimeRange(startTime, endTime)
            tvToolbarRight?.setTextColor(getColor(R.color.lux_c40))
        } else {
            tvSelectVideoTime.text = "请选择时间段"
            tvToolbarRight?.setTextColor(getColor(R.color.lux_c5))
        }

        // The outside-touch setting depends on the selection, so it is recomputed on every event:
        // with a range chosen, outside touches stop cancelling the dialog.
        dialog?.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
        AppMethodBeat.o(9170)
    }

    private fun hasSelectedTime(): Boolean {
        // Both values must be non-zero; for example, start=1000 and end=0 counts as nothing
        // selected.
        return startTime != 0L && endTime != 0L
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1226, 5)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(9180)
        // Returns true only while no range is chosen, so a chosen range cannot be lost to a stray
        // outside tap.
        val canceledOnTouchOutside = !hasSelectedTime()
        AppMethodBeat.o(9180)
        return canceledOnTouchOutside
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1226, 6).isSupported) {
            return
        }
        AppMethodBeat.i(9183)
        super.onResume()
        LogUtil.log("onResume")
        AppMethodBeat.o(9183)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 1226, 7).isSupported) {
            return
        }
        AppMethodBeat.i(9185)
        super.onActivityCreated(savedInstanceState)
        LogUtil.log("onActivityCreated")
        AppMethodBeat.o(9185)
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1226, 8).isSupported) {
            return
        }
        AppMethodBeat.i(9187)
        tvToolbarLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1220, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(9128)
                // With a range chosen, the user must confirm before it is discarded; without one,
                // the dialog closes at once.
                if (hasSelectedTime()) {
                    showTipDialog()
                } else {
                    dismiss()
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(9128)
            }
        })

        dialog?.window?.decorView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1221, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(9129)
                // Without a range, this listener does nothing.
                if (hasSelectedTime()) {
                    showTipDialog()
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(9129)
            }
        })

        tvToolbarRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1222, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(9132)
                // With no range, a tap does nothing beyond tracking, and the dialog stays open.
                if (startTime != 0L && endTime != 0L) {
                    // 开始时间超过5分钟后视为失效
                    if (System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
                        // For example, a start 6 minutes ago gives 360000 > 300000, so it is
                        // rejected. Posting (0, 0) comes back to `timeSelect`, which clears both
                        // fields and restores the placeholder, while the dialog stays open.
                        // Tracking and `AppMethodBeat.o` run here because the early return skips
                        // the common tail.
                        LuxToast.show("当前时间已失效，请重新设置")
                        EventBus.getDefault().post(PlayTimeSelectEvent(0, 0))
                        AutoTrackerHelper.onViewClick(view)
                        AppMethodBeat.o(9132)
                        return
                    }
                    // `arguments?.getLong` is null when there are no arguments, and that nullable
                    // value is passed through `toLongOrZero` as the video id.
                    EventBus.getDefault().post(
                        PlayBackSettingsEvent(
                            arguments?.getLong("videoId").toLongOrZero,
                            startTime,
                            endTime
                        )
                    )
                    dismiss()
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(9132)
            }
        })

        IconFontUtils.setIcon(ifArrow, R.string.lego_font_icon_forward1)
        tvVideoTitle.text = arguments?.getString("videoTitle")

        clSelectVideo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1223, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(9135)
                // Always starts the picker with start time 0 and `isStartPage` true. Showing it on
                // `parentFragmentManager` makes it a sibling of this dialog rather than a child.
                LiveVideoTimeSelectDialog.newInstance(0L, true).show(parentFragmentManager, null)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(9135)
            }
        })
        AppMethodBeat.o(9187)
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    private fun showTipDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1226, 4).isSupported) {
            return
        }
        AppMethodBeat.i(9175)
        // The positive button dismisses this settings dialog and drops the chosen range. The
        // negative button only records the click, so this dialog stays open.
        LuxAlertDialog.Builder(requireContext())
                .setMessage("确定放弃设置吗？")
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, which: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialogInterface, which), this, false, 1224, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(9136)
                        dismiss()
                        AutoTrackerHelper.onDialogClick(dialogInterface, which)
                        AppMethodBeat.o(9136)
                    }
                })
                .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, which: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialogInterface, which), this, false, 1225, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(9137)
                        AutoTrackerHelper.onDialogClick(dialogInterface, which)
                        AppMethodBeat.o(9137)
                    }
                })
                .show()
        AppMethodBeat.o(9175)
    }
}
