package com.elralix.verification.repo

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.security.example")
interface VerifyInitService {
    /** Starts a verification step. */
    @POST("/security/v1/verify/init")
    fun initVerify(@Body request: VerifyInitRequest): Flowable<ResponseResult<VerifyInitResponse>>

    /** Checks what the user did in a step. */
    @POST("/security/v1/verify/result")
    fun queryVerifyResult(@Body request: VerifyResultRequest): Flowable<ResponseResult<VerifyNetResult>>
}
