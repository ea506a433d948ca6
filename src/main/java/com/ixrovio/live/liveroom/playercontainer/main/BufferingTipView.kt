/*
 * A buffering banner that suggests a remedy based on the current pull protocol's definitionId and
 * the list of pull streams held in the shared LiveRepository. refreshDefinitionTip chooses the
 * message and, for the stream case, remembers the next stream in pendingStream. The switch
 * button's listener reads the same repository state, writes the chosen stream or protocol back
 * into it, and then posts a sharpness-switch event and a panel-change event. showSwitching and
 * showSwitchResult report how the switch is going, and hideDelayed removes the banner after 500
 * ms.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * BufferingTipView
 *
 * @description 播放卡顿提示，建议切换清晰度或线路
 */
class BufferingTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var rootView: View? = null
    private var switchDefView: TextView? = null
    private var definitionTipView: TextView? = null
    /**
     * Set only by refreshDefinitionTip, and read when the switch button is tapped.
     */
    private var pendingStream: PullStreamInfo? = null

    init {
        AppMethodBeat.i(58534)
        rootView = inflate(context, R.layout.live_player_buffering_view_widget, this)
        bindViews()
        AppMethodBeat.o(58534)
    }

    fun hideDelayed() {
        AppMethodBeat.i(58529)
        postDelayed({
            AppMethodBeat.i(58527)
            rootView?.visibility = View.GONE
            AppMethodBeat.o(58527)
        }, 500)
        AppMethodBeat.o(58529)
    }

    fun refreshDefinitionTip() {
        AppMethodBeat.i(58530)
        rootView?.visibility = View.VISIBLE
        // A missing protocol or definitionId counts as 0, which falls through to the branch that
        // hides the banner.
        val definition = LiveRepository.sharedInstance.pullProtocol?.definitionId?.toFloat() ?: 0F
        when {
            definition > 1F -> {
                // The tip suggests switching the definition to "高清" (HD) and shows the switch
                // button; a toast is shown as well.
                definitionTipView?.text = "网络卡顿，建议切换清晰度为“高清”"
                switchDefView?.visibility = View.VISIBLE
                ToastUtil.showToast("当前画面卡顿，请切换清晰度")
            }
            // If pullStreamInfoList is null, nothing in this branch runs: the banner is visible
            // but keeps its previous text.
            definition == 1F -> {
                LiveRepository.sharedInstance.pullStreamInfoList?.let { streamInfoList ->
                    val currentIndex = streamInfoList.indexOf(LiveRepository.sharedInstance.pullStreamInfo)
                    // Takes the next stream and wraps around. With 3 streams and the current one
                    // at index 2, index 3 wraps to 0. A current stream that is not in the list
                    // gives index -1, so the first stream is offered.
                    var index = currentIndex + 1
                    if (index >= streamInfoList.size) {
                        index = 0
                    }
                    // With a single stream the index wraps back to itself, so no switch is offered
                    // and the button is hidden.
                    if (currentIndex != index) {
                        pendingStream = LiveRepository.sharedInstance.pullStreamInfoList?.get(index)
                        definitionTipView?.text = "网络卡顿，建议切换至 ${pendingStream?.desc}"
                        switchDefView?.visibility = View.VISIBLE
                    } else {
                        definitionTipView?.text = "网络卡顿，正在努力加载"
                        switchDefView?.visibility = View.GONE
                    }
                }
            }
            else -> {
                rootView?.visibility = View.GONE
            }
        }
        AppMethodBeat.o(58530)
    }

    fun showSwitching(desc: String?) {
        AppMethodBeat.i(58531)
        rootView?.visibility = View.VISIBLE
        definitionTipView?.text = "正在切换至$desc..."
        switchDefView?.visibility = View.GONE
        AppMethodBeat.o(58531)
    }

    fun showSwitchResult(isSuccess: Boolean) {
        AppMethodBeat.i(58532)
        rootView?.visibility = View.VISIBLE
        definitionTipView?.text = if (isSuccess) "切换成功" else "切换失败"
        switchDefView?.visibility = View.GONE
        AppMethodBeat.o(58532)
    }

    private fun bindViews() {
        AppMethodBeat.i(58533)
        switchDefView = rootView?.findViewById(R.id.switchDef) as TextView?
        definitionTipView = rootView?.findViewById(R.id.definationTip) as TextView?
        switchDefView?.setOnClickListener {
            AppMethodBeat.i(58528)
            val definition = LiveRepository.sharedInstance.pullProtocol?.definitionId?.toFloat() ?: 0F
            val defaultDef = when {
                // Picks the last pull URL whose definition is "高清" and makes it the protocol. If
                // none matches, the protocol is unchanged, but the event still carries "高清".
                definition > 1F -> {
                    LiveRepository.sharedInstance.getPullUrls()?.findLast {
                        it.definition == "高清"
                    }.apply {
                        this?.let {
                            LiveRepository.sharedInstance.pullProtocol = it
                        }
                    }
                    "高清"
                }
                definition == 1F -> {
                    // Stores the pending stream first, so the HD lookup through getPullUrls runs
                    // after the stream change. Without a pending stream nothing changes and the
                    // event carries null.
                    pendingStream?.let {
                        LiveRepository.sharedInstance.pullStreamInfo = it
                        LiveRepository.sharedInstance.getPullUrls()?.findLast {
                            it.definition == "高清"
                        }.apply {
                            this?.let {
                                LiveRepository.sharedInstance.pullProtocol = it
                            }
                        }
                    }
                    pendingStream?.desc
                }
                else -> {
                    null
                }
            }
            // The repository is updated before these events are posted, so any listener that reads
            // it sees the new stream or protocol.
            LiveHelper.postEvent(LiveEvent.SharpnessSwitchEvent(defaultDef))
            LiveHelper.postEvent(LiveEvent.PanelChangeEvent(false))
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(58528)
        }
        AppMethodBeat.o(58533)
    }
}
