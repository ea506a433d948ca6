package com.elralix.verification.ocr

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.security.example")
interface OcrApi {
    /** Opens an ID card scan order for the signed-in user. */
    @POST("/security/v1/ocr/info")
    fun getOcrInfo(@Body body: RequestBody): Flowable<ResponseResult<OcrResponse>>
}
