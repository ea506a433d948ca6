/*
 * Drives the in-room "FLAPPY_BOKE" game overlay from video-stream SEI data, room lifecycle
 * callbacks and live events. The first FlappyBokeGameView SEI packet stores the stream size and
 * the v and isPC flags, then inflates the game view; every packet after that only updates the
 * view's state. When the game view reports that a player entered or exited, the component updates
 * the shared GameStatus, shows or hides the mask, and publishes or removes a FlappyBookTopMargin.
 * requestLayout then places the game view using maskTopMargin, so the mask code has to run before
 * it. An apply dialog is opened from panel or bridge events and is dismissed on exit, destroy and
 * room switches.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.github.pengfeizhou.jscore.JSONBuilder
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.GameApplyCancelMessage
import com.ixrovio.baselive.im.msg.GameApplyMessage
import com.ixrovio.baselive.im.msg.GameEndMessage
import com.ixrovio.baselive.im.msg.GameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.GameObserver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.FlappybokeOverData
import com.ixrovio.live.liveroom.common.entity.FlappyBookTopMargin
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.ScreenUtil
import org.json.JSONObject

class XYZFlappyBokeComponent : BaseComponent(), GameObserver {

    /**
     * Copied once from SEI field v. A value of 1 turns off both mask paths and, on the first SEI
     * packet, sets maskTopMargin to 124dp.
     */
    private var maskParent = 2
    /**
     * Copied once from SEI. Zero selects the app mask layout; any other value selects the
     * landscape-live mask layout.
     */
    private var isPC = 0
    private var flappyBokeView: FlappyBokeGameView? = null
    private var flappyBokeApplyDialog: FlappyBokeApplyDialog? = null

    /**
     * Top offset of the game view in portrait. It is written by the first SEI packet and by both
     * mask paths, and read by requestLayout.
     */
    private var maskTopMargin = 0
    /**
     * Pixel size of the game area in the stream, taken from the first SEI packet. The mask paths
     * use it to scale the visible video height to the screen width.
     */
    private var streamGameHeight = 0
    private var streamGameWidth = 0

    private var flappyMask: FlappyBokeMaskView? = null

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                // INIT and RESTORE turn clipping off and hide the mask. SWITCH, CLOSE and TURN
                // close the apply dialog and resume the game view.
                flappyBokeView?.needClipping = 0
                flappyMask?.isGone = true
            }
            RefreshType.SWITCH, RefreshType.CLOSE, RefreshType.TURN -> {
                flappyBokeApplyDialog?.dismiss()
                flappyBokeView?.resume()
            }
            else -> {}
        }
    }

    override fun onRoomExit(type: WhereType) {
        flappyBokeApplyDialog?.dismiss()
        flappyBokeView?.resume()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        requestLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        flappyBokeApplyDialog?.dismiss()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.FlappyBokePanelEvent) {
            when (event.action) {
                // Action 1 opens the apply dialog and action 3 closes it. Any other action is
                // ignored.
                1 -> {
                    showFlappyBokeApplyDialog()
                }
                3 -> {
                    flappyBokeApplyDialog?.dismiss()
                }
            }
        } else if (event is LiveEvent.BriralioEvent) {
            if ("showFlappyBokeApplyPanel" == event.key) {
                showFlappyBokeApplyDialog()
            }
        }
    }

    override fun onReceiveSEI(data: SEIData) {
        if (data !is SEIData.FlappyBokeData) {
            return
        }
        // Only the first packet, while no view exists, sets up the size and flags. Later packets
        // never change them, even if the stream dimensions change.
        if (flappyBokeView == null) {
            streamGameHeight = data.heightPx
            streamGameWidth = data.widthPx
            maskParent = data.v
            isPC = data.isPC

            if (data.v == 1) {
                maskTopMargin = ScreenUtil.dp2px(124f)
            }

            initFlappyBoke()
        }
        flappyBokeView?.updateState(data)
    }

    override fun onGameApply(applyMessage: GameApplyMessage) {
    }

    override fun onGameApplyCancel(applyCancelMessage: GameApplyCancelMessage) {
    }

    override fun onGameStart(startMessage: GameStartMessage) {
    }

    override fun onGameEnd(endMessage: GameEndMessage) {

        // Ends for other scenes are ignored. The body runs on the UI thread, and runCatching
        // absorbs exceptions, such as the JSONException org.json throws when "supportUidList" is
        // missing.
        if (endMessage.scene != "FLAPPY_BOKE") {
            return
        }
        runOnUiThread {
            runCatching {
                val ext = endMessage.ext
                val supportUidList = ext?.getJSONArray("supportUidList")?.toString()?.let {
                    JsonUtil.fromJson(it, object : TypeToken<List<String>>() {}.type) as List<String>?
                } ?: return@runOnUiThread

                // Returns early unless the current user is in the supporter list.
                val supportUid = supportUidList.find {
                    LiveUserManager.getInstance().isCurrentUser(it)
                } ?: return@runOnUiThread

                val data = FlappybokeOverData(false, 0, endMessage.gameId)
            }
        }
    }


    private fun initFlappyBoke() {
        val stub = this.getView<ViewStub>(R.id.flappyBokeStub)
        flappyBokeView = stub?.inflate() as FlappyBokeGameView?

        this.currentFragmentManager?.let {
            flappyBokeView?.attach(
                it,
                object : FlappyBokeGameCallback {
                    override fun onGameEnter(isNewGame: Boolean) {
                        // If a GameStatus already exists, it is updated in place; otherwise a new
                        // one is created with the flag set and then provided.
                        acquire(GameStatus::class.java)?.apply {
                            isFlappyBokeExits = true
                        } ?: GameStatus(isFlappyBokeExits = true).let {
                            provide(it)
                        }

                        acquire(GameStatus::class.java)?.apply {
                            isFlappyBokeNew = isNewGame
                        } ?: GameStatus(isFlappyBokeNew = isNewGame).let {
                            provide(it)
                        }

                        // The mask runs first because it sets maskTopMargin, which requestLayout
                        // reads.
                        showFlappyMaskBy(true)
                        postEvent(LiveEvent.RequestLayoutEvent)
                        requestLayout()
                    }

                    override fun onGameExit() {
                        // Exit only clears flags on an existing GameStatus and never creates one.
                        acquire(GameStatus::class.java)?.apply {
                            isFlappyBokeExits = false
                        }
                        acquire(GameStatus::class.java)?.apply {
                            isFlappyBokeNew = false
                        }
                        postEvent(LiveEvent.RequestLayoutEvent)
                        showFlappyMaskBy(false)
                    }
                }
            )
        }
    }

    private fun showFlappyAppMaskBy(isShow: Boolean) {
        if (maskParent == 1) {
            return
        }
        if (flappyMask == null) {
            val stub = this.getView<ViewStub>(R.id.flappyBokeMaskStub)
            flappyMask = stub?.inflate() as FlappyBokeMaskView?
        }
        if (isShow) {

            val displayWidth = ScreenUtil.getScreenWidth()
            val displayHeight = ScreenUtil.getScreenHeight() + LuxStatusBarHelper.getStatusBarHeight(context)

            // Example with a 1080 px screen width, a screen height of 2340, a status bar of 80 and
            // 124dp = 372: displayHeight is 2420, maskJigHeight 452, videoHeight 1920 and the gap
            // 250, so topMargin = 452 - 250 + 80 = 282.
            val maskJigHeight = ScreenUtil.dp2px(124f) + LuxStatusBarHelper.getStatusBarHeight(context)
            val videoHeight = displayWidth * 16 / 9.0

            val betweenVideoStatusBar = (displayHeight - videoHeight) * 0.5f

            val topMargin =
                maskJigHeight - betweenVideoStatusBar + LuxStatusBarHelper.getStatusBarHeight(
                    context
                )
            provide(FlappyBookTopMargin(topMargin.toInt(), false))
            // maskTopMargin becomes the plain 124dp value, for example 372, without the status
            // bar.
            maskTopMargin = maskJigHeight - LuxStatusBarHelper.getStatusBarHeight(context)
            flappyMask?.setTopMaskHeight(maskJigHeight - LuxStatusBarHelper.getStatusBarHeight(context))

            // Uses floating-point division. With a 1280x720 stream: 1080 * 720 / 1280 = 607.5, so
            // bottomMask = 2420 - 452 - 607.5 + 80 = 1440.5, truncated to 1440.
            val displayVideoHeight =
                ScreenUtil.getScreenWidth() * streamGameHeight / (streamGameWidth * 1.0)
            val bottomMask =
                displayHeight - maskJigHeight - displayVideoHeight + LuxStatusBarHelper.getStatusBarHeight(context)
            flappyMask?.setBottomMaskHeight(bottomMask.toInt())
            flappyMask?.isVisible = true

        } else {
            remove(FlappyBookTopMargin::class.java)
            flappyMask?.isGone = true
        }
    }

    private fun showFlappyLandscapeLiveMaskBy(isShow: Boolean) {
        if (maskParent == 1) return
        if (flappyMask == null) {
            val stub = this.getView<ViewStub>(R.id.flappyBokeMaskStub)
            flappyMask = stub?.inflate() as FlappyBokeMaskView?
        }
        if (isShow) {


            maskTopMargin = ScreenUtil.dp2px(124f)

            // A non-video live type gets top and bottom masks; a video type gets zero-height
            // masks. Either way the margin is provided with the flag set to true.
            if (!LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                flappyMask?.setTopMaskHeight(maskTopMargin)

                // Integer division: 1080 * 720 / 1280 = 607, with the fraction dropped.
                val displayVideoHeight =
                    ScreenUtil.getScreenWidth() * streamGameHeight / streamGameWidth

                val bottomMask =
                    ScreenUtil.getScreenHeight() - (maskTopMargin) - displayVideoHeight + LuxStatusBarHelper.getStatusBarHeight(
                        context
                    )
                flappyMask?.setBottomMaskHeight(bottomMask)
            } else {
                flappyMask?.setTopMaskHeight(0)
                flappyMask?.setBottomMaskHeight(0)
            }
            provide(FlappyBookTopMargin(maskTopMargin, true))

            flappyMask?.isVisible = true
        } else {
            remove(FlappyBookTopMargin::class.java)
            flappyMask?.isGone = true
        }
    }

    private fun showFlappyMaskBy(isShow: Boolean) {
        if (isPC == 0) {
            showFlappyAppMaskBy(isShow)
        } else {
            showFlappyLandscapeLiveMaskBy(isShow)
        }
    }


    private fun requestLayout() {
        flappyBokeView?.let {
            // Skipped until the view is attached and visible, so calls made from orientation
            // changes before the game starts do nothing.
            if (!it.isAttachedToWindow || !it.isVisible) {
                return
            }
            val constraintLayout = (it.layoutParams as ConstraintLayout.LayoutParams)

            if (isVertical) {//竖屏
                constraintLayout.run {
                    topMargin = maskTopMargin
                    width = ScreenUtil.getScreenWidth()
                    // A 16:9 box across the full width plus 3dp. For example, 1080 * 9 / 16 = 607
                    // in integer math.
                    height = width * 9 / 16 + ScreenUtil.dp2pxFloat(3f).toInt()

                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }

            } else { //横屏
                constraintLayout.run {
                    // Landscape takes the screen width as the height and derives a 16:9 width, for
                    // example 1080 gives 1920. It is constrained to all four parent edges, which
                    // centres it.
                    topMargin = 0
                    height = ScreenUtil.getScreenWidth()
                    width = height * 16 / 9

                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            it.layoutParams = constraintLayout
        }
    }



    private fun showFlappyBokeApplyDialog() {
        // Stops a second dialog from opening while one is showing. The listener clears the
        // reference on dismiss, so the next request builds a fresh dialog.
        if (flappyBokeApplyDialog?.dialog?.isShowing == true) {
            return
        }
        val dataStr = getRoomData().toString()
        flappyBokeApplyDialog = FlappyBokeApplyDialog.newInstance(dataStr)
        flappyBokeApplyDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onDismiss() {
                flappyBokeApplyDialog = null
            }
        })
        this.currentFragmentManager?.let { flappyBokeApplyDialog?.show2(it) }
    }

    private fun getRoomData(): JSONObject {
        return JSONBuilder()
            .put("scene", "FLAPPY_BOKE")
            .put("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
            .put("anchorId", LiveRepository.sharedInstance.anchorUid)
            .put("isStream", LiveRepository.sharedInstance.liveTypeEnum.isLiving && LiveRepository.sharedInstance.isLiveStarted)
            .toJSONObject()
    }
}
