/*
 * Runs vertical swipe navigation between live rooms for an activity that provides a SwipeLayout.
 * An ordered map holds a window of neighbouring rooms: rooms fetched in the UP direction, then the
 * current room, then rooms fetched in the DOWN direction, or the current room followed by search
 * results. Every neighbour lookup finds liveRoomId's position in that map's insertion order, so
 * the field must name the new room before previews are rebound. Lifecycle callbacks build the
 * window and attach the swipe listener. A completed swipe leaves the room, steps to a neighbour,
 * extends the window near its edges, and a one-minute loop rebuilds it for non-search lists.
 */
package com.ixrovio.live.liveroom.corecontainer.slide

import android.text.TextUtils

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.ListType
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomState
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.SlideOrientation
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNewService
import com.ixrovio.live.liveroom.common.data.api.LiveApiService
import com.ixrovio.live.liveroom.common.data.bean.RecommendInfo
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.common.data.bean.SlidePageRequestV2
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.AVLinkInfo
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.MicStatus
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.PlayerResolution
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeActivity
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeLayout
import com.ixrovio.live.pages.api.BixinApiService
import com.ixrovio.live.pages.api.bean.res.Search
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.locationservice.LocationService
import com.velvatra.tracker.YppTracker
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class XYZSlideComponent : BaseComponent() {
    /**
     * Insertion order is the slide order. Putting a key that is already present replaces its value
     * but keeps its original position, so duplicates returned by both directions stay where they
     * were first added.
     */
    private var liveRoomInfoMap: LinkedHashMap<String, SlideInfo.LiveRoomInfo> = linkedMapOf()
    /**
     * Room the window is positioned around. initSlideRoomData and refreshNextLiveRoom set it, and
     * onDestroy clears it.
     */
    private var liveRoomId: String? = null
    /**
     * True once an UP page reports no more rooms. initSlideRoomData only ever sets it to true,
     * while slideLiveRoom overwrites it with each UP page's end flag.
     */
    private var isTopEnd: Boolean = false
    /**
     * Same as isTopEnd, for the DOWN side.
     */
    private var isBottomEnd: Boolean = false
    private var swipeLayout: SwipeLayout? = null
    /**
     * Number of rooms requested per direction in every paged request.
     */
    private val size = 5
    /**
     * Ban flag from the last data load, true when the window holds a single room.
     * onChangeOrientation restores it when returning to vertical.
     */
    private var isBanSwipe = false
    /**
     * Handle of the periodic refresh. A non-null value also tells startLoopRefresh that a loop is
     * already running.
     */
    private var refreshLoopDisposable: Disposable? = null

    override fun onRoomReset(type: WhereType) {
    }

    /**
     * DEFAULT attaches the layout, which loads data only on first attachment. SLIDE lifts the ban
     * set in onSwipeCompleted one second after entry. PREV and NEXT reload the window.
     */
    override fun onRoomEnter(type: WhereType) {
        when (type) {
            WhereType.DEFAULT -> {
                initSwipeLayout()
            }
            WhereType.SLIDE -> {
                // getSwipeLayout is used here so the post still works if the layout has not been
                // attached yet. The delayed block then reads the field when it runs.
                getSwipeLayout()?.postDelayed({
                    swipeLayout?.setSwipeBanned(false, 3)
                }, 1000L)
            }
            WhereType.PREV,
            WhereType.NEXT -> {
                refreshSlideRoomData()
            }
            else -> {
            }
        }
    }

    /**
     * INIT starts the periodic refresh without reloading now. RESTORE reattaches the layout, which
     * has no effect if the layout is already held.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT -> {
                startLoopRefresh()
            }
            RefreshType.RESTORE -> {
                initSwipeLayout()
            }
            else -> {
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        // Nulling the handle as well as disposing it lets a later INIT refresh or
        // refreshSlideRoomData start a new loop.
        refreshLoopDisposable?.dispose()
        refreshLoopDisposable = null
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        // Landscape always bans swiping. Portrait falls back to the ban derived from the window
        // size rather than simply unbanning.
        getSwipeLayout()?.setSwipeBanned(if (isVertical) isBanSwipe else true, 2)
    }

    /**
     * Resets the window, the edge flags and the ban flag, and drops the layout reference, so a
     * later getSwipeLayout call attaches again.
     */
    override fun onDestroy() {
        super.onDestroy()
        swipeLayout = null
        liveRoomInfoMap.clear()
        liveRoomId = null
        isTopEnd = false
        isBottomEnd = false
        isBanSwipe = false
        refreshLoopDisposable = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.SwipeConfirmEvent) {
            // Each missing component counts as false, so setConfirm receives true only when at
            // least one of the three states is present and set.
            val engaged = acquire(GameStatus::class.java)?.isGaming ?: false
            val isActive = acquire(MicStatus::class.java)?.isActive ?: false
            val isSeatActive = acquire(NonContractMyInfo::class.java)?.isSeatActive() ?: false
            getSwipeLayout()?.setConfirm(engaged || isActive || isSeatActive)
        } else if (event is LiveEvent.SwipeEnableEvent) {
            getSwipeLayout()?.setEnableGesture((event as LiveEvent.SwipeEnableEvent).isBanSwipe)
        }
    }

    /**
     * Lazily attaches. It can still return null when the context is not a SwipeActivity, so every
     * caller uses a safe call.
     */
    private fun getSwipeLayout(): SwipeLayout? {
        if (swipeLayout != null) {
            return swipeLayout
        } else {
            initSwipeLayout()
            return swipeLayout
        }
    }

    private fun initSwipeLayout() {
        // The guard makes attachment happen once. Without it a second listener would be added and
        // every swipe handled twice.
        if (swipeLayout != null) return

        val activity = context
        // Only a SwipeActivity exposes the layout. For any other context the component stays inert
        // and swipe events never arrive.
        if (activity !is SwipeActivity) return
        swipeLayout = activity.getSwipeLayout()
        swipeLayout?.setEdgeTrackingEnabled(12)
        swipeLayout?.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onSwipeCompleted(direction: Int, slideFinish: () -> Unit) {
                LogUtil.info("[SwipeLayout] onScrollStateChange direction : $direction")
                // Swiping is banned before the room change starts, so a second gesture cannot
                // begin another slide. onRoomEnter(SLIDE) lifts the ban a second later.
                swipeLayout?.setSwipeBanned(true, 4)
                // Direction 0 maps to SlideOrientation.DOWN and 1 to UP. Any other value skips the
                // slide but still posts RoomSlideEvent.
                when (direction) {
                    0 -> {
                        // The callback runs only after refreshNextLiveRoom has moved liveRoomId to
                        // the new room. Because of that, the previews and room infos bound inside
                        // it describe the new room's neighbours, and slideFinish fires last.
                        slideLiveRoom(SlideOrientation.DOWN.ordinal, LiveRepository.sharedInstance.rank, LiveRepository.sharedInstance.sourceId) {
                            LiveRoomDriver.instance.changeState(RoomState.RESET(WhereType.SLIDE))
                            swipeLayout?.preloadDrawables(getTopImage(), getBottomImage())
                            getSwipeLayout()?.bindRoomInfos(getPreRoomInfo(), getNextRoomInfo())
                            slideFinish()
                        }
                        YppTracker.trackEvent("ElementId-E45G42D3", "PageId-H89A69BG", mapOf("direction" to "1", "trackinfo" to LiveRepository.sharedInstance.shareAvatar))
                    }
                    1 -> {
                        slideLiveRoom(SlideOrientation.UP.ordinal, LiveRepository.sharedInstance.rank, LiveRepository.sharedInstance.sourceId) {
                            LiveRoomDriver.instance.changeState(RoomState.RESET(WhereType.SLIDE))
                            swipeLayout?.preloadDrawables(getTopImage(), getBottomImage())
                            getSwipeLayout()?.bindRoomInfos(getPreRoomInfo(), getNextRoomInfo())
                            slideFinish()
                        }
                        YppTracker.trackEvent("ElementId-E45G42D3", "PageId-H89A69BG", mapOf("direction" to "2", "trackinfo" to LiveRepository.sharedInstance.shareAvatar))
                    }
                }
                postEvent(LiveEvent.RoomSlideEvent)
            }

            override fun onSwipeReleased(direction: Int, onConfirmAction: () -> Unit) {
                // Confirmation is delegated to the driver, which decides whether onConfirmAction
                // runs.
                LiveRoomDriver.instance.confirmOperation(false, onConfirmAction)
            }
        })

        // Loads the first window right after attaching, so previews exist before the first swipe.
        refreshSlideRoomData()
    }

    /**
     * Reloads the window from the repository's current values, passed by position into
     * initSlideRoomData's parameters. It then makes sure the periodic loop is running.
     */
    private fun refreshSlideRoomData() {
        initSlideRoomData(LiveRepository.sharedInstance.liveRoomId, LiveRepository.sharedInstance.roomName, LiveRepository.sharedInstance.sourceId, LiveRepository.sharedInstance.rank, LiveRepository.sharedInstance.roomCategory, LiveRepository.sharedInstance.maxCount, LiveRepository.sharedInstance.tagCount) {
            // The callback receives true when the rebuilt map holds exactly one room. Swiping is
            // then banned because there is no neighbour to show.
            isBanSwipe = it
            swipeLayout?.setSwipeBanned(it, 1)
            swipeLayout?.preloadDrawables(getTopImage(), getBottomImage())
            getSwipeLayout()?.bindRoomInfos(getPreRoomInfo(), getNextRoomInfo())
        }
        startLoopRefresh()
    }

    private fun startLoopRefresh() {
        // Search lists never loop. The null check means repeated calls, including the
        // refreshSlideRoomData that each tick triggers, never stack a second interval.
        if (LiveRepository.sharedInstance.rank != ListType.SEARCH.typeId && refreshLoopDisposable == null) {
            // Flowable.interval emits its first tick after one full period, so the first automatic
            // reload comes a minute after the loop starts, not immediately.
            refreshLoopDisposable = Flowable.interval(1, TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleSubscriber<Long>() {
                        override fun onResult(success: Boolean, result: Long?) {
                            if (success) {
                                refreshSlideRoomData()
                            }
                        }
                    })
                    .addToComposite()
        }
    }

    /**
     * Rebuilds liveRoomInfoMap from scratch and reports through callback whether the result leaves
     * only one room. Each branch clears the map only when its response arrives on the main thread,
     * so until then the previous window stays usable.
     */
    private fun initSlideRoomData(liveRoomId: String, coverImage: String, categoryId: Int, recommendType: Int, keyword: String = "", liveCategoryId: Int, tabSubType: Int, callback: (Boolean) -> Unit) {
        this.liveRoomId = liveRoomId
        // The list type chooses the source: a category endpoint, a search query, or the
        // recommendation endpoint. The category and recommendation branches zip an UP and a DOWN
        // request and fill the map from both once both have returned.
        when (LiveRepository.sharedInstance.rank) {
            ListType.CATEGORY_LIVE.typeId -> {
                ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                        .swipeCategory(liveCategoryId, SlidePageRequestV2(liveRoomId, size, SlideOrientation.UP.ordinal))
                        .zipWith(ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
                                .swipeCategory(liveCategoryId, SlidePageRequestV2(liveRoomId, size, SlideOrientation.DOWN.ordinal)),
                                BiFunction<ResponseResult<SlideInfo>, ResponseResult<SlideInfo>, Pair<ResponseResult<SlideInfo>, ResponseResult<SlideInfo>>> { t1, t2 ->
                                    return@BiFunction t1 to t2
                                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { result ->
                            liveRoomInfoMap.clear()
                            // UP results go in first so they sit before the current room. A failed
                            // UP response just leaves that side empty.
                            if (ResponseResult.isSuccess(result.first.code)) {
                                result.first.data?.list?.forEach {
                                    liveRoomInfoMap[it.liveRoomId] = it
                                }
                                if (result.first.data?.end == true) {
                                    isTopEnd = true
                                }
                            }
                            // The current room is inserted after the UP rooms and before the DOWN
                            // rooms. This placement is what makes previous and next mean above and
                            // below.
                            assembleSlideData(liveRoomId, coverImage, liveRoomInfoMap)
                            if (ResponseResult.isSuccess(result.second.code)) {
                                result.second.data?.list?.forEach {
                                    liveRoomInfoMap[it.liveRoomId] = it
                                }
                            }
                            if (result.second.data?.end == true) {
                                isBottomEnd = true
                            }
                            // Example: both directions fail, so only the current room is present,
                            // the size is 1 and swiping is banned. An empty liveRoomId adds no
                            // entry, and the same failure gives size 0 and callback(false).
                            if (liveRoomInfoMap.size == 1) {
                                callback(true)
                            } else {
                                callback(false)
                            }
                        }).addToComposite()
            }
            // Search builds a one-sided window: the current room first, then up to 50 results from
            // the first page, filtered by the last known city.
            ListType.SEARCH.typeId -> {
                ApiServiceManager.getInstance().obtainService(BixinApiService::class.java)
                        .search(RequestParam.paramBuilder()
                                .putParam("keys", keyword)
                                .putParam("pageNo", 0)
                                .putParam("pageSize", 50)
                                .putParam("city", LocationService.getService().lastLocation.city)
                                .putParam("type", ListType.SEARCH.typeId)
                                .build()
                                .requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<ResponseResult<Search>> { result ->
                            liveRoomInfoMap.clear()
                            assembleSlideData(liveRoomId, coverImage, liveRoomInfoMap)
                            if (ResponseResult.isSuccess(result.code)) {
                                result.data?.liveRoom?.liveRoomResults?.forEach {
                                    // Search results carry only an id and a cover, with a null
                                    // cover stored as an empty string.
                                    liveRoomInfoMap[it.liveRoomId] = SlideInfo.LiveRoomInfo(
                                            coverImg = it.coverImage ?: "",
                                            liveRoomId = it.liveRoomId
                                    )
                                }
                            }
                            if (liveRoomInfoMap.size == 1) {
                                callback(true)
                            } else {
                                callback(false)
                            }
                        }).addToComposite()
            }
            else -> {
                // Same flow as the category branch, but through the recommendation service, which
                // also takes the category, recommend type and tab subtype.
                ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
                        .getSwipeRecommend(RecommendInfo(liveRoomId = liveRoomId, count = size, direction = SlideOrientation.UP.ordinal, categoryId = categoryId, recommendType = recommendType, tagSubType = tabSubType))
                        .zipWith(ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
                                .getSwipeRecommend(RecommendInfo(liveRoomId = liveRoomId, count = size, direction = SlideOrientation.DOWN.ordinal, categoryId = categoryId, recommendType = recommendType, tagSubType = tabSubType)),
                                BiFunction<ResponseResult<SlideInfo>, ResponseResult<SlideInfo>, Pair<ResponseResult<SlideInfo>, ResponseResult<SlideInfo>>> { t1, t2 ->
                                    return@BiFunction t1 to t2
                                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { result ->
                            liveRoomInfoMap.clear()
                            if (ResponseResult.isSuccess(result.first.code)) {
                                result.first.data?.list?.forEach {
                                    liveRoomInfoMap[it.liveRoomId] = it
                                }
                                if (result.first.data?.end == true) {
                                    isTopEnd = true
                                }
                            }
                            assembleSlideData(liveRoomId, coverImage, liveRoomInfoMap)
                            if (ResponseResult.isSuccess(result.second.code)) {
                                result.second.data?.list?.forEach {
                                    liveRoomInfoMap[it.liveRoomId] = it
                                }
                            }
                            if (result.second.data?.end == true) {
                                isBottomEnd = true
                            }
                            if (liveRoomInfoMap.size == 1) {
                                callback(true)
                            } else {
                                callback(false)
                            }
                        }).addToComposite()
            }
        }
    }

    /**
     * Builds the current room's entry from live repository state, so its preview matches what is
     * playing now. Nothing is added when liveRoomId is null or empty.
     */
    private fun assembleSlideData(liveRoomId: String?, coverImage: String?, liveMap: LinkedHashMap<String, SlideInfo.LiveRoomInfo>) {
        if (!TextUtils.isEmpty(liveRoomId)) {
            // Example: w=1440, h=1080 gives 1.3333 * 10 - 13.333334, about 0, so the value is
            // true. w=1920, h=1080 gives 17.78 - 13.33, which truncates to 4, so it is false. Any
            // difference strictly between -1 and 1 truncates to 0.
            val isIpad = acquire(PlayerResolution::class.java)?.run {
                (w.coerceAtLeast(h).toFloat() / w.coerceAtMost(h) * 10 - 13.333334f).toInt() == 0
            } ?: false
            // Link info is attached only while linking is active. Otherwise it is null, and so is
            // a missing AVLink component.
            val avLinkInfo = acquire(AVLink::class.java)?.run {
                if (isLinking)
                    AVLinkInfo(true)
                else
                    null
            }
            liveMap[liveRoomId!!] = SlideInfo.LiveRoomInfo(coverImage.orEmpty(), liveRoomId!!,
                    LiveRepository.sharedInstance.anchorLevel,
                    if (LiveRepository.sharedInstance.isLiveStarted) 1 else 0,
                    LiveRepository.sharedInstance.isLandscape(),
                    LiveRepository.sharedInstance.roomType.type,
                    LiveRepository.sharedInstance.pullStreamInfo?.pullUrls,
                    LiveRepository.sharedInstance.background,
                    avLinkInfo,
                    isIpad,
                    LiveRepository.sharedInstance.firstCategoryId)
        }
    }

    /**
     * Leaves the current room, then either steps within the cached window or fetches another page
     * first. Near an edge that is not known to be final, it does both.
     */
    private fun slideLiveRoom(slideDirection: Int, recommendType: Int, categoryId: Int, onFinish: () -> Unit) {
        LiveRoomDriver.instance.exitLiveRoom(type = WhereType.SLIDE)
        // A snapshot of the entries is taken before any paging reorders the map. It is used for
        // the position checks below.
        val cacheList = if (liveRoomInfoMap.entries.size > 0) {
            LinkedList(liveRoomInfoMap.entries)
        } else null
        // Search windows are never paged. Sliding only steps through the cached results.
        if (recommendType == ListType.SEARCH.typeId) {
            for (entry in liveRoomInfoMap) {
            }
            refreshNextLiveRoom(liveRoomId ?: "", slideDirection) {
                onFinish()
            }
            return
        }
        // The condition moves locally unless the current room is one step from the edge being
        // approached and that edge is not final. Example: in [A,B,C,D,E] with current B, UP and
        // isTopEnd false, a fetch is needed. With current C it moves locally to B.
        val isCache = liveRoomInfoMap.containsKey(liveRoomId)
        //按下一个位置刷新播放对应房间
        if (isCache
                && (slideDirection != SlideOrientation.UP.ordinal
                        || cacheList == null
                        || cacheList.isEmpty()
                        || cacheList.size <= 1
                        || cacheList[1].key != liveRoomId
                        || isTopEnd)
                && (slideDirection != SlideOrientation.DOWN.ordinal
                        || cacheList == null
                        || cacheList.isEmpty()
                        || cacheList.size <= 1
                        || cacheList[cacheList.size - 2].key != liveRoomId
                        || isBottomEnd)
        ) {
            refreshNextLiveRoom(liveRoomId ?: "", slideDirection) {
                onFinish()
            }
            return
        }

        // Reached when the current room is not cached or is next to an open edge. The request asks
        // for size more rooms beyond the current room in the swipe direction.
        LiveApi.getSlideInfo(liveRoomId ?: "", categoryId, size, slideDirection, recommendType, LiveRepository.sharedInstance.tagCount)
                .subscribeWith(object : XxqResultSubscriber<SlideInfo>() {
                    override fun onSuccesses(t: SlideInfo?) {
                        if (slideDirection == SlideOrientation.UP.ordinal) {
                            // To prepend, the old window is copied, the map is cleared, the new
                            // rooms are added, and then the old entries are restored behind them.
                            // Old keys already added by the new page keep their new earlier
                            // position.
                            val topClone = liveRoomInfoMap.clone() as LinkedHashMap<String, SlideInfo.LiveRoomInfo>
                            liveRoomInfoMap.clear()
                            t?.list?.forEach {
                                liveRoomInfoMap[it.liveRoomId] = it
                            }
                            liveRoomInfoMap.putAll(topClone)
                            isTopEnd = t?.end == true
                        } else {
                            // DOWN pages are simply appended, because new keys go to the end of
                            // the map.
                            t?.list?.forEach {
                                liveRoomInfoMap[it.liveRoomId] = it
                            }
                            isBottomEnd = t?.end == true
                        }

                        // When the room was cached, the user has already been moved by the
                        // immediate refresh below. This pass therefore only rebinds previews for
                        // the now-current room. Otherwise this is where the room is entered.
                        refreshNextLiveRoom(liveRoomId ?: "", slideDirection, enterLiveRoom = !isCache) {
                            onFinish()
                        }
                    }
                }).addToComposite()

        //如果有临接数据，则先刷一次，等待请求返回
        if (isCache) {
            refreshNextLiveRoom(liveRoomId ?: "", slideDirection) {
                onFinish()
            }
        }
    }

    private fun refreshNextLiveRoom(liveRoomId: String, slideDirection: Int, enterLiveRoom: Boolean = true, onFinish: () -> Unit) {
        // Finds the room one step from liveRoomId in slideDirection through the map order. Depending
        // on enterLiveRoom, it then either moves to and enters that room or only refreshes the previews.
        var nextliveRoom: SlideInfo.LiveRoomInfo? = null
        var preLiveRoom: SlideInfo.LiveRoomInfo? = null
        var currentPlayItem: SlideInfo.LiveRoomInfo?
        val mList = LinkedList(liveRoomInfoMap.entries)
        val iterator = mList.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().key == liveRoomId) {
                if (iterator.nextIndex() <= mList.size - 1) {
                    nextliveRoom = mList[iterator.nextIndex()].value
                }
                if (iterator.previousIndex() - 1 >= 0) {
                    preLiveRoom = mList[iterator.previousIndex() - 1].value
                }
                break
            }
        }
        // DOWN wraps to the first entry when there is no next room or the current id is missing.
        // UP has no wrap, so a missing previous room falls through to the random pick.
        currentPlayItem = if (slideDirection == SlideOrientation.DOWN.ordinal) {
            nextliveRoom ?: mList.peek()?.value
        } else {
            preLiveRoom
        }
        if (currentPlayItem == null) {
            // The pick uses indexes 1 to min(size, 11) - 1. For example, 30 entries give a random
            // index from 1 to 10. With a single entry the range is empty, random() throws, the
            // catch leaves the item null, and nothing further runs, not even onFinish.
            val randomSize = if (mList.size < 11) mList.size else 11
            if (randomSize > 0) {
                try {
                    currentPlayItem = mList[(1 until randomSize).random()].value
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
        currentPlayItem?.let {
            if (enterLiveRoom) {
                // The field is updated before onFinish, so the previews bound there use the new
                // room's neighbours. It is also updated before the repository refresh and the
                // re-entry into the room.
                this.liveRoomId = it.liveRoomId
                onFinish()
                LiveRepository.sharedInstance.refresh(it.coverImg, it.liveRoomId, 106)
                LiveRoomDriver.instance.enterLiveRoom(WhereType.SLIDE)
            } else {
                // With enterLiveRoom false the room stays the same. A non-null neighbour is still
                // required before the previews are rebound.
                onlyRefreshSwipeInfo()
            }
        }
    }

    /**
     * Returns the cover of the entry before liveRoomId and asks Glide to preload it into its
     * cache, so the upper preview can appear without waiting. It returns null at the top of the
     * window or when the id is missing.
     */
    private fun getTopImage(): String? {
        var preLiveRoom: SlideInfo.LiveRoomInfo? = null
        val mList = LinkedList(liveRoomInfoMap.entries)
        val iterator = mList.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().key == liveRoomId) {
                if (iterator.previousIndex() - 1 >= 0) {
                    preLiveRoom = mList[iterator.previousIndex() - 1].value
                }
                break
            }
        }
        val result = preLiveRoom?.coverImg
        if (!result.isNullOrEmpty()) {
            com.bumptech.glide.Glide.with(com.velvatra.environment.EnvironmentService.getInstance().getContext()).load(result).preload()
        }
        return result
    }

    /**
     * Mirror of getTopImage for the entry after liveRoomId. Unlike refreshNextLiveRoom, it does
     * not wrap to the first entry.
     */
    private fun getBottomImage(): String? {
        var nextliveRoom: SlideInfo.LiveRoomInfo? = null
        val mList = LinkedList(liveRoomInfoMap.entries)
        val iterator = mList.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().key == liveRoomId) {
                if (iterator.nextIndex() <= mList.size - 1) {
                    nextliveRoom = mList[iterator.nextIndex()].value
                }
                break
            }
        }
        val result = nextliveRoom?.coverImg
        if (!result.isNullOrEmpty()) {
            com.bumptech.glide.Glide.with(com.velvatra.environment.EnvironmentService.getInstance().getContext()).load(result).preload()
        }
        return result
    }

    /**
     * Looks up the current room's own cover, which is null when the room is not in the window.
     */
    private fun getCoverImage(): String? {
        return liveRoomInfoMap[liveRoomId]?.coverImg
    }

    /**
     * Same lookup as getTopImage, returning the whole entry without preloading anything.
     */
    private fun getPreRoomInfo(): SlideInfo.LiveRoomInfo? {
        var preLiveRoom: SlideInfo.LiveRoomInfo? = null
        val mList = LinkedList(liveRoomInfoMap.entries)
        val iterator = mList.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().key == liveRoomId) {
                if (iterator.previousIndex() - 1 >= 0) {
                    preLiveRoom = mList[iterator.previousIndex() - 1].value
                }
                break
            }
        }
        return preLiveRoom
    }

    /**
     * Same lookup as getBottomImage, returning the whole entry. It gives null at the last
     * position.
     */
    private fun getNextRoomInfo(): SlideInfo.LiveRoomInfo? {
        var nextliveRoom: SlideInfo.LiveRoomInfo? = null
        val mList = LinkedList(liveRoomInfoMap.entries)
        val iterator = mList.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().key == liveRoomId) {
                if (iterator.nextIndex() <= mList.size - 1) {
                    nextliveRoom = mList[iterator.nextIndex()].value
                }
                break
            }
        }
        return nextliveRoom
    }

    /**
     * Recomputes both previews around the unchanged liveRoomId, used after a page arrives for a
     * room the user has already entered.
     */
    private fun onlyRefreshSwipeInfo() {
        swipeLayout?.preloadDrawables(getTopImage(), getBottomImage())
        getSwipeLayout()?.bindRoomInfos(getPreRoomInfo(), getNextRoomInfo())
    }
}
