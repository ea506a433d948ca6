/*
 * Shows a link session's topic word and a running elapsed-time counter at the top of a live-room
 * view, and passes the same data on to a paired footer view. A caller can bind AVLinkData and
 * AVLinkExtraData itself and then report an in-room start, which plays a show-then-dismiss
 * animation of the topic title. A non-in-room start instead fetches the topic from LiveApi, builds
 * the extra data itself, and forwards it to the footer. In both cases the extraData timestamp
 * seeds a once-per-second RxJava timer that writes into tvLinkTime. release cancels the API
 * request, and detaching from the window stops the timer.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.topic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.github.florent37.kotlin.pleaseanimate.please
import com.github.florent37.kotlin.pleaseanimate.core.position.PositionAnimExpectation
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.LinkTopicInfoData
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.network.XxqResultSubscriber

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.live_layout_link_topic_header.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class LiveLinkTopicHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IDriverDecorView, ILiveLinkDecorGameView {

    private var linkData: AVLinkData? = null
    /**
     * Holds the topic word and start timestamp; updateView does nothing while this is null.
     */
    private var extraData: AVLinkExtraData? = null
    var videoType = false

    private var timerDisposable: Disposable? = null

    private var footer: LiveLinkTopicFooter? = null
    override fun setPopup(popup: View?) {}
    override fun setFooter(footer: View?) {
        // The footer must be a LiveLinkTopicFooter or null, because any other View type makes this
        // cast throw a ClassCastException.
        this.footer = footer as LiveLinkTopicFooter?
    }

    /**
     * Holds the topic-info request so that release can cancel a response that has not yet arrived;
     * the timer is kept separately in timerDisposable.
     */
    private val disposables = CompositeDisposable()

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        // no op
    }

    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData, videoType: Boolean) {
        linkData = data
        this.extraData = extraData
        this.videoType = videoType
    }

    /**
     * Both flags are written only by onLinkStateChanged. updateView reads inRoomStart, and
     * loadTopicInfo forwards both flags unchanged to the footer.
     */
    var shouldShowAnim = false
    var inRoomStart = false

    override fun onLinkStateChanged(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        // When detached, the call is dropped whole, so the stored flags keep their previous
        // values.
        if (!isAttachedToWindow) return
        this.shouldShowAnim = shouldShowAnim
        this.inRoomStart = inRoomStart
        if (inRoomStart) {
            updateView()
        } else {
            // The title stays hidden on this path, because updateView reveals it only when
            // inRoomStart is true.
            flTopicTitle1.visibility = View.INVISIBLE
            loadTopicInfo(inRoomStart)
        }
    }

    init {
        // The layout is attached to this view, so the synthetic references such as tvLinkTime
        // resolve only after this line runs.
        LayoutInflater.from(context).inflate(R.layout.live_layout_link_topic_header, this, true)
        DinFontUtils.applyAlternateTypeface(tvLinkTime)

    }

    fun updateView() {
        if (extraData == null) return
        // Integer division drops the remainder, so a delay of 125900 becomes 125 before it reaches
        // the timer.
        val delay = LiveRepository.sharedInstance.computeDelay(extraData!!.timeStamp) / 1000
        startTimer(delay)
        if (inRoomStart) {
            tvTopic1.text = extraData?.word
            tvLinkTime.visibility = View.INVISIBLE
            flTopicTitle1.visibility = View.INVISIBLE

            // animate the topic title, then chain a second animation that also reveals the link timer
            please(200L) {
                // The direct assignments reset the title to an untransformed, fully transparent
                // state before the visible() expectation is animated over 200 ms.
                animate(flTopicTitle1) {
                    flTopicTitle1.translationX = 0f
                    flTopicTitle1.translationY = 0f
                    flTopicTitle1.alpha = 0f
                    flTopicTitle1.scaleX = 1f
                    flTopicTitle1.scaleY = 1f
                    visible()
                }
            }.withEndAction {
                // The dismiss runs 2000 ms after the first animation ends. It fades the title out,
                // shrinks it to zero scale, moves it down to translationY 300, and shows the timer
                // text.
                please(300L) {
                    animate(flTopicTitle1) {
                        invisible()
                        scale(0f, 0f)
                        getExpectations().add(TranslationAnimExpectation(0f, 300f))
                        tvLinkTime.visibility = View.VISIBLE
                    }
                }.withStartDelay(2000L).start()
            }.withStartDelay(3000L).start()
        }
    }

    private fun loadTopicInfo(inRoomStart: Boolean) {
        // The method returns silently if there is no LinkData or it has no linkId, so nothing is
        // fetched and the title stays hidden.
        val link = Provider.instance.acquire(LinkData::class.java) ?: return
        val linkId = link.linkId ?: return
        LiveApi.getLinkTopicInfo(linkId)
            .subscribeWith(object : XxqResultSubscriber<LinkTopicInfoData>() {
                override fun onSuccesses(data: LinkTopicInfoData?) {
                    handleTopicInfo(data)
                }

                fun handleTopicInfo(data: LinkTopicInfoData?) {
                    val extra = AVLinkExtraData()
                    extra.word = data?.word
                    extra.timeStamp = data?.startTime.toLongOrZero
                    // This uses the AVLinkData held by Provider, not the locally bound linkData.
                    // If Provider holds none, neither this view nor the footer is updated.
                    val linkData = Provider.instance.acquire(AVLinkData::class.java)
                    linkData?.let {
                        // The current videoType is reused, since the response carries only the
                        // word and start time.
                        this@LiveLinkTopicHeader.bindLinkData(it, extra, videoType)
                        updateView()
                        footer?.bindLinkData(it, extra, videoType)
                        footer?.onLinkStateChanged(inRoomStart, shouldShowAnim)
                    }
                }

            }).addTo(disposables)
    }


    override fun release() {
        // clear cancels the pending request but leaves the container usable. The timer keeps
        // running until onDetachedFromWindow.
        disposables.clear()
    }

    override fun onLiveEvent(event: LiveEvent) {

    }

    override fun onReceiveMsg(message: CRoomMessage) {

    }

    override fun onSeiData(data: SEIData) {

    }

    private fun startTimer(start: Long) {
        // Disposing first ensures that only one timer writes to tvLinkTime when updateView runs
        // again.
        timerDisposable?.dispose()
        // The UTC zone lets the epoch-based Date act as a plain duration. For example, start 125
        // shows "02:05", and start 3725 reaches the hour branch and shows "01:02:05".
        tvLinkTime.text =
            if (start >= 60 * 60) SimpleDateFormat("HH:mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(start * 1000)) else SimpleDateFormat(
                "mm:ss",
                Locale.CHINA
            ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(start * 1000))
        // Ticks arrive on the interval's background scheduler and are moved to the main thread
        // before touching the view. Tick n comes n + 1 seconds in and shows start + n + 1 seconds.
        timerDisposable =
            Observable.interval(1, TimeUnit.SECONDS)
                .map { it + 1 + start }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The same hour threshold applies on each tick. For example, with start 3599,
                    // tick 0 gives 3600 and switches the display to "01:00:00".
                    val time =
                        if (it >= 60 * 60) SimpleDateFormat("HH:mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(
                            Date(
                                it * 1000
                            )
                        ) else SimpleDateFormat(
                            "mm:ss",
                            Locale.CHINA
                        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it * 1000))
                    tvLinkTime.text = time
                }
    }

    /**
     * A position expectation whose targets are fixed translation values and ignore the view. Its
     * init block turns it on for both axes, so the animation moves the view to exactly
     * (translationX, translationY).
     */
    class TranslationAnimExpectation(
        private var translationX: Float,
        private var translationY: Float
    ) : PositionAnimExpectation() {

        init {
            setForTranslationX(true)
            setForTranslationY(true)
        }

        override fun getCalculatedValueX(view: View): Float? {
            return translationX
        }

        override fun getCalculatedValueY(view: View): Float? {
            return translationY
        }
    }

    override fun onDetachedFromWindow() {
        // Only the timer is stopped here, and nulling it means the next startTimer has nothing
        // left to dispose. The request in disposables is cancelled only through release.
        timerDisposable?.dispose()
        timerDisposable = null
        super.onDetachedFromWindow()
    }
}
