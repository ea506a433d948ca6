/*
 * Shows a topic header for an audio link session: the word from the bound AVLinkData appears in
 * two title frames, and a clock in tvLinkTime counts the link time upward. bindData must store the
 * data before onShow runs. onShow resizes the parent, hides both titles and then uses
 * pleaseanimate chains in one of two ways: it plays an intro of the first title before revealing
 * the second title with the clock, or it reveals them after a short delay. The clock is an RxJava
 * interval held in timerDisposable; startTimer replaces any earlier one and onDetachedFromWindow
 * disposes it. Most methods open with a PatchDispatcher check that can return early and wrap their
 * body in matching AppMethodBeat.i/o calls.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.topic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class AudioLinkTopicHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
),
    IAVLinkBusiness {

    /**
     * Set only in bindData; onShow reads it, so calling onShow before bindData throws Kotlin's
     * uninitialized-property exception.
     */
    private lateinit var avLinkData: AVLinkData
    private var extraData: AVLinkExtraData? = null

    init {
        AppMethodBeat.i(51750);
        // Inflating with attachToRoot true makes every requireViewById below search this header's
        // own child views.
        LayoutInflater.from(context).inflate(R.layout.live_layout_audio_link_topic_header, this, true)
        val tvLinkTime: TextView = requireViewById(R.id.tvLinkTime)
        DinFontUtils.applyAlternateTypeface(tvLinkTime)
        AppMethodBeat.o(51750);
    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        // When the dispatch result reports isSupported, the method returns at once and skips
        // everything below, including its AppMethodBeat pair. The other methods in this header
        // open with the same check.
        if (PatchDispatcher.dispatch(
                arrayOf(
                    data,
                    extraData
                ), this, false, 4392, 1
            ).isSupported
        ) {
            return
        };
        AppMethodBeat.i(51740);
        this.avLinkData = data
        this.extraData = extraData
        AppMethodBeat.o(51740);
    }

    override fun onShow(animate: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    animate
                ), this, false, 4392, 2
            ).isSupported
        ) {
            return
        };
        AppMethodBeat.i(51741);
        // This early exit still calls AppMethodBeat.o with the same number, keeping the i/o pair
        // matched on every path out of the method.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(51741);
            return
        }
        (parent as ViewGroup?)?.let { parent ->
            parent.layoutParams?.let {
                // Only the parent's layout params are changed, and only when they exist; this
                // header's own params stay as they are.
                it.height = LuxScreenUtil.dpToPx(200F)
            }
        }
        // Both frames show the same word, and both start invisible so the animations below decide
        // when each one appears.
        requireViewById<TextView>(R.id.tvTopic1).text = avLinkData.word
        requireViewById<TextView>(R.id.tvTopic2).text = avLinkData.word
        requireViewById<FrameLayout>(R.id.flTopicTitle1).visibility = INVISIBLE
        requireViewById<FrameLayout>(R.id.flTopicTitle2).visibility = INVISIBLE

        // Timeline of the animated path: title 1 animates in from 2000 to 2400 ms. It waits 2600
        // ms, then hides from 5000 to 5400 ms. Title 2 and the clock start their reveal at 5400
        // ms.
        if (animate) {
            please(400) {
                animate(requireViewById<FrameLayout>(R.id.flTopicTitle1)) {
                    val flTopicTitle1 = requireViewById<FrameLayout>(R.id.flTopicTitle1)
                    flTopicTitle1.translationX = 0f
                    flTopicTitle1.translationY = 0f
                    flTopicTitle1.alpha = 0f
                    flTopicTitle1.scaleX = 1f
                    flTopicTitle1.scaleY = 1f
                    visible()
                }
            }.withEndAction {
                please(400) {
                    animate(requireViewById<FrameLayout>(R.id.flTopicTitle1)) {
                        invisible()
                        scale(0f, 0f)
                        // Besides hiding and shrinking to scale 0, the frame is moved to
                        // translationX 0 and translationY 300 pixels.
                        getExpectations().add(TranslationAnimExpectation(0f, 300f))
                    }
                }.withStartDelay(2600).start()
            }.withStartDelay(2000).start()

            // 1 -> 2
            please(200) {
                animate(requireViewById<TextView>(R.id.tvLinkTime)) {
                    requireViewById<TextView>(R.id.tvLinkTime).alpha = 0f
                    visible()
                }

                animate(requireViewById<FrameLayout>(R.id.flTopicTitle2)) {
                    requireViewById<FrameLayout>(R.id.flTopicTitle2).alpha = 0f
                    visible()
                }
            }.withStartAction {
                // The clock starts with the reveal. The attach check keeps a timer from starting
                // after onDetachedFromWindow has already run, because nothing else would dispose
                // it then. A duration of zero or less starts the count at 0.
                if (isAttachedToWindow) startTimer(if (avLinkData.duration > 0) avLinkData.duration else 0)
            }.withStartDelay(5400).start()

        } else {
            // 1 -> 2
            please(200) {
                animate(requireViewById<TextView>(R.id.tvLinkTime)) {
                    requireViewById<TextView>(R.id.tvLinkTime).alpha = 0f
                    visible()
                }

                animate(requireViewById<FrameLayout>(R.id.flTopicTitle2)) {
                    requireViewById<FrameLayout>(R.id.flTopicTitle2).alpha = 0f
                    visible()
                }
            }.withStartAction {
                // The same reveal as the animated path, but it starts 400 ms after onShow with no
                // intro for the first title.
                if (isAttachedToWindow) startTimer(if (avLinkData.duration > 0) avLinkData.duration else 0)
            }.withStartDelay(400).start()
        }
        AppMethodBeat.o(51741);
    }

    /**
     * Has no body; the running timer is stopped only in onDetachedFromWindow.
     */
    override fun release() {
    }

    /**
     * Live events, room messages and SEI data pass only through the dispatch check and the
     * method-beat pair, and change nothing in this header.
     */
    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    event
                ), this, false, 4392, 3
            ).isSupported
        ) {
            return
        };
        AppMethodBeat.i(51743);
        AppMethodBeat.o(51743);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    message
                ), this, false, 4392, 4
            ).isSupported
        ) {
            return
        };
        AppMethodBeat.i(51744);
        AppMethodBeat.o(51744);
    }

    override fun onSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    data
                ), this, false, 4392, 5
            ).isSupported
        ) {
            return
        };
        AppMethodBeat.i(51746);
        AppMethodBeat.o(51746);
    }

    private fun startTimer(duration: Long) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    duration
                ), this, false, 4392, 6
            ).isSupported
        ) {
            return
        };
        AppMethodBeat.i(51747);
        // Disposing the previous interval first stops two timers from writing to tvLinkTime at the
        // same time.
        timerDisposable?.dispose()
        // duration is a count of seconds. Values of 3600 or more get an hours field, so 125
        // formats as "02:05" and 3700 as "01:01:40".
        val dateFormat = if (duration >= 3600) {
            SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        } else {
            SimpleDateFormat("mm:ss", Locale.CHINA)
        }
        // the value is elapsed seconds, not a wall-clock time
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // This shows the starting value right away, before the first interval tick arrives one
        // second later.
        requireViewById<TextView>(R.id.tvLinkTime).text = dateFormat.format(Date(duration * 1000)).toString()
        // interval emits 0 first, one second after subscribing, so tick n shows the starting
        // duration plus n + 1 seconds.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .map { time ->
                AppMethodBeat.i(51733);
                (time + 1 + duration).apply {
                    // apply returns the sum unchanged, so AppMethodBeat.o runs after the value is
                    // computed. With a duration of 125, the first tick gives 0 + 1 + 125 = 126,
                    // shown as "02:06".
                    AppMethodBeat.o(51733);
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> { totalSeconds ->
                AppMethodBeat.i(51735);
                // return@run leaves only this run block, so AppMethodBeat.o(51735) after it still
                // runs when the dispatch check takes over.
                run {
                    if (PatchDispatcher.dispatch(
                            arrayOf(
                                totalSeconds
                            ), this, false, 4391, 0
                        ).isSupported
                    ) {
                        return@run
                    };
                    AppMethodBeat.i(51736);
                    // The format is picked again on each tick, so the display widens as the count
                    // passes an hour: 3599 shows "59:59" and 3600 shows "01:00:00".
                    val dateFormat2 = if (totalSeconds >= 3600) {
                        SimpleDateFormat("HH:mm:ss", Locale.CHINA)
                    } else {
                        SimpleDateFormat("mm:ss", Locale.CHINA)
                    }
                    dateFormat2.timeZone = TimeZone.getTimeZone("UTC")
                    val s = dateFormat2.format(Date(totalSeconds * 1000))
                    requireViewById<TextView>(R.id.tvLinkTime).text = s.toString()
                    AppMethodBeat.o(51736);
                }
                AppMethodBeat.o(51735);
            })
        AppMethodBeat.o(51747);
    }

    /**
     * Null when no clock is running. It is shared by startTimer, which replaces it, and
     * onDetachedFromWindow, which disposes and clears it.
     */
    private var timerDisposable: Disposable? = null

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(
                arrayOf(), this, false, 4392, 7
            ).isSupported
        ) {
            return
        };
        AppMethodBeat.i(51748);
        // Disposing the interval on detach stops ticks from reaching a view that is no longer on
        // screen. Clearing the field makes a later dispose call a no-op.
        timerDisposable?.dispose()
        timerDisposable = null
        super.onDetachedFromWindow()
        AppMethodBeat.o(51748);
    }

    /**
     * A position expectation whose targets are fixed translation values; the init marks both the X
     * and Y axes to be applied as translations.
     */
    class TranslationAnimExpectation(private val translationX: Float, private val translationY: Float) : PositionAnimExpectation() {
        init {
            AppMethodBeat.i(51677);
            setForTranslationX(true)
            setForTranslationY(true)
            AppMethodBeat.o(51677);
        }

        /**
         * Returns the stored translationX whatever view is passed in. When the patch takes over,
         * its result is cast to Float instead.
         */
        override fun getCalculatedValueX(viewToMove: View): Float? {
            val patchResult = PatchDispatcher.dispatch(arrayOf(viewToMove), this, false, 4376, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Float
            };
            AppMethodBeat.i(51673);
            return translationX.apply {
                AppMethodBeat.o(51673);
            };
        }

        /**
         * Same as the X case but for translationY, which is 300 in the hide animation of onShow.
         */
        override fun getCalculatedValueY(viewToMove: View): Float? {
            val patchResult = PatchDispatcher.dispatch(arrayOf(viewToMove), this, false, 4376, 1)
            if (patchResult.isSupported) {
                return patchResult.result as Float
            };
            AppMethodBeat.i(51674);
            return translationY.apply {
                AppMethodBeat.o(51674);
            };
        }
    }
}
