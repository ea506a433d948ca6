/*
 * Shows a topic header for a link session: bindData stores the link data, and onShow writes the
 * topic word, starts an elapsed-time clock and optionally plays a staged title animation. bindData
 * must run before onShow, because onShow reads lateinit data. The clock's subscription lives in
 * timerDisposable. startTimer replaces it, and detaching from the window disposes it. Child views
 * are looked up once and then served from viewCache.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.topic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.github.florent37.kotlin.pleaseanimate.core.position.PositionAnimExpectation
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class VideoLinkTopicHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {

    /**
     * lateinit: calling onShow before bindData throws UninitializedPropertyAccessException when
     * avLinkData.word is read.
     */
    private lateinit var avLinkData: AVLinkData
    private lateinit var extraData: AVLinkExtraData
    /**
     * Holds the running one-second clock so that a later startTimer or onDetachedFromWindow can
     * dispose it.
     */
    private var timerDisposable: Disposable? = null

    init {
        AppMethodBeat.i(51838)
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_topic_header, this, true)
        DinFontUtils.applyAlternateTypeface(getChildViewById<TextView>(R.id.tvLinkTime))
        AppMethodBeat.o(51838)
    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        AppMethodBeat.i(51825)
        this.avLinkData = data
        this.extraData = extraData
        AppMethodBeat.o(51825)
    }

    override fun onShow(enAnim: Boolean) {
        AppMethodBeat.i(51827)
        // Nothing is shown and no timer starts while detached.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(51827)
            return
        }

        // Reaches up to the grandparent to reset llLinkInfo's vertical offset; the safe calls skip
        // this if either parent or the view is missing.
        val llLinkInfo = (parent?.parent) as ViewGroup?
        llLinkInfo?.findViewById<View>(R.id.llLinkInfo)?.translationY = 0f
        getChildViewById<TextView>(R.id.tvTopic1).text = avLinkData.word
        // Duration counts seconds, since startTimer multiplies by 1000. Zero or negative values
        // start the clock at 0.
        startTimer(if (avLinkData.duration > 0) avLinkData.duration.toLong() else 0)
        if (enAnim) {
            getChildViewById<FrameLayout>(R.id.flTopicTitle1).visibility = View.INVISIBLE
            getChildViewById<ImageView>(R.id.ivTopicTitle2).visibility = View.INVISIBLE
            // Timeline from the call: the first title waits 3000 ms and fades in over 200 ms,
            // ending at 3200 ms. Its end action waits a further 2000 ms, then shrinks it and moves
            // it to translationY 300 over 300 ms (5200 to 5500 ms).
            please(200L) {
                animate(getChildViewById<FrameLayout>(R.id.flTopicTitle1)) {
                    // Resets scale, offset and alpha before the animation, so the fade always
                    // starts from transparent and unshifted, even on repeat calls.
                    getChildViewById<FrameLayout>(R.id.flTopicTitle1).run {
                        translationX = 0f
                        translationY = 0f
                        alpha = 0f
                        scaleX = 1f
                        scaleY = 1f
                    }
                    visible()
                }
            }
                .withEndAction {
                    // once the first title has shown, move it away
                    please(300L) {
                        animate(getChildViewById<FrameLayout>(R.id.flTopicTitle1)) {
                            invisible()
                            scale(0f, 0f)
                            getExpectations().add(TranslationAnimExpectation(0f, 300f))
                        }
                    }
                        .withStartDelay(2000L)
                        .start()
                }
                .withStartDelay(3000L)
                .start()

            // A separate chain timed only by its own delay: the second title scales in from 0 at
            // 5400 ms, while the first title is still leaving.
            please(200L) {
                animate(getChildViewById<ImageView>(R.id.ivTopicTitle2)) {
                    getChildViewById<ImageView>(R.id.ivTopicTitle2).run {
                        alpha = 0f
                        scaleX = 0f
                        scaleY = 0f
                    }
                    visible()
                    scale(1f, 1f)
                }
            }
                .withStartDelay(5400L)
                .start()
        } else {
            // Without animation, the end state is shown at once: first title hidden, second title
            // visible.
            getChildViewById<FrameLayout>(R.id.flTopicTitle1).visibility = View.INVISIBLE
            getChildViewById<ImageView>(R.id.ivTopicTitle2).visibility = View.VISIBLE
        }
        AppMethodBeat.o(51827)
    }

    override fun onLiveEvent(event: LiveEvent) {
        AppMethodBeat.i(51828)
        AppMethodBeat.o(51828)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(51830)
        AppMethodBeat.o(51830)
    }

    override fun onSeiData(data: SEIData) {
        AppMethodBeat.i(51832)
        AppMethodBeat.o(51832)
    }

    /**
     * The clock is not stopped here; only onDetachedFromWindow or a new startTimer disposes it.
     */
    override fun release() {
        //do nothing
    }

    /**
     * Returns the fixed target offsets given to its constructor, whatever the view's position. The
     * init flags make the library apply them as translationX and translationY.
     */
    class TranslationAnimExpectation(private var translationX: Float, private var translationY: Float) :
        PositionAnimExpectation() {

        init {
            AppMethodBeat.i(51786)
            setForTranslationX(true)
            setForTranslationY(true)
            AppMethodBeat.o(51786)
        }

        override fun getCalculatedValueX(viewToMove: View): Float? {
            AppMethodBeat.i(51781)
            val ret = translationX
            AppMethodBeat.o(51781)
            return ret
        }

        override fun getCalculatedValueY(viewToMove: View): Float? {
            AppMethodBeat.i(51782)
            val ret = translationY
            AppMethodBeat.o(51782)
            return ret
        }

    }

    /**
     * Takes a start offset in seconds. Any previous clock is disposed first, so only one
     * subscription updates tvLinkTime.
     */
    private fun startTimer(time: Long) {
        AppMethodBeat.i(51835)
        if (timerDisposable != null) {
            timerDisposable?.dispose()
        }
        // Picks the pattern by magnitude: under 3600 seconds shows mm:ss, so 125 shows "02:05".
        val timeFormat = if (time >= 60 * 60) {
            SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        } else {
            SimpleDateFormat("mm:ss", Locale.CHINA)
        }
        // elapsed seconds, so no local time zone offset
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
        getChildViewById<TextView>(R.id.tvLinkTime).text = timeFormat.format(Date(time * 1000))
        // interval emits 0 after the first second, so the +1 makes each tick show time+1, time+2,
        // and so on. Ticks arrive off the main thread, so they are moved to it before setText.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .map { offset -> time + offset + 1 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { t ->
                val timeF = if (t >= 60 * 60) {
                    SimpleDateFormat("HH:mm:ss", Locale.CHINA)
                } else {
                    SimpleDateFormat("mm:ss", Locale.CHINA)
                }
                timeF.timeZone = TimeZone.getTimeZone("UTC")
                getChildViewById<TextView>(R.id.tvLinkTime).text =
                    timeF.format(Date(t * 1000))
            }
        AppMethodBeat.o(51835)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(51836)
        // Stops the ticks so they no longer update a detached view, and clears the field for the
        // next startTimer.
        if (timerDisposable != null) {
            timerDisposable?.dispose()
            timerDisposable = null
        }
        super.onDetachedFromWindow()
        AppMethodBeat.o(51836)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached child for the id. On a miss it calls requireViewById, which throws
     * IllegalArgumentException if the id is absent, and stores the result. The cast to the
     * requested type is unchecked.
     */
    private fun <v : View?> getChildViewById(id: Int): v {
        AppMethodBeat.i(51842)
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var v: v? = viewCache!![id] as v?
        if (null == v) {
            v = requireViewById<View>(id) as v?
            viewCache!![id] = v
        }
        val ret = v
        AppMethodBeat.o(51842)
        return ret as v
    }
}
