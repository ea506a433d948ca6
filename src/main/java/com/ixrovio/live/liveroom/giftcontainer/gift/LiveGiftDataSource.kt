/*
 * Companion-object helpers that send live-room gift requests through LiveApi and pass the parsed
 * results to lambdas supplied by the caller. Each request function subscribes at once and returns
 * the Disposable, so the caller owns cancellation. Callbacks fire from XxqResultSubscriber
 * overrides. Tab results refresh LiveGiftPanelCacheSource before reaching the caller, while gift
 * lists are cut into pages of eight by partition. The room or live id is read from LiveRepository
 * on every call rather than stored, and AppMethodBeat entry and exit markers are paired on every
 * return path.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.annotation.SuppressLint
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import io.reactivex.disposables.Disposable

/**
 * Has no fields, so every call works only from its arguments and the LiveRepository singleton.
 */
class LiveGiftDataSource {

    companion object {

        /**
         * Invokes block only for a non-empty tab list. Failures and errors get no override here,
         * so they are handled by the base subscriber alone and block never runs.
         */
        fun queryTabInfo(block: (ArrayList<GiftTabInfo>) -> Unit): Disposable {
            AppMethodBeat.i(54905)
            return LiveApi.getGiftTabs(LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<ArrayList<GiftTabInfo>>() {

                    override fun onSuccesses(data: ArrayList<GiftTabInfo>?) {
                        AppMethodBeat.i(54902)
                        dispatchResult(data)
                        AppMethodBeat.o(54902)
                    }

                    private fun dispatchResult(data: ArrayList<GiftTabInfo>?) {
                        AppMethodBeat.i(54901)
                        // An empty or null reply leaves the cached tabs untouched instead of
                        // overwriting them with nothing.
                        if (data.isNullOrEmpty()) {
                            AppMethodBeat.o(54901)
                            return
                        }
                        // Runs before block, so the cache refresh call has returned by the time
                        // the caller sees the tabs.
                        LiveGiftPanelCacheSource.refreshTabCache(data)
                        block(data)
                        AppMethodBeat.o(54901)
                    }
                })
                .apply {
                    // Runs as soon as subscribeWith returns the Disposable, not when the response
                    // arrives.
                    AppMethodBeat.o(54905)
                }
        }

        /**
         * Calls exactly one of block or onEmpty per outcome. An empty list, a failure reply and a
         * thrown error all route to onEmpty, which may be null to ignore them.
         */
        fun queryGiftPageInfo(
            tabIndex: Int,
            block: (List<List<GiftDetailInfo>>) -> Unit,
            onEmpty: (() -> Unit)?,
        ): Disposable {
            AppMethodBeat.i(54906)
            return LiveApi.getGiftListByTab(LiveRepository.getInstance().liveRoomId, tabIndex)
                .subscribeWith(object : XxqResultSubscriber<ArrayList<GiftDetailInfo>>() {

                    override fun onSuccesses(data: ArrayList<GiftDetailInfo>?) {
                        AppMethodBeat.i(54898)
                        dispatchResult(data)
                        AppMethodBeat.o(54898)
                    }

                    private fun dispatchResult(data: ArrayList<GiftDetailInfo>?) {
                        AppMethodBeat.i(54897)
                        if (data.isNullOrEmpty()) {
                            onEmpty?.invoke()
                            AppMethodBeat.o(54897)
                            return
                        }
                        // Pages use the default size of eight. For example, 19 gifts reach block
                        // as three pages of 8, 8 and 3.
                        block(partition(data))
                        AppMethodBeat.o(54897)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        AppMethodBeat.i(54899)
                        // The base handling runs before onEmpty, so the subscriber's own failure
                        // behaviour still happens. The same order is used in onError.
                        super.onFailure(code, msg)
                        onEmpty?.invoke()
                        AppMethodBeat.o(54899)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(54900)
                        super.onError(e)
                        onEmpty?.invoke()
                        AppMethodBeat.o(54900)
                    }
                })
                .apply {
                    AppMethodBeat.o(54906)
                }
        }

        /**
         * Invokes queryLevelBlock only when a non-null level arrives. A null body, a failure or an
         * error produce no callback at all.
         */
        fun queryGiftLevelInfo(
            giftId: Int,
            levelId: Int,
            queryLevelBlock: (GiftLevel) -> Unit,
        ): Disposable {
            AppMethodBeat.i(54908)
            return LiveApi.getGiftLevel(giftId, levelId)
                .subscribeWith(object : XxqResultSubscriber<GiftLevel>() {

                    override fun onSuccesses(data: GiftLevel?) {
                        AppMethodBeat.i(54896)
                        dispatchResult(data)
                        AppMethodBeat.o(54896)
                    }

                    private fun dispatchResult(data: GiftLevel?) {
                        AppMethodBeat.i(54895)
                        data?.let {
                            queryLevelBlock(it)
                        }
                        AppMethodBeat.o(54895)
                    }
                })
                .apply {
                    AppMethodBeat.o(54908)
                }
        }

        /**
         * Fires the room request only for a logged-in user with a known live id.
         */
        @SuppressLint("CheckResult")
        fun syncGifts(sync: Boolean) {
            AppMethodBeat.i(54909)
            val liveId = LiveRepository.getInstance().liveId
            val accountService = AccountService.getInstance()
            // Returns without any request when the user is logged out, the live id is null or
            // empty, or sync is false.
            if (!accountService.isLogin() || TextUtils.isEmpty(liveId) || !sync) {
                AppMethodBeat.o(54909)
                return
            }
            // Both handlers are empty, and the returned Disposable is dropped, which is why the
            // CheckResult lint warning is suppressed above.
            LiveApi.getRoomStatus(liveId)
                .subscribe({ }, { })
            AppMethodBeat.o(54909)
        }

        /**
         * Splits [source] into pages of [chunkSize] items; the last page may be shorter.
         */
        fun <T> partition(source: List<T>, chunkSize: Int = 8): List<List<T>> =
            source.run {
                AppMethodBeat.i(54910)
                val list = arrayListOf<List<T>>()
                val total = source.size
                // Ceiling division. 16 items with chunkSize 8 give 2 pages, 17 give 3, and an
                // empty source gives 0 pages and an empty result. A chunkSize of zero makes the
                // modulo throw ArithmeticException, so it must be positive.
                val pageCount = if (total % chunkSize == 0) {
                    total / chunkSize
                } else {
                    total / chunkSize + 1
                }
                for (pageIndex in 0 until pageCount) {
                    val subList = arrayListOf<T>()
                    // Walks the full window of chunkSize indices and skips those at or past total.
                    // Only the last page can come out shorter.
                    for (page in pageIndex * chunkSize until (pageIndex + 1) * chunkSize) {
                        if (page < total) subList += source[page]
                    }
                    list += subList
                }
                AppMethodBeat.o(54910)
                list
            }

        fun useExperienceCard(info: GiftDetailInfo?, callback: (NobleExperienceCardInfo?) -> Unit): Disposable {
            AppMethodBeat.i(54912)
            // When trickType equals 22, the card type comes from goodsInfo. Otherwise it comes
            // from giftNobleExperienceCard. A null info yields a null type either way.
            val type = if (info?.trickType == 22) {
                info.goodsInfo?.type
            } else {
                info?.giftNobleExperienceCard?.type
            }
            // A null info sends null for giftId and type. The literal 1 and the current room id
            // are passed unchanged.
            return LiveApi.buyNobleExperienceCard(info?.giftId, 1, type,
                LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<NobleExperienceCardInfo>() {

                    override fun onSuccesses(data: NobleExperienceCardInfo?) {
                        AppMethodBeat.i(54904)
                        dispatchResult(data)
                        AppMethodBeat.o(54904)
                    }

                    private fun dispatchResult(info: NobleExperienceCardInfo?) {
                        AppMethodBeat.i(54903)
                        // The base onSuccesses is run explicitly before callback, because
                        // overriding onSuccesses would otherwise skip it. callback receives the
                        // body even when it is null.
                        super.onSuccesses(info)
                        callback(info)
                        AppMethodBeat.o(54903)
                    }
                })
                .apply {
                    AppMethodBeat.o(54912)
                }
        }

        /**
         * Unlike useExperienceCard, this always takes the type from giftNobleExperienceCard,
         * whatever trickType is. Only success invokes callback.
         */
        fun checkExperienceCard(info: GiftDetailInfo?, callback: (GoodsCheckInfoBean?) -> Unit): Disposable {
            AppMethodBeat.i(54913)
            return LiveApi.checkGoodsInfo(info?.giftId, 1, info?.giftNobleExperienceCard?.type,
                LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<GoodsCheckInfoBean>() {

                    override fun onSuccesses(data: GoodsCheckInfoBean?) {
                        AppMethodBeat.i(54892)
                        dispatchResult(data)
                        AppMethodBeat.o(54892)
                    }

                    private fun dispatchResult(bean: GoodsCheckInfoBean?) {
                        AppMethodBeat.i(54891)
                        super.onSuccesses(bean)
                        callback(bean)
                        AppMethodBeat.o(54891)
                    }
                })
                .apply {
                    AppMethodBeat.o(54913)
                }
        }

        /**
         * Sends giftId and the goodsInfo type to buyGoodsWithCoin. As in checkExperienceCard, the
         * base success handling runs before callback, and failures never reach callback.
         */
        fun goodsCheck(info: GiftDetailInfo?, callback: (GoodsCheckInfoBean?) -> Unit): Disposable {
            AppMethodBeat.i(54914)
            return LiveApi.buyGoodsWithCoin(info?.giftId, 1, info?.goodsInfo?.type,
                LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<GoodsCheckInfoBean>() {

                    override fun onSuccesses(data: GoodsCheckInfoBean?) {
                        AppMethodBeat.i(54894)
                        dispatchResult(data)
                        AppMethodBeat.o(54894)
                    }

                    private fun dispatchResult(bean: GoodsCheckInfoBean?) {
                        AppMethodBeat.i(54893)
                        super.onSuccesses(bean)
                        callback(bean)
                        AppMethodBeat.o(54893)
                    }
                })
                .apply {
                    AppMethodBeat.o(54914)
                }
        }
    }
}
