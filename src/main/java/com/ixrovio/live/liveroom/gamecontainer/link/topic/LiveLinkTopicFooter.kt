/*
 * A FrameLayout footer that inflates the link-topic layout and shows the bound extra data's word
 * in the tvTopic2 text view, either at once or with a delayed widening animation. bindLinkData
 * only stores the link data and extra data, and onLinkStateChanged later reads the stored word. If
 * no binding has happened yet, the text is set from a null word. Views are reached through
 * findCachedView, which keeps found views in a lazily created map keyed by id. The event, message,
 * SEI and fragment-manager callbacks do nothing beyond the dispatch check and the paired
 * AppMethodBeat calls.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.topic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class LiveLinkTopicFooter @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {
    private var avLinkExtraData: AVLinkExtraData? = null
    private var avLinkData: AVLinkData? = null
    /**
     * Created on the first findCachedView call and filled as ids are looked up; it holds the value
     * findViewById returned for each id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(53569)
        LayoutInflater.from(context).inflate(R.layout.live_layout_link_topic_footer, this, true)
        AppMethodBeat.o(53569)
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        // When PatchDispatcher reports isSupported, the method returns before its body runs. Every
        // override here except release starts with this check, and findCachedView does too.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(provider), this, false, 4766, 0).isSupported) return
        AppMethodBeat.i(53563)

        AppMethodBeat.o(53563)
    }


    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData, flag: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, extraData, flag), this, false, 4766, 1).isSupported) return
        AppMethodBeat.i(53564)
        // Both values are only stored here; nothing is shown until onLinkStateChanged runs.
        avLinkData = data
        avLinkExtraData = extraData
        AppMethodBeat.o(53564)
    }

    override fun onLinkStateChanged(visible: Boolean, animate: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(visible, animate), this, false, 4766, 2).isSupported) return
        AppMethodBeat.i(53565)
        // When the view is detached, the text and visibility stay unchanged. The o call before the
        // return keeps the i/o trace pair balanced on this exit.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(53565)
            return
        }
        (findCachedView(R.id.tvTopic2) as TextView).text = avLinkExtraData?.word

        // In the animated path, INVISIBLE hides the text but keeps its layout space. The block
        // resets scaleX to 0 with scaleY at 1 and declares a visible, full-scale end state, so the
        // text widens from zero width. The animation lasts 200 ms and starts after a 5500 ms
        // delay.
        if (animate) {
            (findCachedView(R.id.tvTopic2) as TextView).visibility = View.INVISIBLE
            please(200) {
                AppMethodBeat.i(53562)
                animate(findCachedView(R.id.tvTopic2) as TextView) {
                    AppMethodBeat.i(53560)
                    (findCachedView(R.id.tvTopic2) as TextView).visibility = View.VISIBLE
                    (findCachedView(R.id.tvTopic2) as TextView).scaleX = 0f
                    (findCachedView(R.id.tvTopic2) as TextView).scaleY = 1f
                    visible()
                    scale(1f, 1f)
                    AppMethodBeat.o(53560)
                }
                AppMethodBeat.o(53562)
            }
                    .withStartDelay(5500)
                    .start()
        } else {
            (findCachedView(R.id.tvTopic2) as TextView).visibility = View.VISIBLE
        }
        AppMethodBeat.o(53565)
    }

    override fun release() {

    }

    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 4766, 3).isSupported) return
        AppMethodBeat.i(53566)

        AppMethodBeat.o(53566)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 4766, 4).isSupported) return
        AppMethodBeat.i(53567)

        AppMethodBeat.o(53567)
    }

    override fun onSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4766, 5).isSupported) return
        AppMethodBeat.i(53568)

        AppMethodBeat.o(53568)
    }

    // Looks a view up once per id and caches the result, misses included.
    fun findCachedView(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 4766, 6)
        // The dispatcher's result value is returned in place of the lookup.
        if (result.isSupported) return result.result as View?
        AppMethodBeat.i(53571)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry counts the same as a missing one. An id whose lookup returned null is
        // therefore searched again with findViewById on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(53571)
        return view
    }

}
