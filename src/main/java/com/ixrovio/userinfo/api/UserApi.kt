/*
 * Builds the user-info network calls. Each method obtains UserService from ApiServiceManager,
 * sends a request body built by RequestParam, and composes RxSchedulers.ioToMain. It then returns
 * the Flowable for the caller to subscribe to.
 */
package com.ixrovio.userinfo.api

import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable

object UserApi {

    /**
     * Sends an empty parameter body. The result is not cached here; AuthInfoStore.fetchAuthInfo
     * stores it.
     */
    fun fetchAuthInfo(): Flowable<ResponseResult<IdentityAuthInfo>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .getAuthInfo(RequestParam.paramBuilder().build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * As with fetchAuthInfo, the result is returned without being stored anywhere in this object.
     */
    fun fetchUserInfo(): Flowable<ResponseResult<UserInfo>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .getUserInfo(RequestParam.paramBuilder().build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * scene is the only value put into the body here; the other two calls send an empty parameter
     * set.
     */
    fun fetchAccountInfo(scene: Int): Flowable<ResponseResult<AccountInfo>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .getAccountInfo(RequestParam.paramBuilder()
                        .putParam("scene", scene)
                        .build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }
}
