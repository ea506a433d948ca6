/*
 * Entry points for setting and checking the teen-mode password. Each call wraps the string in a
 * PasswordRequest and obtains TeenyService from ApiServiceManager. It then applies
 * RxSchedulers.ioToMain() and hands back the Flowable of the untyped ResponseResult.
 */
package com.bx.repository.net

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import io.reactivex.Flowable

object TeenyApi {

    @JvmStatic
    fun setPassword(pass: String): Flowable<ResponseResult<Any?>> {
        return ApiServiceManager.getInstance().obtainService(TeenyService::class.java)
                .setPassword(PasswordRequest(pass))
                .compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
    fun checkPassword(pass: String): Flowable<ResponseResult<Any?>> {
        return ApiServiceManager.getInstance().obtainService(TeenyService::class.java)
                .checkPassword(PasswordRequest(pass))
                .compose(RxSchedulers.ioToMain())
    }

}
