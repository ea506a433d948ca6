package com.ixrovio.live.pages.tools

import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.HomeRepository
import com.ixrovio.live.pages.api.LiveBiXinApi
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.bean.res.HomeDataMerge
import com.ixrovio.live.pages.api.bean.res.HomeRecommendData
import com.ixrovio.live.pages.api.bean.res.LocationRequestInfo
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.live.data.LiveBannerInfo
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * 首页数据处理工具
 *
 */
object HomeDataRepository {

    /** 广告banner的位置 */
    private var bannerPosition: Int = 4

    /** 首页推荐分页数据 缺省是首屏数据 */
    var recommendData: HomeRecommendData? = null
        private set

    var onRecommendDataCallback: ((data: HomeRecommendData?, isFirst: Boolean) -> Unit)? = null
    var onErrorCallback: ((error: String?) -> Unit)? = null

    private val disposables = CompositeDisposable()

    /**
     * 请求首屏数据：房间列表、Banner和二级分类合并
     */
    fun requestHomeRecommendData(categoryId: Int?, cursor: String?) {
        val homeLiveObservable = getHomeLive(categoryId, cursor)

        val bannerObservable = LiveBiXinApi.instance.loadBanners(categoryId)

        val categoryObservable = LiveApiNew.getCategorySecondList(false, "$categoryId")

        // Zip emits only once all three requests have returned. An error from any one of them goes
        // to onError, and nothing is shown.
        Flowable.zip(
            homeLiveObservable, bannerObservable, categoryObservable
        ) { liveData: ResponseResult<BaseListBean<HomeSimpleRoomInfo>>, bannerData: ResponseResult<List<LiveBannerInfo>>, categoryData: ResponseResult<List<CategorySecondInfo>> ->
            val mergeBean = HomeDataMerge().apply {
                banner = bannerData.data
                val liveList = liveData.data
                // A response with no data gives an empty room list.
                roomList = if (liveList == null) arrayListOf() else liveList.list
                liveList?.let {
                    this.cursor = it.anchor
                    end = it.end
                }
                categorySecondInfoList = categoryData.data
            }
            return@zip ResponseResult.create("8000", "", "", mergeBean, null)
        }.subscribeWith(object : XxqResultSubscriber<HomeDataMerge>() {
            override fun onSuccesses(data: HomeDataMerge?) {
                super.onSuccesses(data)
                // Only the first screen is kept in recommendData. Later pages go to the callback
                // alone.
                recommendData = HomeRecommendData(collectHomeItems(data, false)).apply {
                    this.cursor = data?.cursor
                    end = data?.end ?: false
                }
                onRecommendDataCallback?.invoke(recommendData, true)
            }

            override fun onError(reason: String) {
                super.onError(reason)
                onErrorCallback?.invoke(reason)
            }
        }).addTo(disposables)
    }

    /**
     * 请求推荐更多列表数据
     */
    fun requestRecommendMore(categoryId: Int?, cursor: String?) {
        getHomeLive(categoryId, cursor).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
            override fun onSuccesses(bean: BaseListBean<HomeSimpleRoomInfo>?) {
                super.onSuccesses(bean)
                val mergeBean = HomeDataMerge().apply {
                    roomList = bean?.list
                }

                val data = HomeRecommendData(collectHomeItems(mergeBean, true)).apply {
                    this.cursor = bean?.anchor
                    end = bean?.end ?: false
                }
                onRecommendDataCallback?.invoke(data, false)
            }

            override fun onError(reason: String) {
                super.onError(reason)
                onErrorCallback?.invoke(reason)
            }
        }).addTo(disposables)
    }

    private fun getHomeLive(
        categoryId: Int?,
        cursor: String?
    ): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> {
        val locationRequestInfo =
            HomeRepository.getInstance().let {
                var locationRequestInfo: LocationRequestInfo? = null
                // Location is sent only when both coordinates are nonzero. The latitude comes from
                // secondary and the longitude from primary.
                if (it.primary != 0.0 && it.secondary != 0.0) {
                    locationRequestInfo = LocationRequestInfo(
                        latitude = it.secondary,
                        longitude = it.primary
                    )
                }
                locationRequestInfo
            }
        return LiveApiNew.getHomeRoomsByDisplayCategory(
            categoryId,
            locationRequestInfo,
            cursor
        )
    }

    private fun collectHomeItems(
        bean: HomeDataMerge?,
        fromMore: Boolean
    ): List<HomeItemInfo> {
        return mutableListOf<HomeItemInfo>().apply {
            // Later pages get rooms only and leave bannerPosition unchanged. Zero-position rooms
            // still move to the top of that page's list.
            if (fromMore) {
                addRoomItems(bean, this)
            } else {
                // The category item must be added before the rooms, and the banner last, because
                // bannerPosition is computed here and indexes the finished list.
                addCategoryItems(bean, this)
                addRoomItems(bean, this)
                addBannerItem(bean, this)
            }
        }
    }

    /**
     * 添加Banner
     */
    private fun addBannerItem(bean: HomeDataMerge?, list: MutableList<HomeItemInfo>) {
        val banners = bean?.banner
        if (!banners.isNullOrEmpty()) {
            val bannerItem = HomeItemInfo().apply {
                bannerInfoList = banners
                homeItemType = 102
            }
            // A short list gets the banner appended at its end instead.
            if (list.size > bannerPosition) { // 避免数据不足
                list.add(bannerPosition, bannerItem)
            } else {
                list.add(bannerItem)
            }
        }
    }

    /**
     * 添加二级分类的icon
     */
    private fun addCategoryItems(bean: HomeDataMerge?, list: MutableList<HomeItemInfo>) {
        val categories = bean?.categorySecondInfoList
        if (!categories.isNullOrEmpty()) {
            // The banner goes after the zero-position rooms, the category item and four normal
            // rooms. With 2 zero-position rooms it lands at index 2 + 1 + 4 = 7.
            bannerPosition = countZeroPositionRooms(bean) + 5
            list.add(HomeItemInfo().apply {
                homeItemType = 103
                categorySecondInfoList = categories
            })
        } else {
            // With no category item, the banner follows the zero-position rooms and four normal
            // rooms. With 2 zero-position rooms that is index 6.
            bannerPosition = countZeroPositionRooms(bean) + 4
        }
    }

    /**
     * 统计零位置房间的数量
     */
    private fun countZeroPositionRooms(bean: HomeDataMerge?): Int {
        return bean?.roomList?.filter {
            it?.liveRoomInfoVO?.isZeroPosition == true
        }?.size ?: 0
    }

    /**
     * 添加房间列表
     */
    private fun addRoomItems(bean: HomeDataMerge?, list: MutableList<HomeItemInfo>) {
        bean?.roomList?.forEach {
            val roomItem = HomeItemInfo().apply {
                homeSimpleRoomInfo = it
                if (it?.liveRoomInfoVO?.isZeroPosition == true) {
                    homeItemType = 108
                    // Zero-position rooms go to index 0, so they land ahead of the category item
                    // added earlier, in reverse order of arrival. Two such rooms A then B end up
                    // as B, A.
                    list.add(0, this)
                } else {
                    homeItemType = 101
                    spanSize = 1
                    list.add(this)
                }
            }
        }
    }

    /**
     * This cancels pending requests but keeps the callbacks. The composite stays usable for new
     * requests.
     */
    fun clear() {
        disposables.clear()
    }
}
