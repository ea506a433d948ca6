/*
 * Declares Retrofit POST endpoints on the gateway host given by @Host. All but the privacy query
 * take an optional OkHttp RequestBody, and each returns an RxJava Flowable of ResponseResult.
 */
package com.bx.user.net

import com.bx.baseuser.repository.model.UserFollowModel
import com.bx.repository.model.base.PageModel
import com.bx.user.net.model.ErbUserAudioListBean
import com.bx.user.net.model.ErbianUserInfoBean
import com.bx.user.net.model.ErbianUserStatisticInfo
import com.bx.user.net.model.GetUserInfoResponse
import com.bx.user.net.model.PermissionSetting
import com.bx.user.net.model.UserFansModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.voiceapp.example")
interface ErbUserGatewayService {
    //更新用户信息
    @POST("playmate/ear/modifyUserBaseInfo")
    fun modifyUserBaseInfo(@Body body: RequestBody?): Flowable<ResponseResult<Boolean>>

    //查询隐私设置列表
    @POST("playmate/ear/queryPrivacyPrivilegeSetting")
    fun queryPrivacyPrivilegeSetting(): Flowable<ResponseResult<List<PermissionSetting>>>

    //用户基本信息
    @POST("playmate/ear/getUserBaseInfo")
    fun getUserBaseInfo(@Body body: RequestBody?): Flowable<ResponseResult<ErbianUserInfoBean>>

    /**
     * Posts to the same path as getUserBaseInfo but parses the reply as GetUserInfoResponse
     * instead of ErbianUserInfoBean.
     */
    @POST("playmate/ear/getUserBaseInfo")
    fun getUserBaseInfoResponse(@Body body: RequestBody?): Flowable<ResponseResult<GetUserInfoResponse>>

    @POST("playmate/ear/getUserAudioList")
    fun getUserAudioList(@Body body: RequestBody?): Flowable<ResponseResult<ErbUserAudioListBean>>

    @POST("playmate/ear/getUserStatisticInfo")
    fun getUserStatisticInfo(@Body body: RequestBody?): Flowable<ResponseResult<ErbianUserStatisticInfo>>

    /**
     * Returns the same ErbUserAudioListBean as getUserAudioList, so its anchor, end and audioList
     * fields are read the same way.
     */
    @POST("playmate/ear/getUserPraiseList")
    fun getUserPraiseList(@Body body: RequestBody?): Flowable<ResponseResult<ErbUserAudioListBean>>

    /**
     * Follow and fans lists come wrapped in PageModel rather than the anchor-based audio list
     * bean.
     */
    @POST("playmate/ear/getUserFollowList")
    fun getUserFollowList(@Body body: RequestBody?): Flowable<ResponseResult<PageModel<UserFollowModel>>>

    @POST("playmate/ear/getUserFansList")
    fun getUserFansList(@Body body: RequestBody?): Flowable<ResponseResult<PageModel<UserFansModel>>>

}
