/*
 * Declares the pendant-use endpoint that PublishFishApi calls, returning the server's wrapped
 * result as a Flowable.
 */
package com.elralix.model.publish.api

import com.elralix.model.publish.data.BuyPendantVO
import com.elralix.net.annotations.FieldNotNull
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@FieldNotNull(enableObject = true)
@Host("https://api.service.example")
interface PublishApiService {

    /**
     * Posts a prebuilt request body; unwrapping ResponseResult and choosing threads are left to
     * the caller.
     */
    @POST("chatroom/pendant/use")
    fun usePendant(@Body body: RequestBody): Flowable<ResponseResult<BuyPendantVO>>


}
