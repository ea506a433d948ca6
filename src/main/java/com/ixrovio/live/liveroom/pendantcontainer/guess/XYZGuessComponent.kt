/*
 * Drives the guessing feature of a live room: it keeps the current GuessInfo, shows or hides the
 * guess prompts, and opens a half-screen web page for placing or reviewing guesses. State arrives
 * in three ways. An INIT or RESTORE refresh copies guessInfo from LiveRepository, IM messages
 * update it as a round begins, pays out or ends, and live events ask for the panel or hand over a
 * scheme to open. Orientation picks the prompt: a dialog in vertical rooms and an inline notice
 * view otherwise. Most methods wrap their body in AppMethodBeat.i/o calls with one id, with o in
 * finally so it runs on every return.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomGuessBeginMessage
import com.ixrovio.baselive.im.msg.CRoomGuessEndMessage
import com.ixrovio.baselive.im.msg.CRoomGuessResultMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GuessInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.LiveRoomModel
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager

class XYZGuessComponent : BaseComponent() {
    private var guessView: GuessView? = null
    /**
     * Null means there is no round to show; refreshGuessView and showGuessHintDialog return early
     * while it is null.
     */
    internal var guessInfo: GuessInfo? = null
    private var guessHintView: GuessNoticeView? = null
    /**
     * Holds a scheme from RoomNextSuccessEvent until the next INIT or RESTORE refresh, where
     * openScheme navigates to it once and then clears it.
     */
    private var extraAwakenScheme: String? = null

    companion object {
        //地址
        private const val GUESS_RELEASE = "https://web.live.example/live/guess/index"
        private const val GUESS_TEST_URL = "https://test-web.live.example/live/guess/index"
        private const val GUESS_UAT_URL = "https://uat-web.live.example/live/guess/index"

        fun getRoomGuessUrl(): String {
            AppMethodBeat.i(57483)
            try {
                return buildRoomGuessUrl()
            } finally {
                AppMethodBeat.o(57483)
            }
        }

        fun getMyGuessUrl(): String {
            AppMethodBeat.i(57484)
            try {
                return buildMyGuessUrl()
            } finally {
                AppMethodBeat.o(57484)
            }
        }

        /**
         * Non-debug builds always get the release address. Debug builds check test first, then
         * UAT, then fall back to release. For example, a debug build that reports both test and
         * UAT gets the test address, because that check returns first.
         */
        private fun buildMyGuessUrl(): String {
            AppMethodBeat.i(57481)
            try {
                val environmentService = EnvironmentService.getInstance()
                if (!environmentService.isDebug()) {
                    return "$GUESS_RELEASE/my-guess?fromLive=1&needLogin=1"
                }

                val debugService = DebugService.getInstance()
                if (debugService.isTestEnvironment()) {
                    return "$GUESS_TEST_URL/my-guess?fromLive=1&needLogin=1"
                }

                val uatDebugService = DebugService.getInstance()
                if (uatDebugService.isUatEnvironment()) {
                    return "$GUESS_UAT_URL/my-guess?fromLive=1&needLogin=1"
                }

                return "$GUESS_RELEASE/my-guess?fromLive=1&needLogin=1"
            } finally {
                AppMethodBeat.o(57481)
            }
        }

        private fun buildRoomGuessUrl(): String {
            AppMethodBeat.i(57482)
            try {
                // The room id is read on each call, so room 123 in a release build yields
                // GUESS_RELEASE + "?liveRoomId=123&needLogin=1" with no path segment, unlike the
                // my-guess page.
                val params =
                    "?liveRoomId=" + LiveRepository.sharedInstance.liveRoomId + "&needLogin=1"

                val environmentService = EnvironmentService.getInstance()
                if (!environmentService.isDebug()) {
                    return GUESS_RELEASE + params
                }

                val testServerDebugService = DebugService.getInstance()
                if (testServerDebugService.isTestEnvironment()) {
                    return GUESS_TEST_URL + params
                }

                val uatDebugService = DebugService.getInstance()
                if (uatDebugService.isUatEnvironment()) {
                    return GUESS_UAT_URL + params
                }

                return GUESS_RELEASE + params
            } finally {
                AppMethodBeat.o(57482)
            }
        }
    }

    /**
     * Hides the prompts but keeps guessInfo; only onRoomExit and onDestroy clear it.
     */
    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(57493)
        try {
            guessView?.hide()
            guessHintView?.reset()
        } finally {
            AppMethodBeat.o(57493)
        }
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(57494)
        try {

        } finally {
            AppMethodBeat.o(57494)
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(57495)
        try {
            when (type) {
                RefreshType.INIT,
                RefreshType.RESTORE -> {
                    // guessInfo must be loaded before refreshGuessView, which returns while it is
                    // null; the hint opens only while a bet can still be placed.
                    guessInfo = LiveRepository.sharedInstance.guessInfo
                    refreshGuessView()
                    openScheme()
                    if (guessInfo?.isBetting == true) {
                        showGuessHintDialog()
                    }
                }

                else -> {

                }
            }
        } finally {
            AppMethodBeat.o(57495)
        }
    }


    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(57496)
        try {
            // Clearing this keeps a later refresh from showing the previous room's round before
            // the repository value is read again.
            guessInfo = null
        } finally {
            AppMethodBeat.o(57496)
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(57497)
        try {
            val isHidden = isVertical
            // The notice view is the landscape prompt, so a vertical layout hides it.
            guessHintView?.hideIf(isHidden)
        } finally {
            AppMethodBeat.o(57497)
        }
    }

    override fun onDestroy() {
        AppMethodBeat.i(57498)
        super.onDestroy()
        try {
            guessView = null
            guessInfo = null
            guessHintView = null
            extraAwakenScheme = null
        } finally {
            AppMethodBeat.o(57498)
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(57499)
        try {
            when (event) {
                is LiveEvent.OpenGuessPanel -> {//打开半屏浮层页面
                    openHalfWeb(getRoomGuessUrl())
                }
                is LiveEvent.RoomNextSuccessEvent ->{
                    // Only stored here; nothing is opened until openScheme runs on the next INIT
                    // or RESTORE refresh.
                    extraAwakenScheme = event.extraAwakenScheme
                }
                else -> {

                }
            }
        } finally {
            AppMethodBeat.o(57499)
        }
    }

    private fun openScheme() {
        AppMethodBeat.i(57500)
        try {
            val liveRoomModel: LiveRoomModel? = acquire(LiveRoomModel::class.java)
            val predictScheme: String? = liveRoomModel?.primaryText
            // A non-empty primaryText replaces any stored scheme. If both are set, only
            // primaryText is opened, and the event's scheme is dropped when the field is cleared.
            if (!TextUtils.isEmpty(predictScheme)) {
                extraAwakenScheme = predictScheme
            }
            if (!TextUtils.isEmpty(extraAwakenScheme)) {
                RouterUtils.navigate(extraAwakenScheme)
                extraAwakenScheme = null//用完为null
            }
        } finally {
            AppMethodBeat.o(57500)
        }
    }

    internal fun refreshGuessView() {
        AppMethodBeat.i(57501)
        try {
            // Shows only a view that already exists, because getGuessView returns the field
            // without creating it.
            if (guessInfo == null)
                return
            getGuessView()?.show()
        } finally {
            AppMethodBeat.o(57501)
        }
    }

    internal fun getGuessView(): GuessView? {
        return guessView
    }

    internal fun openHalfWeb(url: String) {
        AppMethodBeat.i(57502)
        try {
            val isVertical = isVertical
            if (!isVertical) {//不是竖版直播间，切换竖版直播间
                postEvent(LiveEvent.OrientationChangeEvent(1))
            }
            val m = AppLifecycleManager.getInstance()
            val top = m.getCurrentActivity()
            if (top != null) {
                // Compared by simple class name, so any other activity on top is closed first and
                // the half-screen page opens over the live room.
                if (top.javaClass.getSimpleName() != "LiveRoomActivity") {
                    top.finish()//关闭非直播间的顶层页面
                }
            }

            // Fixed container height and corner radius travel as router extras to the half-screen
            // web route, together with the page address.
            ARouter.getInstance().build("/live/halfweb")
                .withInt("containerHeight", 421)
                .withFloat("borderRadius", 16f)
                .withString("url", url)
                .navigation()
        } finally {
            AppMethodBeat.o(57502)
        }
    }

    private fun getGuessHintView(): GuessNoticeView? {
        AppMethodBeat.i(57503)
        try {
            // Created lazily once. If context returns null, nothing is created and the
            // listener is not set, so the next call tries again.
            if (guessHintView == null) {
                // Inside the live room activity the view is built in code and swapped into the
                // stub's place under clFragmentTop; elsewhere the stub is inflated directly.
                if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                    context?.let{
                        guessHintView = GuessNoticeView(it)
                        val params = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
                        )

                        guessHintView?.let { gv ->
                            gv.layoutParams = params
                            this@XYZGuessComponent.replaceView(
                                R.id.guessHintStub,
                                getView(R.id.clFragmentTop) as ViewGroup?,
                                gv
                            )
                        }


                    }
                } else {
                    val stub = getView(R.id.guessHintStub) as ViewStub?
                    guessHintView = stub?.inflate() as GuessNoticeView?
                }

                // The listener is attached only on the call that creates the view; a click traces
                // position "1" before opening the room guess page.
                guessHintView?.setGuessViewListener(object : GuessViewListener {
                    override fun onGuessClick() {
                        val posIndex = "1"
                        guessTrace(posIndex)
                        openHalfWeb(getRoomGuessUrl())
                    }
                })
            }
            return guessHintView
        } finally {
            AppMethodBeat.o(57503)
        }
    }

    internal fun showGuessHintDialog() {
        AppMethodBeat.i(57504)
        try {
            // The local copy gives the lambda below a fixed non-null value even if the field
            // changes later.
            val guessInfo = guessInfo ?: return
            val isVertical = isVertical
            //竖版弹出竞猜弹窗
            if (isVertical) {
                // Clicking the vertical dialog opens the page first and then traces position "4",
                // the reverse of the notice view's order.
                val dialog = GuessHintDialog.newInstance(guessInfo, fun() {
                    openHalfWeb(getRoomGuessUrl())
                    guessTrace("4")
                })
                // If there is no fragment manager, the dialog is not shown and nothing reports it.
                currentFragmentManager?.let { dialog.show2(it) }
            } else {
                getGuessHintView()?.showGuess(guessInfo)
            }
        } finally {
            AppMethodBeat.o(57504)
        }
    }

    private fun guessTrace(posIndex: String) {
        AppMethodBeat.i(57505)
        try {
            LiveTraceUtil.trackResource(posIndex)
        } finally {
            AppMethodBeat.o(57505)
        }
    }


    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(57506)
        try {
            // The handling is posted through runOnUiThread because it touches views and dialogs.
            // It has its own i/o pair, so every exit from the block, including the early return,
            // must call o first.
            runOnUiThread {
                run {
                    AppMethodBeat.i(57490)
                    when (message) {
                        is CRoomGuessBeginMessage -> {
                            // A begin message replaces the stored round with the new one before
                            // the view is refreshed.
                            this@XYZGuessComponent.guessInfo = message.guessInfo()//更新竞猜信息
                            refreshGuessView()
                            val isVertical = isVertical
                            // In vertical rooms a begin message only refreshes the guess view; the
                            // prompt appears only in landscape, where showGuessHintDialog uses the
                            // notice view.
                            if (isVertical) {
                                AppMethodBeat.o(57490)
                                return@runOnUiThread
                            } else {
                                showGuessHintDialog()
                            }
                        }
                        is CRoomGuessResultMessage -> {
                            // Results for other users are ignored. For the current user, the room
                            // is asked to switch orientation before the result dialog opens, as
                            // openHalfWeb does.
                            if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {//竞猜结果通知到当前用户
                                val isVertical = isVertical
                                if (!isVertical) {
                                    postEvent(LiveEvent.OrientationChangeEvent(1))
                                }
                                val dialog = GuessResultDialog.newInstance(
                                    GuessResultInfo(message.result),
                                    fun() {
                                        openHalfWeb(getMyGuessUrl())//打开我的竞猜页面
                                    }
                                )
                                currentFragmentManager?.let { dialog.show2(it) }
                            }
                        }
                        is CRoomGuessEndMessage -> {
                            // Ending a round hides the view but leaves guessInfo set until exit or
                            // the next refresh.
                            getGuessView()?.hide()
                        }
                        else -> {

                        }
                    }
                    AppMethodBeat.o(57490)
                }
            }
        } finally {
            AppMethodBeat.o(57506)
        }
    }

}
