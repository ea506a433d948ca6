/*
 * Exposes the album banner request as a Flowable obtained from ApiServiceManager. The
 * RxSchedulers.ioToMain transformer is already applied, so callers subscribe without choosing
 * schedulers.
 */
package com.bx.imagepicker.imagepick.repository

import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import io.reactivex.Flowable
import kotlin.jvm.JvmStatic

object AlbumApi {

    @JvmStatic
    fun fetchAlbumBanners(): Flowable<ResponseResult<AlbumBannerBO>> =
        ApiServiceManager.getInstance().obtainService(AlbumService::class.java)
            .fetchBanners()
            .compose(RxSchedulers.ioToMain())
}
