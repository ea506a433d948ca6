/*
 * Retrofit endpoint: a POST without a body, answered by a ResponseResult wrapping one
 * AlbumBannerBO, with the host set through the Host annotation.
 */
package com.bx.imagepicker.imagepick.repository

import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.POST

@Host("https://api.service.example")
interface AlbumService {
    @POST("/resource/v1/album/banner")
    fun fetchBanners(): Flowable<ResponseResult<AlbumBannerBO>>
}
