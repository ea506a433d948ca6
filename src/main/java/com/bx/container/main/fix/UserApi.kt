/*
 * Builds a request body from the uid and a fixed scene value of "99", then posts it through the
 * service obtained from ApiServiceManager. It returns a Flowable that does its work on io and
 * delivers results on main.
 */
package com.bx.container.main.fix

import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable

object UserApi {
    fun fetchUserInfo(uid: String): Flowable<ResponseResult<UserDto>> {
        val param = RequestParam.paramBuilder().run {
            put("uid", uid)
            put("scene", "99")
            build()
        }
        return ApiServiceManager
            .getInstance()
            .obtainService(UserApiService::class.java)
            .queryUserInfo(param.requestBody)
            .compose(RxSchedulers.ioToMain())
    }
}
