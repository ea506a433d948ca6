/*
 * Builds Rx Flowable calls for banners and search, each from a service obtained through
 * ApiServiceManager and composed with RxSchedulers.ioToMain().
 */
package com.ixrovio.live.pages.api

import com.ixrovio.live.pages.api.bean.res.Search
import com.ixrovio.lux.live.data.LiveBannerInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.locationservice.LocationService
import io.reactivex.Flowable

/**
 * search puts a fixed pageSize of 50 and the city of LocationService's last location into every
 * request body, so the caller picks only keys, pageNo and type.
 */
object LiveBiXinApi {
    /**
     *    获取banner
     */
    fun loadBanners(categoryId: Int?): Flowable<ResponseResult<List<LiveBannerInfo>>> =
            ApiServiceManager.getInstance().obtainService(LiveBiXinApiService::class.java)
                    .getBanners(categoryId).compose(RxSchedulers.ioToMain())

    /**
     *    搜索接口
     */
    fun search(keys: String?, pageNo: Int, type: Int): Flowable<ResponseResult<Search>> = ApiServiceManager.getInstance().obtainService(
            BixinApiService::class.java)
            .search(RequestParam.paramBuilder().putParam("keys", keys)
                    .putParam("pageNo", pageNo).putParam("pageSize", 50)
                    .putParam("city", LocationService.getService().lastLocation.city).putParam("type", type).build().requestBody)
            .compose(RxSchedulers.ioToMain())

}
