/*
 * Declares the gateway endpoint that H5Api.loadOfflineConfig calls; the POST sends no body, and
 * the ResponseResult wrapper is unwrapped there.
 */
package com.velvatra.android.h5container.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.h5container.preload.data.LocalResponse
import io.reactivex.Flowable
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface H5GatewayXxqappService {
    /**
     * 拉取离线包数据
     */
    @POST("/live/h5/offline/config")
    fun config(): Flowable<ResponseResult<LocalResponse>>
}
