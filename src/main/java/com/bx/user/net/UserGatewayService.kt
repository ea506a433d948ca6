/*
 * Declares the account-gateway endpoint for changing a password, posting an EditPwdRequest body
 * and emitting a Boolean ResponseResult through a Flowable.
 */
package com.bx.user.net

import com.bx.user.net.request.EditPwdRequest
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.accountapp.example")
interface UserGatewayService {

    /**
     * 修改密码
     */
    @POST("/passport/account/v2/edit")
    fun editPassword(@Body request: EditPwdRequest?): Flowable<ResponseResult<Boolean>>
}
