package com.ixrovio.live.pages.api

import com.ixrovio.live.pages.api.bean.res.Search
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.liveapp.example")
@ApplicationId("com.example.liveapp")
interface BixinApiService {

    /**
     * Rooms matching "keys", a page ("pageNo", "pageSize") of the list "type", near "city".
     */
    @POST("/live/search/room")
    fun search(@Body body: RequestBody): Flowable<ResponseResult<Search>>
}
