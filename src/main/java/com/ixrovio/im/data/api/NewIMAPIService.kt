package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.UnionCompanyInfo
import com.ixrovio.im.data.bean.UnionMsgCheckResult
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The union (guild) calls of the union notices: answering an invitation or application. */
@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://api.service.example")
interface NewIMAPIService {

    @POST("/union/message/check")
    fun checkUnionMessage(@Body request: RequestBody): Flowable<ResponseResult<UnionMsgCheckResult>>

    @POST("/union/member/status/update")
    fun updateUnionMemberStatus(@Body request: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/union/company/list")
    fun getUnionCompanyList(@Body request: RequestBody): Flowable<ResponseResult<List<UnionCompanyInfo>>>
}
