/*
 * Fetches the message secret for a uid through HttpService as a Flowable, with a cache policy
 * keyed by that uid.
 */
package com.velvatra.hermes.channel.net

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.cache.YppCacheStrategy
import com.elralix.net.lift.RxSchedulers
import com.velvatra.hermes.channel.repository.model.MessageSecret

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

internal object HttpApi {

    /***
     * 根据uid获取秘钥
     */
    fun fetchMessageSecret(uid : String): Flowable<ResponseResult<MessageSecret>> {
        // The strategy string built from 30 days and the uid is sent as HttpService's
        // Cache-Control header.
        return ApiServiceManager.getInstance()
            .obtainService(HttpService::class.java)
            .fetchMessageSecret( YppCacheStrategy.priorityNetWork(30,TimeUnit.DAYS,uid))
            .compose(RxSchedulers.ioToMain())
    }

}
