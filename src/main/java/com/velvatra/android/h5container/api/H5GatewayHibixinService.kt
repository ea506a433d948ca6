package com.velvatra.android.h5container.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.h5container.api.bean.WhiteDomain
import io.reactivex.Flowable
import retrofit2.http.GET

/**
 * The gateway's H5 settings: which domains the container trusts, and how far (their scope).
 * H5Api.fetchWhiteDomains unwraps the result.
 */
@Host("https://gateway.service.example")
interface H5GatewayHibixinService {
    @GET("/h5/container/whiteDomains")
    fun whiteDomains(): Flowable<ResponseResult<ArrayList<WhiteDomain>>>
}
