/*
 * Hosts a mini-game and its help panel inside a live room, driven by the FlappyBokeData records
 * passed to updateState. For each record, updateState first handles the panel: state 2 creates or
 * refreshes a DoricPanel in briralio_container, states 3 to 5 push a new panel state, and state 1
 * hides the panel. It then either toggles video clipping or loads, feeds and removes a
 * FlappyBokeFragment in game_container. attach must run first so fragmentManager and callback
 * exist. startGame, endGame and handleError share the two Disposables and lastData.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.network.ApiConfig
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.NetworkUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_layout_flappyboke.view.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class FlappyBokeGameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var callback: FlappyBokeGameCallback? = null
    private var briralioPanel: DoricPanel? = null

    private var fragmentManager: FragmentManager? = null
    private var fragment: FlappyBokeFragment? = null
    /**
     * Previous record given to updateState; changes are detected against it, so a repeated
     * supportCount or state triggers no panel call. Null before the first update.
     */
    private var lastData: SEIData.FlappyBokeData? = null
    /**
     * Last needClip value acted on; it starts at 0, so a first record with needClip 0 posts no
     * scaling event.
     */
    var needClipping = 0

    /**
     * Pending three-second timer set by a state 3 to 5 transition or by handleError; a new one
     * always disposes the old, so at most one is live.
     */
    private var delayDisposable: Disposable? = null
    /**
     * One-second check started by startGame; endGame and handleError dispose it.
     */
    private var tickDisposable: Disposable? = null

    init {
        AppMethodBeat.i(52316);
        // Inflated with attachToRoot true, so game_container and briralio_container become
        // children of this view.
        LayoutInflater.from(context).inflate(R.layout.live_layout_flappyboke, this, true)
        AppMethodBeat.o(52316);
    }

    /**
     * Needed before a game can load; without a fragmentManager the fragment transactions in
     * loadGame and endGame are skipped.
     */
    fun attach(fragmentManager: FragmentManager, callback: FlappyBokeGameCallback) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(fragmentManager, callback), this, false, 4475, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52298);
        this.fragmentManager = fragmentManager
        this.callback = callback
        AppMethodBeat.o(52298);
    }

    /**
     * Ends a visible game whatever its state; a hidden view is left as is.
     */
    fun resume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4475, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(52300);
        if (visibility == View.VISIBLE) {
            endGame();
        }
        AppMethodBeat.o(52300);
    }

    /**
     * Panel handling comes first, then game handling, and lastData is stored last so both parts
     * compare against the previous record.
     */
    fun updateState(data: SEIData.FlappyBokeData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4475, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(52302);
        if (data.state == 2) {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
            // The first state-2 record builds the panel with the full state; later ones send only
            // supportCount and only on change, e.g. 5 then 5 sends nothing, while 5 then 6 sends
            // 6.
            if (briralioPanel == null) {
                createPanel(data)
            } else if (data.supportCount != lastData?.supportCount) {
                briralioPanel?.visibility = View.VISIBLE
                briralioPanel?.briralioContext?.callEntity(
                    "setSupportCount", data.supportCount
                )
            }
        } else {
            // States 3, 4 and 5 push the full state once per transition; a repeated state sends
            // nothing.
            if (data.state in 3..5) {
                if (data.state != lastData?.state) {
                    briralioPanel?.visibility = View.VISIBLE
                    briralioPanel?.briralioContext?.callEntity(
                        "updateCurrentPanel", buildStateJson(data)
                    )
                }
            }
            if (data.state == 1) {
                briralioPanel?.visibility = View.GONE
            }
        }

        // With v above 1 and a positive height, only clipping is handled and no fragment is
        // loaded; otherwise the H5 game path below runs.
        if (data.v > 1 && data.heightPx > 0) {
            if (data.needClip == 1) {
                // Acts only when needClip changes, so repeated records do not post the scaling
                // event again.
                if (needClipping != data.needClip) {
                    needClipping = data.needClip
                    EventBus.getDefault().post(LiveEvent.VideoScalingModeEvent(1))
                    callback?.onGameEnter(true)
                }
            } else {
                if (needClipping != data.needClip) {
                    needClipping = data.needClip
                    EventBus.getDefault().post(LiveEvent.VideoScalingModeEvent(0))
                    // Leaving clip mode posts mode 0 and tears everything down through endGame,
                    // which also calls onGameExit.
                    endGame()
                }
            }
        } else if (fragment == null) {
            if (data.state in 1..2) { // 游戏开始
                loadGame(data.difficulty.orEmpty())
            }
        } else {
            // Each record's game payload goes to the running fragment, even when the state is
            // unchanged.
            fragment?.sendAudienceData(data.game)
            if (data.state != lastData?.state) { // 延时关闭游戏
                when (data.state) {
                    in 3..5 -> {
                        // Disposed first so two quick transitions leave only the latest timer.
                        delayDisposable?.dispose()
                        delayDisposable = Flowable.timer(3, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : SimpleSubscriber<Long>() {
                                override fun onResult(trace: Boolean, tick: Long?) {
                                    if (PatchDispatcher.dispatch(
                                            arrayOf<Any?>(trace, tick),
                                            this,
                                            false,
                                            4474,
                                            0
                                        ).isSupported
                                    ) {
                                        return;
                                    }
                                    AppMethodBeat.i(52292);
                                    // The panel hides after three seconds in every case; state 3
                                    // keeps the game running, while 4 and 5 end it. The state
                                    // checked is the one from the record that started the timer.
                                    briralioPanel?.visibility = View.INVISIBLE

                                    if (data.state != 3) {
                                        endGame()
                                    }
                                    AppMethodBeat.o(52292);
                                }
                            })
                    }
                    // State 6 ends the game at once, without the delay.
                    6 -> { // 游戏结束
                        endGame()
                    }
                }
            }
        }

        lastData = data
        AppMethodBeat.o(52302);
    }

    /**
     * 加载游戏
     */
    private fun loadGame(difficulty: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(difficulty), this, false, 4475, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(52303);
        LogUtil.i("[LiveRoom][FlappyBokeGame] $difficulty game loading...")
        fragment = FlappyBokeFragment().apply {
            arguments = Bundle().apply {
                putString("url", ApiConfig.getUrl(2) + "&difficulty=" + difficulty)
            }
            pluginFactory = (FlappyBokePluginFactory(FlappyBokeGameDelegate {
                this@FlappyBokeGameView.startGame()
            }))
            setViewPage(FlappyBokeH5View())
        }

        fragmentManager?.let {
            try {
                it.beginTransaction().replace(R.id.game_container, fragment!!).commit()
            } catch (e: Throwable) {
            }
        }
        // Shown but transparent while the page loads; startGame sets alpha to 1 once the delegate
        // fires.
        alpha = 0f // 透明
        visibility = View.VISIBLE
        AppMethodBeat.o(52303);
    }

    /**
     * 开始游戏
     */
    private fun startGame() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4475, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(52304);
        if (fragment == null) {
            AppMethodBeat.o(52304);
            return;
        }
        if (alpha == 1f) {
            AppMethodBeat.o(52304);
            return;
        }
        LogUtil.i("[LiveRoom][FlappyBokeGame] game start")
        alpha = 1f // 不透明
        fragment?.startGame()
        callback?.onGameEnter(false)

        // 10秒未收到sei 退出游戏
        tickDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                // Runs on the main thread every second, first at once because the initial delay is
                // 0. A gap over 10000 ms since the last receive, e.g. 10001, calls handleError.
                override fun onResult(trace: Boolean, tick: Long?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(trace, tick), this, false, 4471, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(52280);
                    // 上次收到sei时间距现在超过10秒
                    if (System.currentTimeMillis() - SEIManager.instance.getReceivedTime() > 10 * 1000) {
                        handleError()
                    }
                    AppMethodBeat.o(52280);
                }
            })
        AppMethodBeat.o(52304);
    }


    /**
     * Shared teardown for resume, clip exit, the state timers and handleError. It stops both
     * timers, removes the fragment, clears the panel and hides the view before onGameExit. A
     * repeat call with nothing running still hides the view and calls onGameExit again.
     */
    private fun endGame() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4475, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(52305);
        LogUtil.i("[LiveRoom][FlappyBokeGame] game over")
        tickDisposable?.dispose()
        tickDisposable = null

        delayDisposable?.dispose()
        delayDisposable = null
        fragment?.let {
            fragmentManager?.run {
                try {
                    beginTransaction().remove(it).commit()
                } catch (e: Throwable) {
                }
            }
        }

        fragment = null
        // briralioPanel is nulled with its views, so the next state-2 record or handleError builds
        // a new panel.
        briralio_container.removeAllViews()
        briralioPanel = null
        visibility = View.GONE
        callback?.onGameExit()
        AppMethodBeat.o(52305);
    }

    /**
     * Stops the check so it fires only once, then schedules endGame in three seconds. This leaves
     * time for the panel to show the exit state.
     */
    private fun handleError() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4475, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(52307);
        LogUtil.e("[LiveRoom][FlappyBokeGame] game error exit")
        tickDisposable?.dispose()
        tickDisposable = null
        delayDisposable?.dispose()
        delayDisposable = Flowable.timer(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(trace: Boolean, tick: Long?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(trace, tick), this, false, 4470, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(52277);
                    endGame()
                    AppMethodBeat.o(52277);
                }
            })

        // Reporting and the exit panel happen only with a network connection. The panel gets state
        // 5 with isAnchorExit true. lastData!! needs updateState to have stored a record before
        // this runs.
        if (NetworkUtils.isNetworkConnected()) {
            Soraka.error(
                "LIVE_AUDIENCE",
                "FLAPPY_BOKE_ANCHOR_ERRO_EXIT",
                "XXQ:音阶挑战主播异常退出",
                "音阶挑战游戏中10s没有收到sei"
            )

            if (briralioPanel == null) {
                createPanel(lastData!!, true)
            } else {
                briralioPanel?.visibility = View.VISIBLE
                briralioPanel?.briralioContext?.callEntity(
                    "updateCurrentPanel", buildStateJson(lastData!!, true)
                )
            }
        }

        AppMethodBeat.o(52307);
    }

    /**
     * Adds an empty DoricPanel at once and loads its JS bundle asynchronously. The panel is
     * configured with the state built from the data given here, not from later records.
     */
    private fun createPanel(
        data: SEIData.FlappyBokeData, isAnchorExit: Boolean = false
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, isAnchorExit), this, false, 4475, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(52309);
        briralioPanel = DoricPanel(context)
        briralio_container.addView(briralioPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val uri = "bundle://Live_" + "FlappyHelpPanel"
        DoricJSLoaderManager.getInstance().loadJSBundle(uri).setCallback(object : AsyncResult.Callback<String> {
            // onFinish and onError do nothing, so a failed load leaves the empty panel in place.
            override fun onFinish() {}

            override fun onResult(result: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 4473, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(52287);
                // If endGame ran before the bundle loaded, briralioPanel is null and the result is
                // dropped.
                briralioPanel?.config(
                    result,
                    "FlappyHelpPanel",
                    buildStateJson(data, isAnchorExit).toString()
                )
                AppMethodBeat.o(52287);
            }

            override fun onError(t: Throwable?) {}
        })
        AppMethodBeat.o(52309);
    }

    /**
     * role is fixed at 2, and isAnchorExit forces state 5; e.g. a record with state 2 and
     * isAnchorExit true yields state 5 and isAnchorExit true.
     */
    private fun buildStateJson(
        data: SEIData.FlappyBokeData, isAnchorExit: Boolean = false
    ): JSONObject {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(data, isAnchorExit), this, false, 4475, 8);
        if (result.isSupported) {
            return result.result as JSONObject;
        }
        AppMethodBeat.i(52311);
        val buildJson = JSONBuilder().apply {
            put("gameId", data.gameId)
            put("uid", LiveUserManager.getInstance().getUid3())
            put("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
            put("role", 2)
            put("state", if (isAnchorExit) 5 else data.state)
            put("helpStartTime", data.helpStartTime)
            put("supportCount", data.supportCount)
            put("isAnchorExit", isAnchorExit)
            put("feeType", data.feeType)
        }
        var stateJson = buildJson.toJSONObject()
        AppMethodBeat.o(52311);
        return stateJson;
    }

    /**
     * Only the timers are disposed here; fragment, panel and their fields are left as they are.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4475, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(52315);
        super.onDetachedFromWindow()
        tickDisposable?.dispose()
        delayDisposable?.dispose()
        AppMethodBeat.o(52315);
    }
}
