/*
 * Shows the header of a multi-round flag PK during a video link: round icon, countdown, flag bar
 * and score progress. PK state comes from the bound link data or from a server fetch, is kept in
 * pkModel, and is drawn by updatePkView, which also passes it on to the footer. Round and final
 * result messages change pkModel in place and open a result dialog; closing that dialog draws the
 * view again. SEI data starts a refetch when the stream reports a later state or round.
 * bindLinkData, setFooter and setFragmentManagerProvider must run before onLinkStateChanged or any
 * result message, and release (also run on detach) cancels pending animation, the countdown and
 * requests.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.flag

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.FlagPKStageInfo
import com.ixrovio.baselive.im.msg.LinkFlagResultMessage
import com.ixrovio.baselive.im.msg.LiveLinkPKResultMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveConstants
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKProgressContainer
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.liveroom.gamecontainer.link.base.formatDuration
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.dialog.LinkFlagRoundResultPanel
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.ixrovio.livecommon.link.entity.FlagStageModel
import com.ixrovio.livecommon.link.entity.PKRoomModel
import com.ixrovio.livecommon.link.utils.addRoundResult
import com.ixrovio.livecommon.link.utils.sanitizeBuffInfo
import com.ixrovio.livecommon.link.utils.toFlagRoundResult
import com.ixrovio.livecommon.link.utils.toRoomPkInfo
import com.ixrovio.livecommon.link.utils.toStageInfo
import com.ixrovio.livecommon.link.widget.AnimationPoint
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.ixrovio.baselive.im.msg.PKBuffInfo
import com.velvatra.util.log.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_layout_link_flag_pk_header.view.*

class LiveLinkFlagPKHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IDriverDecorView, ILiveLinkDecorGameView {
    private var data: AVLinkData? = null
    private var extraData: AVLinkExtraData? = null
    private var timeStamp: Long = 0
    // Set by setFooter; updatePkView and playRoundBegin pass the model and the visibility changes
    // on to it.
    private var footer: LiveLinkFlagPKFooter? = null
    // Kept so release can remove a round-begin animation that is still queued on ivRoundIcon.
    private var animRunnable: Runnable? = null
    // Current PK state, replaced by updatePkView and changed in place by applyResult; while null,
    // result messages and SEI data are ignored.
    private var pkModel: FlagPkModel? = null
    // Only one countdown runs at a time; the old one is disposed before a new one writes to
    // tvLinkTime.
    private var countDownDisposable: Disposable? = null
    // Read once from the provider; applyResult dereferences it with !!, so it must be set before
    // any result message arrives.
    private var fragmentManager: FragmentManager? = null
    // Holds the PK info requests so release can cancel them.
    private val disposables = CompositeDisposable()

    // When false, roundView is told to shift its flag top margin.
    private var initialFlag: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_link_flag_pk_header, this, true)

        DinFontUtils.applyAlternateTypeface(tvLinkTime)
        tvLinkTime.setBackgroundResource(R.drawable.live_bg_video_link_time_bottom)
    }

    override fun setPopup(popup: View?) {
    }

    override fun setFooter(footer: View?) {
        // The cast needs a non-null LiveLinkFlagPKFooter; any other view or null throws.
        this.footer = footer as LiveLinkFlagPKFooter
    }

    override fun bindLinkData(
        data: AVLinkData,
        extraData: AVLinkExtraData,
        initialFlag: Boolean
    ) {
        this.data = data
        this.extraData = extraData
        this.timeStamp = extraData.timeStamp
        this.initialFlag = initialFlag
    }

    override fun onLinkStateChanged(withPk: Boolean, animate: Boolean) {
        // A detached view skips this, since release may already have cleared its timers and
        // requests.
        if (!isAttachedToWindow) return
        roundView.updateFlagTopMargin(!initialFlag)
        // With a PK already running, the flag info bound in extraData is drawn as the first
        // display; otherwise the state is fetched from the server.
        if (withPk) {
            updatePkView(extraData?.flagInfo, animate, restore = false, isFirst = true)
        } else {
            fetchPkInfo(animate)
        }
    }

    private fun fetchPkInfo(animate: Boolean) {
        // Without a room id no request is sent and the view stays as it is.
        if (TextUtils.isEmpty(LiveRepository.sharedInstance.liveRoomId)) {
            LogUtil.i("[LiveRoom][LinkProcess] LiveLinkFlagPKHeader liveroomId is null")
            return
        }
        LiveApiNew.getFlagPkInfo(LiveRepository.sharedInstance.liveRoomId).subscribeWith(object : XxqResultSubscriber<FlagPkModel>() {
            override fun onSuccesses(model: FlagPkModel?) {
                handleFlagPkInfo(model)
            }

            private fun handleFlagPkInfo(model: FlagPkModel?) {
                // The buff info is cleaned before drawing so the progress container gets the
                // cleaned values.
                model?.pkBuffInfo?.sanitizeBuffInfo()
                updatePkView(model, animate, restore = false)
            }

            // A failure only logs and shows a toast; pkModel stays unchanged.
            override fun onFailure(reason: String) {
                super.onFailure(reason)
                LogUtil.e("VideoLinkPkHeader PK信息获取失败")
                ToastUtil.showToast("PK信息获取失败")
            }
        }).addTo(disposables)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // Messages can arrive off the main thread, so all view work is posted to it.
        runOnUiThread {
            if (message is AVPKLinkScoreChangeMessage) {
                // During the punishment state (2), score changes are dropped so the progress bar
                // keeps its final values.
                if (pkModel?.state == 2) return@runOnUiThread
                pkProgressContainer.onPkScoreChanged(message)
            } else if (message is LinkFlagResultMessage) {
                pkModel ?: return@runOnUiThread
                // The next stage's buff is cleaned before applyResult copies it into pkModel.
                message.nextStage?.pkBuffInfo.sanitizeBuffInfo()
                applyResult(message, null)
            } else if (message is LiveLinkPKResultMessage) {
                pkModel ?: return@runOnUiThread
                applyResult(null, message)
            }
        }
    }

    // restore is true only when drawing again after a round-result dialog: the round animation is
    // delayed 1 s and the progress bar is reset instead of being fed the stored scores. A null
    // model is ignored.
    private fun updatePkView(model: FlagPkModel?, animate: Boolean, restore: Boolean, isFirst: Boolean = false) {
        model ?: return
        pkModel = model
        // Stages 1 to 3 have their own icon; any other stage keeps the icon already shown.
        when (model.stage) {
            1 -> ivRoundIcon.setImageResource(R.drawable.livecommon_seize_flag_round_one)
            2 -> ivRoundIcon.setImageResource(R.drawable.livecommon_seize_flag_round_two)
            3 -> ivRoundIcon.setImageResource(R.drawable.livecoomon_seize_flag_round_three)
            else -> {
            } // Do nothing.
        }

        // The elapsed time is subtracted from a millisecond value. Example: duration "300" with
        // 45,500 ms elapsed gives 254,500 ms, so 254 s, because integer division drops the rest.
        val startTime = ServerTimeUtils.calculateElapsedTime(model.startTime.toLongOrZero)
        val surplusTimeInMs = (model.duration.intOrZero() * 1000 - startTime)
        val surplusTimeInSec = surplusTimeInMs / 1000

        // State 1 runs a "PK" countdown and the round animation; state 2 runs the punishment
        // countdown and shows the result. Other states only update the flag bar and the footer.
        when (model.state) {
            1 -> {
                startCountDown(surplusTimeInSec, "PK")
                playRoundBegin(animate, model.toStageInfo(), isFirst, restore)
                if (restore) {
                    findViewById<PKProgressContainer>(R.id.pkProgressContainer)?.reset()
                } else {
                    sendScoreMessage(model.myRoomPkInfo, model.otherRoomPkInfo, model.pkBuffInfo)
                }
            }
            2 -> {
                startCountDown(surplusTimeInSec, "惩罚时间")
                ivRoundIcon.visibleOrInvisible(false)
                resultView.showResult(model.myRoomPkInfo?.result.orEmpty(), animate)
                showDecorView(false)
                footer?.showFooterView(false)
            }
        }
        // Both sides must be present; each stage result lights or marks that stage's flag on the
        // matching side of the bar.
        if (model.myRoomPkInfo != null && model.otherRoomPkInfo != null) {
            model.myRoomPkInfo?.pkStageList?.forEach { stage ->
                barFlagPK.updateOurSideState(stage.result.orEmpty(), stage.stage.intOrZero())
            }
            model.otherRoomPkInfo?.pkStageList?.forEach { stage ->
                barFlagPK.updateFrontSideState(stage.result.orEmpty(), stage.stage.intOrZero())
            }
        }
        footer?.setFlagPkModel(model, animate, restore)
    }

    // withDelay receives updatePkView's restore flag.
    private fun playRoundBegin(
        animate: Boolean,
        stageInfo: FlagPKStageInfo?,
        isFirst: Boolean,
        withDelay: Boolean
    ) {
        stageInfo ?: return
        // When animated, the header and footer appear once roundView begins its exit. Otherwise
        // they appear at once, and the exit hook is replaced with an empty one so an earlier hook
        // does not run.
        if (animate) {
            roundView.setOutBeginBlock {
                showDecorView(animate)
                footer?.showFooterView(animate)
            }
        } else {
            roundView.setOutBeginBlock {}
            showDecorView(animate)
            footer?.showFooterView(animate)
        }
        // The icon is hidden while the round animation plays and shown again when it ends.
        ivRoundIcon.visibleOrInvisible(false)
        roundView.setOutFinishBlock {
            ivRoundIcon.visibleOrInvisible(true)
            // The guide popup is posted so it opens after the current layout pass.
            if (LivePreference.getInstance().needShowFlagGuide()) {
                val popup = LiveLinkFlagGuidePopup(context)
                post {
                    val offsetX = LuxScreenUtil.getScreenWidth() * 3 / 4 + LuxScreenUtil.dp2px(LiveConstants.getVideoRatio()) - LuxScreenUtil.dp2px(43f)
                    popup.showPopupWindow(0, offsetX)
                }
            }
        }
        // The icon's window position is read when the runnable runs, so roundView animates toward
        // where the icon is at that moment.
        animRunnable = Runnable {
            if (!isAttachedToWindow) return@Runnable
            val point = IntArray(2)
            ivRoundIcon.getLocationInWindow(point)
            val animPoint = AnimationPoint(
                ivRoundIcon.width,
                ivRoundIcon.height,
                point[0],
                point[1]
            )
            roundView.show(animPoint, stageInfo, isFirst)
        }
        // A 1000 ms delay when restoring after a result dialog, else none.
        val delay = select(withDelay, 1000L, 0L)
        animRunnable?.let { ivRoundIcon.postDelayed(it, delay) }
        ivRoundIcon.setOnClickListener {
            LuxToast.show("点亮2面旗帜即可获胜")
        }
    }

    // Exactly one argument is expected to be non-null: a round result (flag message) or the final
    // PK result (pk message).
    private fun applyResult(flagMessage: LinkFlagResultMessage?, pkMessage: LiveLinkPKResultMessage?) {
        if (flagMessage != null) {
            // Without a pkResult nothing changes and no dialog opens.
            val pkResult = flagMessage.pkResult ?: return
            pkModel?.let {
                if (flagMessage.hasNextStage()) {
                    it.startTime = flagMessage.nextStage?.startTime
                    it.stage = flagMessage.nextStage?.stage
                    it.state = flagMessage.nextStage?.state
                    it.duration = flagMessage.nextStage?.duration
                    it.pkBuffInfo = flagMessage.nextStage?.pkBuffInfo
                }

                // Empty room models are created so the round result has somewhere to be appended.
                if (it.myRoomPkInfo == null) {
                    it.myRoomPkInfo = PKRoomModel()
                }
                if (it.otherRoomPkInfo == null) {
                    it.otherRoomPkInfo = PKRoomModel()
                }
                it.myRoomPkInfo?.addRoundResult(FlagStageModel(flagMessage.currentStage, pkResult.myRoomPKResult?.result))
                it.otherRoomPkInfo?.addRoundResult(FlagStageModel(flagMessage.currentStage, pkResult.otherRoomPKResult?.result))
            }
            // Anchors the dialog to this round's flag on the bar; a missing stage becomes 0.
            val stage = flagMessage.currentStage.intOrZero()
            val dialog = LinkFlagRoundResultPanel.newInstance(
                flagMessage.toFlagRoundResult(),
                barFlagPK.getFlagPoint(stage)
            )
            dialog.setDismissCallback {
                if (!isAttachedToWindow) return@setDismissCallback
                updatePkView(pkModel, false, true)
            }
            dialog.show2(fragmentManager!!)
        } else if (pkMessage != null) {
            // Stage is not copied, so the final round result is recorded under the stage already
            // in pkModel.
            pkModel?.let {
                it.startTime = pkMessage.startTime
                it.state = pkMessage.state
                it.duration = pkMessage.duration

                if (it.myRoomPkInfo == null) {
                    it.myRoomPkInfo = PKRoomModel()
                }
                if (it.otherRoomPkInfo == null) {
                    it.otherRoomPkInfo = PKRoomModel()
                }
                it.myRoomPkInfo?.result = pkMessage.myRoomPKResult?.gameResult
                it.otherRoomPkInfo?.result = pkMessage.otherRoomPKResult?.gameResult
                it.myRoomPkInfo?.addRoundResult(FlagStageModel(it.stage, pkMessage.myRoomPKResult?.result))
                it.otherRoomPkInfo?.addRoundResult(FlagStageModel(it.stage, pkMessage.otherRoomPKResult?.result))
            }
            val dialog = LinkFlagRoundResultPanel.newInstance(
                pkMessage.toFlagRoundResult(),
                barFlagPK.getFlagPoint(pkModel?.stage ?: 1)
            )
            dialog.setDismissCallback {
                if (!isAttachedToWindow) return@setDismissCallback
                // Drawn again with animation and without restore; a state of 2 then shows the
                // punishment countdown and the result.
                updatePkView(pkModel, true, false)
            }
            dialog.show2(fragmentManager!!)
        }
    }

    // After a 200 ms fade-in, or at once, state 1 starts the bar's round timeout for the current
    // stage; any other state cancels it.
    private fun showDecorView(animate: Boolean) {
        if (animate) {
            please(200L) {
                headerPKLayout.alpha = 0f
                headerPKLayout.visibleOrInvisible(true)
                animate(headerPKLayout) {
                    visible()
                }
            }.withEndAction {
                if (pkModel?.state != 1) {
                    barFlagPK.cancelReset()
                } else {
                    val stage = pkModel?.stage.intOrZero()
                    barFlagPK?.setRoundTimeout(stage)
                }
            }.start()
        } else {
            headerPKLayout.visibleOrInvisible(true)
            if (pkModel?.state != 1) {
                barFlagPK.cancelReset()
            } else {
                val stage = pkModel?.stage.intOrZero()
                barFlagPK?.setRoundTimeout(stage)
            }
        }
    }

    // Cancels the queued round animation, the countdown and pending fetches. Calling it again is
    // harmless because the countdown reference is cleared.
    override fun release() {
        barFlagPK?.clearFlagImages()
        ivRoundIcon.removeCallbacks(animRunnable)
        countDownDisposable?.dispose()
        countDownDisposable = null
        disposables.clear()
    }

    override fun onLiveEvent(event: LiveEvent) {
    }

    // Builds a score-change message from the stored room info so the progress bar shows the
    // current scores without waiting for a server message.
    private fun sendScoreMessage(myRoomPkInfo: PKRoomModel?, otherRoomPkInfo: PKRoomModel?, pkBuffInfo: PKBuffInfo?) {
        // 模拟PK积分变化消息
        val message = AVPKLinkScoreChangeMessage().apply {
            this.pkBuffInfo = pkBuffInfo
            this.myRoomPkInfo = myRoomPkInfo.toRoomPkInfo()
            this.otherRoomPkInfo = otherRoomPkInfo.toRoomPkInfo()
        }
        pkProgressContainer.onPkScoreChanged(message)
    }

    // A non-positive value returns early, leaving any running countdown and the text as they are.
    // intervalRange emits 0..seconds once a second starting at once, mapped to seconds minus the
    // tick: for 3 it shows 3, 2, 1, 0. The first text has no label until the first tick replaces
    // it.
    private fun startCountDown(seconds: Long, label: String) {
        if (seconds <= 0) return
        countDownDisposable?.dispose()
        tvLinkTime.text = formatDuration(seconds)
        countDownDisposable = Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
            .map { seconds - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val duration = formatDuration(it)
                tvLinkTime.text = "$label $duration"
            }
    }

    // Only a later state, or a later round while both are in state 1, starts a refetch. Example:
    // pkModel state 1 stage 1 and SEI state 1 stage 2 fetches again; equal or lower values are
    // ignored.
    override fun onSeiData(data: SEIData) {
        if (data !is SEIData.FlagPKLinkData || pkModel == null) return
        if (data.stage == null || data.state == null) return
        when {
            data.state.intOrZero() > pkModel?.state.intOrZero() -> {
                fetchPkInfo(false)
            }
            data.state.intOrZero() == pkModel?.state.intOrZero() && data.state.intOrZero() == 1 -> {
                if (data.stage.intOrZero() > pkModel?.stage.intOrZero()) {
                    fetchPkInfo(false)
                }
            }
        }
    }

    // The provider is called only here, so a manager it returns later is never seen.
    override fun setFragmentManagerProvider(function: () -> FragmentManager?) {
        fragmentManager = function.invoke()
    }

    // Timers and requests are stopped before the view finishes detaching.
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }
}
