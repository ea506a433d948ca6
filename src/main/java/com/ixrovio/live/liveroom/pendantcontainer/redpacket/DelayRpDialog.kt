/*
 * Shows one delayed red packet in a live room as a dialog whose look and text follow the packet
 * state that DelayRpDialogHelper loads. initView reads the arguments, wires the three buttons and
 * sets the helper callback, and that callback shows one of three screens: a countdown before the
 * packet opens, a lucky or lost result view, or an unable-to-receive screen. DelayRpDialogDecor
 * holds the visibility and image choice for the background, the two doors and the button. The
 * fragment changes that model and then calls notifyAdapter, which pushes it into the views through
 * the adapter set in initView. The shared RedPacketCounter drives the countdown through
 * countdownListener, which is registered in initView and removed in onDismiss and onDestroyView. A
 * successful receive slides the doors apart and reports the met condition to the IFinishTask given
 * to newInstance.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.utils.TextUtils
import com.github.florent37.kotlin.pleaseanimate.please
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.DelayRpDialogDecor
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.DelayRpDialogHelper
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.RedPacketCounter
import com.ixrovio.live.pages.view.CropYppImageView
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * The page id string is repeated literally as the page argument of the click event in initView, so
 * the two must be changed together.
 */
@PageId(name = "PageId-FGFF7G67")
class DelayRpDialog : ManagedDialogFragment() {

    companion object {
        /**
         * Builds the dialog with its three arguments in the bundle. The finish listener is kept
         * only in a field, so when it is null showReceiveSuccess skips the condition report.
         */
        fun newInstance(
                roomId: String,
                isFans: Boolean,
                rpInfo: CRoomRedPacketMessage.RedPacketInfo,
                iFinishTask: IFinishTask
        ): DelayRpDialog {
            val dialog = DelayRpDialog()
            val bundle = Bundle()
            // These keys must match the ones initView reads back: roomId, is_fans and
            // redpacket_info.
            bundle.putString("roomId", roomId)
            bundle.putBoolean("is_fans", isFans)
            bundle.putParcelable("redpacket_info", rpInfo)
            dialog.arguments = bundle
            dialog.setFinishTask(iFinishTask)
            return dialog
        }
    }

    /**
     * Called only from showReceiveSuccess, and only when the success bean has a non-zero condition
     * type, with that type and its condition value.
     */
    interface IFinishTask {
        fun onConditionFinished(conditionType: Int, conditionValue: String?)
    }

    private var finishTask: IFinishTask? = null

    fun setFinishTask(task: IFinishTask?) {
        this.finishTask = task
    }

    /**
     * True from showPrepare until the counter reports that it has finished; updateBottomText shows
     * the queue hint only while this is set.
     */
    private var prepared: Boolean = false
    private var fansMember: Boolean = false
    /**
     * Taken from the arguments; when it is null, local drawables are used and the queue size
     * counts as 0.
     */
    private var redPacketInfo: CRoomRedPacketMessage.RedPacketInfo? = null
    /**
     * The last bean shown by showPrepare, kept so the bottom text can be worked out again when the
     * countdown ends.
     */
    private var prepareBean: RedPacketInfoBean? = null
    /**
     * Copy of the condition type saved by showPrepare; it stays 0 until showPrepare runs, which
     * selects the generic tap text.
     */
    private var conditionType = 0

    private val helper: DelayRpDialogHelper = DelayRpDialogHelper()
    private val decor: DelayRpDialogDecor = DelayRpDialogDecor()

    /**
     * Receives each tick of the shared counter. It is held in a val so that the same lambda
     * instance is passed to addListener and removeListener. It calls requireView, so it must be
     * removed before the view goes away.
     */
    private val countdownListener: (time: String, isFinished: Boolean) -> Unit = { time, finished ->
        requireView().requireViewById<TextView>(R.id.tvDelay).text = time
        if (finished) {
            // Cleared before updateBottomText so the queue hint hides once the countdown ends. For
            // example, with queueSize 3 the hint shows during the countdown and disappears at
            // zero, unless a type 3 or 4 packet has a fans club description.
            prepared = false
            prepareBean?.let {
                updateBottomText(it)
            }
            // At the end of the countdown, the tap prompt replaces the countdown and the action
            // text.
            requireView().requireViewById<TextView>(R.id.tvTap).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.tvDelay).visibility = View.GONE
            requireView().requireViewById<TextView>(R.id.tvActionText).visibility = View.GONE
            // conditionType is the value stored by showPrepare, not helper.getConditionType().
            requireView().requireViewById<TextView>(R.id.tvTap).text = when (conditionType) {
                // Only types 2 and 1 get their own prompt; types 0, 3, 4 and any other value use
                // the generic action text.
                2 -> getString(R.string.live_room_rp_barrage)
                1 -> getString(R.string.live_room_rp_follow)
                else -> getString(R.string.live_room_rp_action)
            }
        }
    }

    override fun getLayoutRes() = R.layout.live_dialog_delay_rp

    override fun getThemeRes(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun getDialogWidth(): Int {
        return LuxScreenUtil.dp2px(360f)
    }

    /**
     * Every call also runs bg(), including the two calls from showReceiveSuccess. The 318dp result
     * is both the window height (the base class sizes the window with it) and the distance used by
     * the door animation.
     */
    override fun getDialogHeight(): Int {
        bg()
        return LuxScreenUtil.dp2px(318f)
    }

    /**
     * Clears the helper's disposables and removes the counter listener. The listener removal is
     * repeated in onDestroyView, so whichever of the two runs first stops ticks from reaching a
     * lambda that calls requireView.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        helper.clearDisposables()
        RedPacketCounter.getInstance().removeListener(countdownListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RedPacketCounter.getInstance().removeListener(countdownListener)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // Sets the window height to 318dp; through getDialogHeight this also makes the window
        // background transparent.
        dialog?.window?.attributes?.height = getDialogHeight()

        // Each of the three click streams keeps only the first click in any 500 ms window, and
        // each subscription is handed to addDisposable.
        addDisposable(RxView.clicks(requireView().requireViewById<TextView>(R.id.close))
                .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    dismiss()
                }))
        addDisposable(RxView.clicks(requireView().requireViewById<TextView>(R.id.question))
                .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    DelayRpDialogHelper.openFansGroupRules()
                }))
        // The button acts only while tvTap is visible. onReceiveStart hides tvTap and onFailure
        // shows it again, so taps made while a receive is in progress do nothing.
        addDisposable(RxView.clicks(requireView().requireViewById<YppImageView>(R.id.ivGoldBg))
                .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    if (requireView().requireViewById<TextView>(R.id.tvTap).visibility == View.VISIBLE) {
                        // When the user cannot receive (status 2) and the condition is a fans one
                        // (3 or 4), the tap switches to portrait, opens the fans group page and
                        // closes the dialog. Every other case records the click and starts a
                        // receive.
                        if (helper.getUserStatus() == 2
                                && (helper.getConditionType() == 3 || helper.getConditionType() == 4)) {
                            LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
                            DelayRpDialogHelper.openFansGroupPage()
                            dismiss()
                        } else {
                            YppTracker.trackEvent("ElementId-A5B62A85",
                                    "PageId-FGFF7G67", mapOf(
                                    "status" to 2.toString(),
                                    "openType" to helper.getConditionType().toString(),
                                    "roomId" to LiveRepository.getInstance().liveRoomId))
                            helper.receiveRedPacket()
                            // The status is read again after receiveRedPacket has been called, so
                            // the source click is tracked only if the helper reports status 1 at
                            // that point.
                            if (helper.getUserStatus() == 1) {
                                LiveTraceUtil.trackSourceClick("7", "")
                            }
                        }
                    }
                }))

        IconFontUtils.applyIconFont(requireView().requireViewById<TextView>(R.id.close))
        IconFontUtils.applyIconFont(requireView().requireViewById<TextView>(R.id.question))
        DinFontUtils.applyCondensedTypeface(requireView().requireViewById<TextView>(R.id.tvDelay))

        // Stays empty when there are no arguments or no roomId key; the helper and the tracker
        // extras both receive this value.
        var roomId = ""
        arguments?.let {
            roomId = it.getString("roomId") ?: ""
            fansMember = it.getBoolean("is_fans")
            redPacketInfo = it.getParcelable("redpacket_info")
            helper.setIds(roomId, redPacketInfo?.redPacketId)
        }
        YppTracker.addFragmentExtras(this, mapOf("roomId" to roomId))

        // Registered before loading so that the countdown started by showPrepare already has a
        // listener.
        RedPacketCounter.getInstance().addListener(countdownListener)
        // Copies the decor model into the views. Each image changes visibility only when it
        // differs, and when visible it loads either the model's URL (for a network source) or a
        // bundled drawable.
        decor.setAdapter(object: DelayRpDialogDecor.OnDecorAdapter {
            @SuppressLint("SetTextI18n")
            override fun onModelUpdated(model: DelayRpDialogDecor.DecorModel) {
                val netSource = DelayRpDialogDecor.isNetSource(redPacketInfo)
                // Returns early when the fragment no longer has a view holding the background
                // image, so a late notify does not reach requireView.
                if (view?.findViewById<CropYppImageView>(R.id.redBagBgNormal) == null) return
                if (requireView().requireViewById<CropYppImageView>(R.id.redBagBgNormal).visibility != model.backgroundVisibility) {
                    requireView().requireViewById<CropYppImageView>(R.id.redBagBgNormal).visibility = model.backgroundVisibility
                }
                if (model.backgroundVisibility == View.VISIBLE) {
                    if (netSource) {
                        requireView().requireViewById<CropYppImageView>(R.id.redBagBgNormal).loadUrl(model.dialogBackground)
                    } else {
                        requireView().requireViewById<CropYppImageView>(R.id.redBagBgNormal).loadResource(R.drawable.live_redbag_bg_normal)
                    }
                }

                if (requireView().requireViewById<CropYppImageView>(R.id.ivTopDoor).visibility != model.upCoverVisibility) {
                    requireView().requireViewById<CropYppImageView>(R.id.ivTopDoor).visibility = model.upCoverVisibility
                }
                if (model.upCoverVisibility == View.VISIBLE) {
                    if (netSource) {
                        requireView().requireViewById<CropYppImageView>(R.id.ivTopDoor).loadUrl(model.dialogUpCover)
                    } else {
                        requireView().requireViewById<CropYppImageView>(R.id.ivTopDoor).loadResource(R.drawable.live_redbag_bg_cover)
                    }
                }
                if (requireView().requireViewById<CropYppImageView>(R.id.ivTopDoorError).visibility != model.upCoverErrorVisibility) {
                    requireView().requireViewById<CropYppImageView>(R.id.ivTopDoorError).visibility = model.upCoverErrorVisibility
                }
                if (model.upCoverErrorVisibility == View.VISIBLE) {
                    if (netSource) {
                        requireView().requireViewById<CropYppImageView>(R.id.ivTopDoorError).loadUrl(model.dialogUpCoverError)
                    } else {
                        requireView().requireViewById<CropYppImageView>(R.id.ivTopDoorError).loadResource(R.drawable.live_redbag_bg_cover_disable)
                    }
                }

                if (requireView().requireViewById<CropYppImageView>(R.id.ivBottomDoor).visibility != model.underCoverVisibility) {
                    requireView().requireViewById<CropYppImageView>(R.id.ivBottomDoor).visibility = model.underCoverVisibility
                }
                if (model.underCoverVisibility == View.VISIBLE) {
                    if (netSource) {
                        requireView().requireViewById<CropYppImageView>(R.id.ivBottomDoor).loadUrl(model.dialogUnderCover)
                    } else {
                        requireView().requireViewById<CropYppImageView>(R.id.ivBottomDoor).loadResource(R.drawable.live_redbag_bg_bottom)
                    }
                }

                if (requireView().requireViewById<YppImageView>(R.id.ivGoldBg).visibility != model.buttonVisibility) {
                    requireView().requireViewById<YppImageView>(R.id.ivGoldBg).visibility = model.buttonVisibility
                }
                if (model.buttonVisibility == View.VISIBLE) {
                    if (netSource) {
                        // animated picks the moving image (the GIF URL or the raw rolling
                        // resource) and otherwise the static button image.
                        if (model.animated) requireView().requireViewById<YppImageView>(R.id.ivGoldBg).loadUrl(model.dialogButtonGif)
                        else requireView().requireViewById<YppImageView>(R.id.ivGoldBg).loadUrl(model.dialogButton)
                    } else {
                        if (model.animated) requireView().requireViewById<YppImageView>(R.id.ivGoldBg).loadResource(R.raw.live_redbag_icon_rolling)
                        else requireView().requireViewById<YppImageView>(R.id.ivGoldBg).loadResource(R.drawable.live_redbag_icon)
                    }
                }

                // The close and question colors are changed only for a network source. A value
                // that Color.parseColor rejects throws, is ignored, and leaves the old colors in
                // place.
                if (netSource) {
                    try {
                        val color = Color.parseColor(model.buttonColor)
                        requireView().requireViewById<TextView>(R.id.close).setTextColor(color)
                        requireView().requireViewById<TextView>(R.id.question).setTextColor(color)
                    } catch (e: Exception) {
                    }
                }
            }
        })

        // onInfoReceived chooses the screen by userStatus: 0 is the countdown, 1 is the result
        // stub (lucky or lost) and 2 is the unable screen. Any other status shows nothing new, but
        // the bottom text is still updated.
        helper.setCallback(object: DelayRpDialogHelper.OnDelayRpCallback {
            override fun onInfoReceived(bean: RedPacketInfoBean, hasMore: Boolean) {
                when (bean.userStatus) {
                    0 -> showPrepare(bean)
                    1 -> {
                        if (bean.isLuckyRp) {
                            bindRpStub(requireView().findViewById(R.id.luckStub), bean)
                            // Tracker status values used in this class: 1 and 2 for the countdown,
                            // 3 for lost, 4 for lucky and 5 for unable.
                            YppTracker.addFragmentExtras(this@DelayRpDialog, mapOf("status" to "4"))
                        } else {
                            bindRpStub(requireView().findViewById(R.id.lostStub), bean)
                            YppTracker.addFragmentExtras(this@DelayRpDialog, mapOf("status" to "3"))
                        }
                    }
                    2 -> {
                        showUnable(bean, fansMember, hasMore)
                        YppTracker.addFragmentExtras(this@DelayRpDialog, mapOf("status" to "5"))
                    }
                }
                updateBottomText(bean)
            }

            // Switches the button to its moving image and hides tvTap, which blocks the button's
            // click handler until onFailure or onSuccess.
            override fun onReceiveStart() {
                decor.setButtonState(animated = true)
                decor.notifyAdapter(true)
                requireView().requireViewById<TextView>(R.id.tvTap).visibility = View.GONE
            }

            override fun onFailure() {
                decor.setButtonState(animated = false)
                decor.notifyAdapter(true)
                requireView().requireViewById<TextView>(R.id.tvTap).visibility = View.VISIBLE
            }

            // Hides the prepare panel before the doors slide open.
            override fun onSuccess(bean: RedPacketInfoBean) {
                decor.setButtonState(animated = false)
                decor.notifyAdapter(true)
                requireView().requireViewById<ConstraintLayout>(R.id.rootPrepare).visibility = View.GONE
                showReceiveSuccess(bean)
            }
        })
        // Called only after the callback is set, so that every result reaches the screens above.
        helper.loadRedPacketInfo()

        // Starting decor: background, both doors and button visible. Only a local source is pushed
        // to the views right away here. For a network source, checkNetSource is given the packet
        // info and the prepare panel.
        decor.setBackgroundVisibility(View.VISIBLE)
        decor.setUpCoverVisibility(View.VISIBLE)
        decor.setUnderCoverVisibility(View.VISIBLE)
        decor.setButtonState(View.VISIBLE)
        if (!DelayRpDialogDecor.isNetSource(redPacketInfo)) {
            LogUtil.info("RedPacket dialog local source load")
            decor.notifyAdapter(true)
        }
        decor.checkNetSource(redPacketInfo, requireView().requireViewById<ConstraintLayout>(R.id.rootPrepare))
    }

    /**
     * Inflates a result stub and binds the bean to it; landscape is applied before bind. A missing
     * stub gives null, and then nothing is shown.
     */
    private fun bindRpStub(vs: ViewStub?, bean: RedPacketInfoBean) {
        vs?.let {
            val rpView = it.inflate() as RpView?
            if (it.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && rpView != null) {
                rpView.applyLandscape()
            }
            rpView?.bind(bean)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showPrepare(bean: RedPacketInfoBean) {
        // This local copy hides the field of the same name until it is written to the field
        // further down.
        val conditionType = bean.baseInfo.conditionType
        requireView().requireViewById<ConstraintLayout>(R.id.rootPrepare).visibility = View.VISIBLE
        // When there is a task row, the avatar's top margin becomes 21dp.
        if (conditionType != 0) {
            val avatarParams = requireView().requireViewById<YppImageView>(R.id.ivAvatar).layoutParams as ConstraintLayout.LayoutParams
            avatarParams.topMargin = LuxScreenUtil.dp2px(21f)
            requireView().requireViewById<YppImageView>(R.id.ivAvatar).layoutParams = avatarParams
        }
        requireView().requireViewById<YppImageView>(R.id.ivAvatar).loadUrl(bean.baseInfo.senderAvatar)
        // Longer names keep their first 10 characters plus "...". For example, a 15-character name
        // shows characters 0 to 9.
        if (bean.baseInfo.senderName.length > 10) {
            // "的红包" is appended to the name in both branches.
            requireView().requireViewById<TextView>(R.id.tvName).text = "${bean.baseInfo.senderName.subSequence(0, 10)}...的红包"
        } else {
            requireView().requireViewById<TextView>(R.id.tvName).text = "${bean.baseInfo.senderName}的红包"
        }

        if (conditionType != 0) {
            requireView().requireViewById<FrameLayout>(R.id.rootTask).visibility = View.VISIBLE
            val builder = SpanUtils()
            builder.append(bean.baseInfo.conditionTypeDesc + "：")
            builder.setForegroundColor(Color.parseColor("#FFD9D9"))
            // Type 4 shows the fans club name instead of the condition value, or an empty string
            // when there is no fans member info.
            if (bean.baseInfo.conditionType == 4) {
                builder.append(bean.fansMemberInfo?.fansClubName ?: "")
            } else {
                builder.append(bean.baseInfo.conditionValue)
            }
            requireView().requireViewById<TextView>(R.id.tvTask).text = builder.create()
            // The listener stays registered and runs on every layout pass: task text that wraps
            // onto more than one line is start-aligned, and single-line text is centred.
            requireView().requireViewById<TextView>(R.id.tvTask).viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (requireView().requireViewById<TextView>(R.id.tvTask).lineCount > 1) {
                        requireView().requireViewById<TextView>(R.id.tvTask).gravity = Gravity.START
                    } else {
                        requireView().requireViewById<TextView>(R.id.tvTask).gravity = Gravity.CENTER
                    }
                }
            })
        }

        val seconds = bean.baseInfo.startCountDown
        // For example, 60 seconds records status "1", while 50 or fewer records "2".
        if (seconds > 50) {
            YppTracker.addFragmentExtras(this@DelayRpDialog, mapOf("status" to "1"))
        } else {
            YppTracker.addFragmentExtras(this@DelayRpDialog, mapOf("status" to "2"))
        }

        prepared = true
        prepareBean = bean
        this.conditionType = conditionType
        // Stops whatever the shared counter is running before starting it again from this packet's
        // seconds.
        RedPacketCounter.getInstance().stopCountdown()
        RedPacketCounter.getInstance().startCountdown(seconds)
    }

    @SuppressLint("SetTextI18n")
    private fun showUnable(bean: RedPacketInfoBean, fansMember: Boolean, hasMore: Boolean) {
        val conditionType = bean.baseInfo.conditionType
        requireView().requireViewById<ConstraintLayout>(R.id.rootPrepare).visibility = View.VISIBLE
        // When hasMore is true the unable reason is animated in; when false it is simply shown.
        // Both branches show the error door and the bottom door.
        if (hasMore) {
            decor.setUpCoverErrorVisibility(View.VISIBLE)
            decor.setUnderCoverVisibility(View.VISIBLE)

            // Starts at alpha 0 so that the animations below can fade it in even though it is made
            // visible further down.
            requireView().requireViewById<TextView>(R.id.tvUnableReceive).alpha = 0f
            if (conditionType != 0) {
                // Over 700 ms the avatar moves 45 from the top of its parent. When that starts,
                // the task views fade out over 350 ms and then the reason fades in over 350 ms.
                // Views are looked up through the nullable view, so a detached fragment animates
                // nothing.
                please(700L) {
                    val avatar = this@DelayRpDialog.view?.findViewById<YppImageView>(R.id.ivAvatar)
                    if (avatar != null) {
                        animate(avatar) { topOfItsParent(45f) }
                    }
                }.withStartAction {
                    // second stage: task views first, then the unable reason
                    please(350L) {
                        val rootTask = this@DelayRpDialog.view?.findViewById<FrameLayout>(R.id.rootTask)
                        if (rootTask != null) {
                            animate(rootTask) { invisible() }
                            val tvTask = this@DelayRpDialog.view?.findViewById<TextView>(R.id.tvTask)
                            if (tvTask != null) {
                                animate(tvTask) { invisible() }
                            }
                        }
                    }.thenCouldYou(350L) {
                        val tvUnableReceive = this@DelayRpDialog.view?.findViewById<TextView>(R.id.tvUnableReceive)
                        if (tvUnableReceive != null) {
                            animate(tvUnableReceive) { visible() }
                        }
                    }.start()
                }.start()
            } else {
                // With no task, the reason fades in and moves 19 from the top of its parent over
                // 700 ms.
                please(700L) {
                    val tvUnableReceive = this@DelayRpDialog.view?.findViewById<TextView>(R.id.tvUnableReceive)
                    if (tvUnableReceive != null) {
                        animate(tvUnableReceive) {
                            visible()
                            topOfItsParent(19f)
                        }
                    }
                }.start()
            }
        } else {
            decor.setUpCoverErrorVisibility(View.VISIBLE)
            decor.setUnderCoverVisibility(View.VISIBLE)
            // Without animation, only fans conditions get the 21dp avatar margin, and the full
            // name is shown with no suffix or shortening.
            if (conditionType == 3 || conditionType == 4) {
                val avatarParams = requireView().requireViewById<YppImageView>(R.id.ivAvatar).layoutParams as ConstraintLayout.LayoutParams
                avatarParams.topMargin = LuxScreenUtil.dp2px(21f)
                requireView().requireViewById<YppImageView>(R.id.ivAvatar).layoutParams = avatarParams
            }
            requireView().requireViewById<YppImageView>(R.id.ivAvatar).loadUrl(bean.baseInfo.senderAvatar)
            requireView().requireViewById<TextView>(R.id.tvName).text = bean.baseInfo.senderName
        }
        requireView().requireViewById<TextView>(R.id.tvUnableReceive).visibility = View.VISIBLE
        requireView().requireViewById<TextView>(R.id.tvUnableReceive).text = bean.noAccessReason

        // A user who is not a fans member, on a type 3 or 4 packet, gets a prompt to join the fans
        // circle. A type 4 member below the required level gets the level prompt. Every other case
        // hides the button and all button texts.
        if ((conditionType == 3 || conditionType == 4) && !fansMember) {
            decor.setButtonState(View.VISIBLE)
            requireView().requireViewById<TextView>(R.id.tvActionText).visibility = View.GONE
            requireView().requireViewById<TextView>(R.id.tvTap).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.tvTap).text = getString(R.string.live_room_rp_fans_circle)
            requireView().requireViewById<TextView>(R.id.tvDelay).visibility = View.GONE
        } else if (conditionType == 4 && !helper.isFansLevelReached()) {
            decor.setButtonState(View.VISIBLE)
            requireView().requireViewById<TextView>(R.id.tvActionText).visibility = View.GONE
            requireView().requireViewById<TextView>(R.id.tvTap).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.tvTap).text = getString(R.string.live_room_rp_fans_circle_level)
            requireView().requireViewById<TextView>(R.id.tvDelay).visibility = View.GONE
        } else {
            decor.setButtonState(View.GONE)
            requireView().requireViewById<TextView>(R.id.tvActionText).visibility = View.GONE
            requireView().requireViewById<TextView>(R.id.tvTap).visibility = View.GONE
            requireView().requireViewById<TextView>(R.id.tvDelay).visibility = View.GONE
        }
        // A single notify pushes all the door and button changes made above.
        decor.notifyAdapter(true)
    }

    private fun showReceiveSuccess(bean: RedPacketInfoBean) {
        // The doors slide open over 450 ms unless the success bean still reports status 2. Each
        // door moves 318dp: the top door upward and the bottom door downward. Each getDialogHeight
        // call here also resets the transparent background.
        if (bean.userStatus != 2) {
            please(450L) {
                animate(requireView().requireViewById<CropYppImageView>(R.id.ivTopDoor)) {
                    decor.setUpCoverVisibility(View.VISIBLE)
                    decor.notifyAdapter(true)
                    translateY(0f, -getDialogHeight().toFloat())
                }
                animate(requireView().requireViewById<CropYppImageView>(R.id.ivBottomDoor)) {
                    decor.setUnderCoverVisibility(View.VISIBLE)
                    decor.notifyAdapter(true)
                    translateY(0f, getDialogHeight().toFloat())
                }
            }.start()
        }
        // The condition is reported whenever the type is non-zero, including the status 2 case
        // that skips the animation.
        if (bean.baseInfo.conditionType != 0) {
            finishTask?.onConditionFinished(bean.baseInfo.conditionType, bean.baseInfo.conditionValue)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateBottomText(bean: RedPacketInfoBean) {
        // On the result screen (status 1) the bottom text is always hidden.
        if (bean.userStatus == 1) {
            requireView().requireViewById<TextView>(R.id.redPacketBottomText).visibility = View.GONE
            return
        }
        val size = redPacketInfo?.queueSize ?: 0
        // Needs more than one packet in the queue and a countdown in progress. For example,
        // queueSize 2 shows the queue text with "2", while queueSize 1 hides it.
        if (size > 1 && prepared) {
            requireView().requireViewById<TextView>(R.id.redPacketBottomText).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.redPacketBottomText).text = getString(R.string.live_room_rp_queue_text, size.toString())
        } else {
            requireView().requireViewById<TextView>(R.id.redPacketBottomText).visibility = View.GONE
        }
        val conditionType = bean.baseInfo.conditionType
        // For fans conditions, a non-empty fans club description replaces the queue text and makes
        // the bottom text visible.
        if (conditionType == 3 || conditionType == 4) {
            val fansClubAttraction = bean.fansClubAttraction
            if (fansClubAttraction != null && !TextUtils.isEmpty(fansClubAttraction.desc)) {
                requireView().requireViewById<TextView>(R.id.redPacketBottomText).visibility = View.VISIBLE
                requireView().requireViewById<TextView>(R.id.redPacketBottomText).text = fansClubAttraction.desc
            }
        }
        // Only a type 1 packet records the content source event.
        if (conditionType == 1) {
            LiveTraceUtil.trackSourceContent("7", "")
        }
    }

    /** The window's own background gives way to the dialog's art. */
    private fun bg() {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
