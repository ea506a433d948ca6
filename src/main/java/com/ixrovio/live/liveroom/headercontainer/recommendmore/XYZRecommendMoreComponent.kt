package com.ixrovio.live.liveroom.headercontainer.recommendmore

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.activityparts.view.PartsView
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.ChatSendInputView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMore
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMoreItem
import com.ixrovio.live.liveroom.gamecontainer.adventure.AdventureApplyDialog
import com.ixrovio.live.liveroom.gamecontainer.adventure.AdventureDicingDialog
import com.ixrovio.live.liveroom.gamecontainer.strawberry.StrawberryApplyDialog
import com.ixrovio.live.liveroom.gamecontainer.strawberry.StrawberryShootDialog
import com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer.LiveDrawerInfo
import com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer.LiveDrawerLayout
import com.ixrovio.live.liveroom.headercontainer.recommendmore.helper.DetainJudge
import com.ixrovio.live.liveroom.headercontainer.recommendmore.slide.RecommendMoreSlideView
import com.ixrovio.live.liveroom.headercontainer.toppanel.LeftScrollRecyclerView
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.view.GoBangWidgetView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.velvatra.tracker.YppTracker

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit

/**
 * 推荐组件
 */
class XYZRecommendMoreComponent : BaseComponent() {

    companion object {
        private const val REFRESH_ROOM_MORE_INFO = 0xF1
        /**
         * 60 * 1000 = 60 000 ms between automatic refreshes.
         */
        private const val TIME_REFRESH = 60 * 1000L
    }

    /**
     * Showing one of these dialogs closes the panel. Matching is by exact class, so subclasses do
     * not close it.
     */
    private val closeDialogSet = HashSet<Class<*>>(4)
            .apply {
                add(AdventureApplyDialog::class.java)
                add(AdventureDicingDialog::class.java)
                add(StrawberryApplyDialog::class.java)
                add(StrawberryShootDialog::class.java)
            }
    private lateinit var recommendMoreSlideView: RecommendMoreSlideView
    private lateinit var recommendMoreDrawer: LiveDrawerLayout
    private var itemEndLiveRoomId: String? = null
    private var loadingRecommendApi: Boolean = false
    private var typeMoreView: View? = null
    private var typeMoreTextView: TextView? = null
    private var anchor: String = ""
    private var pagePosition: Int = 1
    private var status = ""
    private var doubleCheckLiving: Boolean = false
    private val cacheList: ArrayList<MutableMap<String, String>> = arrayListOf()

    override fun setup(rootView: ViewGroup) {
        AppMethodBeat.i(56654)
        super.setup(rootView)
        DetainJudge.setStartTime(System.currentTimeMillis())
        recommendMoreDrawer = getView<LiveDrawerLayout>(R.id.rootGesture)!!
        recommendMoreDrawer.addIgnoredClass(PartsView::class.java)
        recommendMoreDrawer.addIgnoredClass(LeftScrollRecyclerView::class.java)
        recommendMoreDrawer.addIgnoredClass(ChatSendInputView::class.java)
        recommendMoreDrawer.addIgnoredClass(GoBangWidgetView::class.java)
        recommendMoreDrawer.setOnDrawerListener(object : LiveDrawerLayout.OnDrawerListener {
            override fun onDrawerOpened() {
                AppMethodBeat.i(56642)
                switchSwipeLayout(true)
                recommendMoreSlideView.visibility = View.INVISIBLE
                AppMethodBeat.o(56642)
            }

            override fun onDrawerClosed() {
                AppMethodBeat.i(56643)
                // Sends the exposures cached while the drawer was not open, then clears them so
                // each is sent once.
                cacheList.forEach {
                    YppTracker.trackClickWithParams("ElementId-73G59GDG",
                            "PageId-H89A69BG",
                            it)
                }
                cacheList.clear()
                switchSwipeLayout(false)
                YppTracker.trackClickWithParams("ElementId-74A6CHFC",
                        "PageId-H89A69BG",
                        mapOf("anchorId" to LiveRepository.getInstance().anchorUid))

                AppMethodBeat.o(56643)
            }

            override fun onDrawerSlide(slideOffset: Float) {
                AppMethodBeat.i(56644)
                // Dragging from the closed state makes the panel visible; onDrawerOpened and
                // closeSlide hide it again as INVISIBLE.
                if (recommendMoreDrawer.layoutStatus == LiveDrawerInfo.LayoutStatus.Close && slideOffset != 0f) {
                    recommendMoreSlideView.visibility = View.VISIBLE
                }
                AppMethodBeat.o(56644)
            }

            override fun onDrawerRefresh() {
                AppMethodBeat.i(56645)
                // A pending refresh message means a load finished less than 60 s ago, because
                // loadRecommendComplete always queues one. In that case the data is reused and no
                // request is made.
                if (!handler.hasMessages(REFRESH_ROOM_MORE_INFO)) {
                    refreshData()
                }
                AppMethodBeat.o(56645)
            }
        })
        recommendMoreSlideView = getView(R.id.recommendMoreSlideView)!!
        // Portrait starts INVISIBLE, so it keeps its layout space; landscape starts GONE.
        recommendMoreSlideView.setVisibility(if (isVertical) View.INVISIBLE else View.GONE)
        recommendMoreSlideView.setOnSlideListener(object : RecommendMoreSlideView.OnSlideListener {
            override fun onEmptyClick() {
                AppMethodBeat.i(56646)
                closeSlide()
                AppMethodBeat.o(56646)
            }

            override fun onLoadMoreRequested() {
                AppMethodBeat.i(56647)
                loadMoreData()
                YppTracker.trackClickWithParams("ElementId-8934595H",
                        "PageId-H89A69BG",
                        mapOf("anchorId" to LiveRepository.getInstance().anchorUid))

                AppMethodBeat.o(56647)
            }

            override fun onRefreshRequested() {
                AppMethodBeat.i(56648)
                refreshData()

                YppTracker.trackClickWithParams("ElementId-F599A42D",
                        "PageId-H89A69BG",
                        mapOf("anchorId" to LiveRepository.getInstance().anchorUid))

                AppMethodBeat.o(56648)
            }

            override fun onItemSelected(item: LiveRoomMoreItem) {
                AppMethodBeat.i(56649)
                val scheme = item.scheme
                // Items without a scheme neither navigate nor log a click.
                if (scheme != null) {
                    LiveRepository.getInstance().setLandscape(true)
                    ARouter.getInstance().build(scheme).navigation()

                    val params = HashMap<String, String>()
                    params["trackInfo"] = item.recTrackInfo
                    params["targetanchorId"] = item.anchorUid
                    params["categoryId"] = item.topCategoryId
                    params["anchorId"] = LiveRepository.getInstance().anchorUid
                    params["liveRoomType"] = LiveRepository.getInstance().roomType.getIds()
                    params["roomId"] = LiveRepository.getInstance().liveRoomId
                    YppTracker.trackClickWithParams("ElementId-GCHB99C3",
                            "PageId-H89A69BG", params)
                }
                AppMethodBeat.o(56649)
            }

            override fun onItemAttached(item: LiveRoomMoreItem) {
                AppMethodBeat.i(56650)
                val params = HashMap<String, String>()
                params["trackInfo"] = item.recTrackInfo
                params["targetanchorId"] = item.anchorUid
                params["categoryId"] = item.topCategoryId
                params["anchorId"] = LiveRepository.getInstance().anchorUid
                params["liveRoomType"] = LiveRepository.getInstance().roomType.getIds()
                params["roomId"] = LiveRepository.getInstance().liveRoomId
                if (recommendMoreDrawer.isDrawerOpened) {
                    YppTracker.trackClickWithParams("ElementId-73G59GDG",
                            "PageId-H89A69BG", params)
                } else {
                    // Exposures that happen while the drawer is not open are held here. They are
                    // sent with the same element id when the drawer next closes, and then cleared.
                    cacheList.add(params)
                }
                AppMethodBeat.o(56650)
            }
        })
        getView<ViewPager>(R.id.vpContent)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(56651)
                // The drawer can be swiped only on ViewPager page 1 and only in portrait;
                // pagePosition keeps the page for orientation changes.
                recommendMoreDrawer.drawerInfo.setSlideEnabled(position == 1 && isVertical)
                pagePosition = position
                AppMethodBeat.o(56651)
            }
        })
        AppMethodBeat.o(56654)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(56655)
        typeMoreView?.visibility = if (isVertical) View.VISIBLE else View.GONE
        // Uses the last selected page, which starts at 1 before any page change.
        recommendMoreDrawer.drawerInfo.setSlideEnabled(pagePosition == 1 && isVertical)
        if (isVertical) {
            recommendMoreSlideView.setVisibility(View.VISIBLE)
        } else {
            recommendMoreSlideView.setVisibility(View.GONE)
        }
        AppMethodBeat.o(56655)
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(56656)
        AppMethodBeat.o(56656)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(56657)
        // Drops the queued refresh so no request goes out for the room being left.
        handler.removeMessages(REFRESH_ROOM_MORE_INFO)
        AppMethodBeat.o(56657)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(56658)
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE, RefreshType.SWITCH -> {
                updateMoreClickView(LiveRepository.getInstance().isLiveStarted)
                recommendMoreSlideView.selectRoom(LiveRepository.getInstance().liveRoomId)
                if (!LiveRepository.getInstance().isLiveStarted) {
                    // If a later INIT, RESTORE or SWITCH sees the room live before the 3 s timer
                    // ends, it sets this flag to true. The callback then skips opening. The timer
                    // itself is not cancelled.
                    doubleCheckLiving = false
                    autoOpenSlide(3000) {
                        AppMethodBeat.i(56635)
                        if (!doubleCheckLiving && isAutoEnable) {
                            openSlide()
                        }
                        AppMethodBeat.o(56635)
                    }
                } else {
                    doubleCheckLiving = true
                }
            }
            RefreshType.TURN -> {
                updateMoreClickView(true)
            }
            RefreshType.CLOSE -> {
                updateMoreClickView(false)
                // After the live closes, the panel opens after 3 s without the live check; only a
                // visible keyboard stops it.
                autoOpenSlide(3000) {
                    AppMethodBeat.i(56637)
                    if (isAutoEnable) {
                        openSlide()
                    }
                    AppMethodBeat.o(56637)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(56658)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(56659)
        typeMoreView?.visibility = if (isVertical) View.VISIBLE else View.GONE
        AppMethodBeat.o(56659)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(56660)
        if (event is LiveEvent.RecommendMoreEvent) {
            if (event.isOpen) {
                openSlide()
            } else {
                closeSlide()
            }
        } else if (event is LiveEvent.ShowDialogOrViewEvent && event.clz in closeDialogSet) {
            closeSlide()
        }
        AppMethodBeat.o(56660)
    }

    override fun onDestroy() {
        AppMethodBeat.i(56661)
        super.onDestroy()
        DetainJudge.recordShowTime(System.currentTimeMillis())
        typeMoreView = null
        // Removes every pending message so the handler no longer calls refreshData after destroy.
        handler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(56661)
    }

    /**
     * 根据当前直播间状态，展示不同的"更多"字样
     */
    private fun updateMoreClickView(starting: Boolean) {
        AppMethodBeat.i(56662)
        // A ViewStub can be inflated only once. The inflated view is kept, and later calls only
        // update the text.
        if (typeMoreView == null) {
            typeMoreView = (getView<ViewStub>(R.id.recommendMoreViewStub))?.inflate()
            typeMoreView?.run {
                IconFontUtils.setIcon(findViewById(R.id.recommendMoreIcon), R.string.llux_xe64f)
                typeMoreTextView = findViewById(R.id.recommendMoreText)
                typeMoreTextView?.visibility = View.VISIBLE
                // throttleFirst ignores further taps within 1 s of a handled tap, so one burst
                // opens the panel and logs once.
                RxView.clicks(this)
                        .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = {
                            AppMethodBeat.i(56652)
                            openSlide()
                            val params = HashMap<String, String>()
                            params["status"] = status
                            params["anchorId"] = LiveRepository.getInstance().anchorUid
                            YppTracker.trackClickWithParams("ElementId-2B6H3HG5",
                                    "PageId-H89A69BG",
                                    params)
                            AppMethodBeat.o(56652)
                        })
            }
        }
        typeMoreTextView?.let {
            if (!starting) {
                it.visibility = View.VISIBLE
                it.setText(R.string.live_recommend_type_relax)
                // Status codes sent with the click: "3" when the live has not started, "2" for
                // playback, "1" for a running live.
                status = "3"
            } else {
                if (LiveRepository.getInstance().liveTypeEnum.isPlayBack) {
                    it.visibility = View.VISIBLE
                    it.setText(R.string.live_recommend_type_replay)
                    status = "2"
                } else {
                    it.visibility = View.VISIBLE
                    it.setText(R.string.live_recommend_type_normal)
                    status = "1"
                }
            }
        }
        AppMethodBeat.o(56662)
    }

    private val isAutoEnable: Boolean
        get() {
            // 键盘弹出时不自动打开
            AppMethodBeat.i(56663)
            // Auto-open is blocked only while an acquired KeyboardEvent reports visible; with no
            // event, auto-open is allowed.
            val event = acquire(LiveEvent.KeyboardEvent::class.java)
            if (event != null && event.visible) {
                AppMethodBeat.o(56663)
                return false
            }
            AppMethodBeat.o(56663)
            return true
        }

    private fun openSlide() {
        AppMethodBeat.i(56664)
        recommendMoreSlideView.setVisibility(View.VISIBLE)
        recommendMoreDrawer.open()
        // Same rule as the drawer refresh: reopening within 60 s of the last load does not fetch
        // again.
        if (!handler.hasMessages(REFRESH_ROOM_MORE_INFO)) {
            refreshData()
        }
        AppMethodBeat.o(56664)
    }

    private fun closeSlide() {
        AppMethodBeat.i(56665)
        recommendMoreDrawer.close()
        recommendMoreSlideView.setVisibility(View.INVISIBLE)
        AppMethodBeat.o(56665)
    }

    /**
     * Counts down in 500 ms steps and calls finishCallback once a remaining time is zero or less.
     * For delay 3000 it emits delay/500 + 2 = 8 ticks, starting at 50 ms and then every 500 ms.
     * The remaining times are 3000, 2500 … 0, -500, so the first value at or below zero arrives at
     * about 3050 ms. The subscription goes into the composite, so it ends with the component.
     */
    private fun autoOpenSlide(delay: Long, finishCallback: () -> Unit) {
        AppMethodBeat.i(56666)
        // 每500ms倒计时一次，剩余时间不大于0时回调
        val subscriber: Disposable = Flowable.intervalRange(0, delay / 500 + 2, 50, 500, TimeUnit.MILLISECONDS)
                .map handleInterval@{ cnt ->
                    AppMethodBeat.i(56627)
                    // cnt runs from 0 to delay/500 + 1. With delay 3000, cnt 6 gives 0 and cnt 7
                    // gives -500.
                    val time = delay - cnt * 500L
                    AppMethodBeat.o(56627)
                    return@handleInterval time
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onTimerTick(last: Boolean, next: Long) {
                        AppMethodBeat.i(56629)
                        if (next <= 0) {
                            finishCallback()
                        }
                        AppMethodBeat.o(56629)
                    }
                })
        (subscriber).addToComposite()
        AppMethodBeat.o(56666)
    }

    /**
     * Bound to the main looper, so the periodic refreshData runs on the main thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            AppMethodBeat.i(56631)
            super.handleMessage(msg)
            if (msg.what == REFRESH_ROOM_MORE_INFO) {
                refreshData()
            }
            AppMethodBeat.o(56631)
        }
    }

    private fun switchSwipeLayout(enable: Boolean) {
        AppMethodBeat.i(56667)
        postEvent(LiveEvent.SwipeEnableEvent(enable, 10))
        AppMethodBeat.o(56667)
    }

    private fun refreshData() {
        AppMethodBeat.i(56668)
        // One flag guards both refreshData and loadMoreData. A call made while either request is
        // in flight is dropped, not queued.
        if (loadingRecommendApi) {
            AppMethodBeat.o(56668)
            return
        }
        loadingRecommendApi = true
        // Stops the periodic refresh from firing during this request; loadRecommendComplete queues
        // it again.
        handler.removeMessages(REFRESH_ROOM_MORE_INFO)
        // First page: no anchor, 10 items, with the current room id passed as the third argument.
        val recommendMore: Disposable = LiveApi.getLiveRoomMore("", 10, LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<LiveRoomMore>() {
                    override fun onSuccesses(liveRoomMore: LiveRoomMore?) {
                        AppMethodBeat.i(56639)
                        super.onSuccesses(liveRoomMore)
                        recommendMoreSlideView.finishLoading()
                        if (liveRoomMore != null) {
                            anchor = liveRoomMore.anchor
                            // An empty page keeps the previous end id, so the cursor does not
                            // move.
                            if (liveRoomMore.list.isNotEmpty())
                                itemEndLiveRoomId = liveRoomMore.list.last().liveRoomId
                            recommendMoreSlideView.refreshData(liveRoomMore.list, liveRoomMore.end, LiveRepository.getInstance().liveRoomId)
                            // Only the first page is handed to DetainJudge; pages from
                            // loadMoreData are not cached there.
                            DetainJudge.cacheRecommendAnchors(liveRoomMore.list)
                        }
                        loadRecommendComplete()
                        AppMethodBeat.o(56639)
                    }

                    override fun onFailure(reason: String) {
                        AppMethodBeat.i(56641)
                        super.onFailure(reason)
                        recommendMoreSlideView.finishLoading()
                        loadRecommendComplete()
                        AppMethodBeat.o(56641)
                    }
                })
        (recommendMore).addToComposite()
        AppMethodBeat.o(56668)
    }

    private fun loadMoreData() {
        AppMethodBeat.i(56669)
        if (loadingRecommendApi) {
            AppMethodBeat.o(56669)
            return
        }
        loadingRecommendApi = true
        // Next page: the anchor and the last item's room id from the previous response act as the
        // cursor, 10 items at a time.
        val recommendMore: Disposable = LiveApi.getLiveRoomMore(anchor, 10, itemEndLiveRoomId ?: "")
                .subscribeWith(object : XxqResultSubscriber<LiveRoomMore>() {
                    override fun onSuccesses(liveRoomMore: LiveRoomMore?) {
                        AppMethodBeat.i(56633)
                        super.onSuccesses(liveRoomMore)
                        recommendMoreSlideView.finishLoading()
                        if (liveRoomMore != null) {
                            anchor = liveRoomMore.anchor
                            if (liveRoomMore.list.isNotEmpty())
                                itemEndLiveRoomId = liveRoomMore.list.last().liveRoomId
                            recommendMoreSlideView.loadMoreData(liveRoomMore.list, liveRoomMore.end, LiveRepository.getInstance().liveRoomId)
                        }
                        loadRecommendComplete()
                        AppMethodBeat.o(56633)
                    }

                    override fun onFailure(reason: String) {
                        AppMethodBeat.i(56634)
                        super.onFailure(reason)
                        recommendMoreSlideView.finishLoading()
                        loadRecommendComplete()
                        AppMethodBeat.o(56634)
                    }
                })
        (recommendMore).addToComposite()
        AppMethodBeat.o(56669)
    }

    /**
     * Runs after both success and failure. The next refresh is therefore always 60 s after the
     * last response, including after a failed one.
     */
    private fun loadRecommendComplete() {
        AppMethodBeat.i(56670)
        loadingRecommendApi = false
        // Removing before sending keeps at most one refresh message pending.
        handler.removeMessages(REFRESH_ROOM_MORE_INFO)
        handler.sendEmptyMessageDelayed(REFRESH_ROOM_MORE_INFO, TIME_REFRESH)
        AppMethodBeat.o(56670)
    }
}
