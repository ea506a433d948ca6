package com.elralix.tongdun.api

import com.elralix.net.annotations.FieldNotNull
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 同盾SDKApi
 */
@FieldNotNull(enableObject = true)
@Host("https://gateway.first-app.example")
interface TongdunApiBXService {
    /**
     * 指纹上传接口
     * @param fp 指纹
     */
    @POST("payment/risk/td/finger")
    fun postFingerprint(@Body fp: RequestBody): Flowable<ResponseResult<Boolean>>
}
