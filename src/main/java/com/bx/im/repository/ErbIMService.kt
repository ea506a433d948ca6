/*
 * Declares one Retrofit endpoint that posts an InteractMessageRequest and returns a paged list of
 * InteractMessage inside a ResponseResult, emitted by an RxJava Flowable only once subscribed.
 */
package com.bx.im.repository

import com.bx.im.model.InteractMessage
import com.bx.im.model.InteractMessageRequest
import com.bx.repository.model.base.PageModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.ear-service.example")
interface ErbIMService {

    /**
     * 获取互动消息列表
     */
    @POST("playmate/ear/getInteractiveMessagesList")
    fun getInteractiveMessagesList(@Body request: InteractMessageRequest?): Flowable<ResponseResult<PageModel<InteractMessage>>>
}
