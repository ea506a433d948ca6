/*
 * A footer view that inflates its own layout, keeps the link data handed to bindData, and on
 * onShow writes that data's word into the topic text. Depending on the show flag, the text either
 * appears at once or is hidden and then brought in by a delayed scale animation. bindData has to
 * run before onShow on an attached view, because onShow reads the lateinit avLinkData. The
 * message, event and SEI callbacks do nothing past the dispatcher check and their paired trace
 * calls, and view lookups go through findCachedView.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.topic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.velvatra.avenger.base.PatchDispatcher
import java.util.HashMap

class VideoLinkTopicFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {

    /**
     * Lateinit: reading it before bindData throws UninitializedPropertyAccessException, which
     * onShow escapes only when the view is detached.
     */
    private lateinit var avLinkData: AVLinkData
    private var extraData: AVLinkExtraData? = null

    init {
        AppMethodBeat.i(51775)
        // Passing this as root with attach set to true adds the inflated layout as a child of this
        // FrameLayout, so findViewById on this view finds tvTopic2.
        LayoutInflater.from(context)
            .inflate(R.layout.live_layout_video_link_topic_footer, this, true)
        AppMethodBeat.o(51775)
    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        if (PatchDispatcher.dispatch(arrayOf(data, extraData), this, false, 4395,
                1).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51768)
        avLinkData = data
        this.extraData = extraData
        AppMethodBeat.o(51768)
    }


    override fun onShow(show: Boolean) {
        // When the dispatcher reports the call as supported, the method returns before its body
        // and before AppMethodBeat.i, so no matching o call is owed; every later return pairs o
        // with the same id.
        if (PatchDispatcher.dispatch(arrayOf(show), this, false, 4395, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51769)
        // Returning while detached happens before avLinkData is read, so a detached footer that
        // was never bound does not throw.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(51769)
            return
        }
        (findCachedView(R.id.tvTopic2) as TextView).text = avLinkData.word
        if (show) {
            (findCachedView(R.id.tvTopic2) as TextView).visibility = View.INVISIBLE
            //先隐藏话题，再通过动画展示
            please(200L) {
                // Inside the block the text is made visible but with scaleX 0, so it has no drawn
                // width; scale(1.0f, 1.0f) widens it over 200 ms, and with the 5500 ms start delay
                // the topic begins to show about 5.5 s after onShow and reaches full size at about
                // 5.7 s.
                animate(findCachedView(R.id.tvTopic2) as TextView) {
                    (findCachedView(R.id.tvTopic2) as TextView).visibility = View.VISIBLE
                    (findCachedView(R.id.tvTopic2) as TextView).scaleX = 0.0f
                    (findCachedView(R.id.tvTopic2) as TextView).scaleY = 1.0f
                    visible()
                    scale(1.0f, 1.0f)
                }
            }.withStartDelay(5500L).start()
        } else {
            (findCachedView(R.id.tvTopic2) as TextView).visibility = View.VISIBLE
        }
        AppMethodBeat.o(51769)
    }


    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 4395,
                4).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51772)
        AppMethodBeat.o(51772)
    }

    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 4395,
                3).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51771)
        AppMethodBeat.o(51771)
    }

    override fun onSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 4395,
                5).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51773)
        AppMethodBeat.o(51773)
    }

    override fun release() {
    }

    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        val patchDispatchResult = PatchDispatcher.dispatch(
            arrayOf(id), this, false, 4395,
            6
        )
        if (patchDispatchResult.isSupported) {
            return patchDispatchResult.result as View?
        }
        AppMethodBeat.i(51777)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id whose view was not found is looked up again on
        // the next call instead of staying null.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(51777)
        return view
    }

}
