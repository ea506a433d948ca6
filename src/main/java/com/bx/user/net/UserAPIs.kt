/*
 * Wraps user-related HTTP endpoints in one singleton that hands callers a ready Flowable for each
 * request. Each method gets a service interface from ApiServiceManager: the nested UserService,
 * UserGatewayService or ErbUserGatewayService. It then calls one endpoint with query values, a
 * request object or a RequestBody built by RequestParam. Every result passes through the same
 * RxSchedulers transformer before it is returned. Nothing is stored between calls. The only shared
 * inputs are singletons read at call time: UserManager, BxAppInfoHelper, BxUserApi and the
 * coordinates kept by SPDistanceUtil.
 */
package com.bx.user.net

import com.bx.baseuser.repository.model.UserFollowModel
import com.bx.baseuser.repository.user.BxUserApi
import com.bx.repository.BxAppInfoHelper
import com.bx.repository.UserManager
import com.bx.repository.cache.sp.SPDistanceUtil
import com.bx.repository.model.base.PageModel
import com.bx.repository.net.RequestParam
import com.bx.repository.net.RxSchedulers
import com.bx.user.net.model.AboutBxConfig
import com.bx.user.net.model.BlackListItem
import com.bx.user.net.model.ErbUserAudioListBean
import com.bx.user.net.model.ErbianUserInfoBean
import com.bx.user.net.model.ErbianUserStatisticInfo
import com.bx.user.net.model.GetUserInfoResponse
import com.bx.user.net.model.PermissionSetting
import com.bx.user.net.model.SchoolMo
import com.bx.user.net.model.ThirdPartyAccount
import com.bx.user.net.model.UserDetailDataV2
import com.bx.user.net.model.UserDetailMoreData
import com.bx.user.net.model.UserEditProfessions
import com.bx.user.net.model.UserFansModel
import com.bx.user.net.model.UserFlowBean
import com.bx.user.net.model.UserHistoryModel
import com.bx.user.net.model.UserProfileMo
import com.bx.user.net.model.UserDetailSkill
import com.bx.user.net.model.UserVisitModel
import com.bx.user.net.model.VisitPageModelV2
import com.bx.user.net.model.album.PhotoAlbumBO
import com.bx.user.net.request.EditPwdRequest
import com.bx.user.net.request.SetAliasRequest
import com.bx.user.net.request.UserEditInfoRequest
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.lux.utils.toMd5

import io.reactivex.Flowable

import kotlin.jvm.JvmStatic

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * As a Kotlin object this has one instance. Methods marked JvmStatic can be called from Java as
 * UserAPIs.method(). Unmarked ones, from searchSchools on, need UserAPIs.INSTANCE from Java.
 */
object UserAPIs {

    /**
     * 查询用户 flow 信息
     */
    @JvmStatic
    fun getUserFlow(toUid: String?): Flowable<ResponseResult<UserFlowBean>> {
        // The service is fetched again on every call rather than held in a field, so each request
        // uses whatever ApiServiceManager returns at that moment.
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .queryUserFlow(toUid)
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 更新备注信息
     */
    @JvmStatic
    fun setAlias(request: SetAliasRequest?): Flowable<ResponseResult<String>> {
        // The SetAliasRequest goes out as the JSON body unchanged. A null request is passed
        // through to the Body parameter as given.
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .updateAlias(request)
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 更新用户字段信息
     */
    @JvmStatic
    fun updateUserField(key: String?, value: String?): Flowable<ResponseResult<Boolean>> {
        // Delegates with a null extra map, so both entry points share one request shape and one
        // endpoint.
        return updateUserFieldWithExtra(key, value, null)
    }

    /**
     * 外加可能需要的一些拓展信息
     */
    @JvmStatic
    fun updateUserFieldWithExtra(key: String?, value: String?, extra: Map<*, *>?): Flowable<ResponseResult<Boolean>> {
        // The key, value and optional extra map are packed into a single UserEditInfoRequest body.
        // One call updates one field, so editing several fields means several requests.
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .updateProfile(UserEditInfoRequest(key, value, extra))
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 删除访问记录
     */
    @JvmStatic
    fun deleteVisit(toUid: String?): Flowable<ResponseResult<String>> {
        // The uid travels in a RequestParam body under "toUid", not as a query value, because this
        // endpoint is a POST.
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .deleteVisit(RequestParam.newBuilder()
                        .put("toUid", toUid)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 旧密码为空时传空字符串，否则与新密码一样转换后提交
     */
    @JvmStatic
    fun changePassword(oldPassword: String?, newPassword: String?, type: Int): Flowable<ResponseResult<Boolean>> {
        // Null, empty and whitespace-only old passwords are all sent as "". For example, "  "
        // gives "" while "abc" gives "abc".toMd5(). The new password is always converted with
        // toMd5. The request carries two uid values, one from BxUserApi.getCurrentUid() and one
        // from UserManager's uid.
        return ApiServiceManager.getInstance().obtainService(UserGatewayService::class.java)
                .editPassword(EditPwdRequest(BxUserApi.getCurrentUid(), UserManager.getInstance().uid,
                        (if (oldPassword.isNullOrBlank()) "" else oldPassword.toMd5()),
                        newPassword.toMd5(), type))
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Posts the target uid in a body under "toUid". The full response wrapper type comes back
     * unchanged for the caller to read.
     */
    @JvmStatic
    fun getUserInfo(toUid: String?): Flowable<ResponseResult<GetUserInfoResponse>> {
        return ApiServiceManager.getInstance().obtainService(ErbUserGatewayService::class.java)
                .getUserBaseInfoResponse(RequestParam.newBuilder()
                        .put("toUid", toUid)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Takes no arguments, so the server decides from the request context whose profile to return.
     */
    @JvmStatic
    fun getUserProfile(): Flowable<ResponseResult<UserProfileMo>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .userProfile()
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Unlike updateUserField, this sends a plain key/value body to the gateway service. No extra
     * map is available here.
     */
    @JvmStatic
    fun updateUserSetting(key: String?, value: String?): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(ErbUserGatewayService::class.java)
                .modifyUserBaseInfo(RequestParam.newBuilder()
                        .put("key", key)
                        .put("value", value)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Paged school search. The page index, page size and keyword are posted in the body under
     * those exact names.
     */
    fun searchSchools(pageIndex: Int, pageSize: Int, keyword: String?): Flowable<ResponseResult<PageModel<SchoolMo>>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .searchSchool(RequestParam.newBuilder()
                        .put("pageIndex", pageIndex)
                        .put("pageSize", pageSize)
                        .put("keyword", keyword)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * A parameterless GET whose Boolean result is handed straight to the caller.
     */
    fun getUploadPopStatus(): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .uploadPop()
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Posts the visited uid, pageType and catId together. pageType is sent as the caller's integer
     * without any mapping.
     */
    fun recordVisitRelation(toUid: String?, pageType: Int, catId: String?): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .relationVisit(RequestParam.newBuilder()
                        .put("toUid", toUid)
                        .put("pageType", pageType)
                        .put("catId", catId)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * The current token is read from BxAppInfoHelper at call time and posted in the body, so a
     * token change takes effect on the next call.
     */
    fun getProfessionList(): Flowable<ResponseResult<List<UserEditProfessions>>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .findProfession(RequestParam.newBuilder()
                        .put("token", BxAppInfoHelper.getInstance().getToken())
                        .build()
                        .buildBody()
                )
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Parameterless fetch of the about-page configuration.
     */
    fun getAboutBxConfig(): Flowable<ResponseResult<AboutBxConfig>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .aboutUs()
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Cursor-style paging. anchor and size go into the query string, and a null anchor is passed
     * through as given.
     */
    fun getBlackList(anchor: String?, size: Int): Flowable<ResponseResult<PageModel<BlackListItem>>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .queryBlackList(anchor, size)
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Same "toUid" body as getUserInfo, but it calls getUserBaseInfo and returns a different bean
     * type.
     */
    fun getErbianUserInfo(toUid: String): Flowable<ResponseResult<ErbianUserInfoBean>> {
        return ApiServiceManager.getInstance().obtainService(ErbUserGatewayService::class.java)
                .getUserBaseInfo(RequestParam.newBuilder()
                        .put("toUid", toUid)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }


    /**
     * Page-number paging, unlike the anchor-based lists. pageNo and size are sent as query values.
     */
    fun getVisitHistory(pageNo: Int, size: Int): Flowable<ResponseResult<PageModel<UserHistoryModel>>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .visitList(pageNo, size)
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Reads the privacy setting list from the gateway service with no parameters.
     */
    fun getPermissionSettings(): Flowable<ResponseResult<List<PermissionSetting>>> {
        return ApiServiceManager.getInstance().obtainService(ErbUserGatewayService::class.java)
                .queryPrivacyPrivilegeSetting()
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Combines pageNo, pageSize and anchor in one POST body. This differs from searchSchools,
     * which uses pageIndex and keyword.
     */
    fun getSchoolList(pageNo: Int, pageSize: Int, anchor: String?): Flowable<ResponseResult<PageModel<SchoolMo>>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .schoolList(RequestParam.newBuilder()
                        .put("pageNo", pageNo)
                        .put("pageSize", pageSize)
                        .put("anchor", anchor)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Lists the third-party accounts through UserService's bindList endpoint.
     */
    fun getThirdPartyAccounts(): Flowable<ResponseResult<List<ThirdPartyAccount>>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .bindList()
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Both toUid and anchor are non-null here, so the caller must pass a string even for the first
     * page.
     */
    fun getUserAudioList(toUid: String, anchor: String): Flowable<ResponseResult<ErbUserAudioListBean>> {
        return ApiServiceManager.getInstance().obtainService(ErbUserGatewayService::class.java)
                .getUserAudioList(RequestParam.newBuilder()
                        .put("toUid", toUid)
                        .put("anchor", anchor)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * The uid is sent as the "toUid" query value of the v2 detail endpoint.
     */
    fun getUserDetailV2(uid: String?): Flowable<ResponseResult<UserDetailDataV2>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .queryUserDetail(uid)
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Companion to getUserDetailV2, using the same toUid query key.
     */
    fun getUserDetailMore(toUid: String?): Flowable<ResponseResult<UserDetailMoreData>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .queryUserDetailMore(toUid)
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * The skill list is served from a different path prefix than the other UserService endpoints.
     */
    fun getUserSkillInfo(toUid: String?): Flowable<ResponseResult<UserDetailSkill>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .skillList(toUid)
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * isOnline is sent as an integer flag: true becomes 1 and false becomes 0. Size defaults to
     * 20, so getUserFans(uid, true, "") posts isOnline=1, anchor="" and size=20.
     */
    fun getUserFans(toUid: String, isOnline: Boolean, anchor: String, size: Int = 20): Flowable<ResponseResult<PageModel<UserFansModel>>> {
        return ApiServiceManager.getInstance().obtainService(ErbUserGatewayService::class.java)
                .getUserFansList(RequestParam.newBuilder()
                        .put("toUid", toUid)
                        .put("isOnline", if (isOnline) 1 else 0)
                        .put("anchor", anchor)
                        .put("size", size)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Same body layout and defaults as getUserFans, but it calls the follow-list endpoint and
     * returns UserFollowModel pages.
     */
    fun getUserFollows(toUid: String, isOnline: Boolean, anchor: String, size: Int = 20): Flowable<ResponseResult<PageModel<UserFollowModel>>> {
        return ApiServiceManager.getInstance().obtainService(ErbUserGatewayService::class.java)
                .getUserFollowList(RequestParam.newBuilder()
                        .put("toUid", toUid)
                        .put("isOnline", if (isOnline) 1 else 0)
                        .put("anchor", anchor)
                        .put("size", size)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Reads the stored location, fixes screenWidth at 360 and posts it with the paging and target
     * fields. isStart is sent as a Boolean, not converted to 1/0.
     */
    fun getPhotoAlbum(anchor: String?, toUid: String?, isStart: Boolean): Flowable<ResponseResult<PhotoAlbumBO>> {
        // getLatLng is called once for latitude and once for longitude. Both are turned into
        // strings before being put in the body.
        val latitude = SPDistanceUtil.getLatLng().latitude.toString()
        val longitude = SPDistanceUtil.getLatLng().longitude.toString()
        // Every value, including the constant 360 width, is written into one RequestBody for the
        // content album endpoint.
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .photoAlbum(
                        RequestParam.newBuilder()
                                .put("anchor", anchor)
                                .put("toUid", toUid)
                                .put("screenWidth", 360)
                                .put("lat", latitude)
                                .put("lng", longitude)
                                .put("isStart", isStart)
                                .build().buildBody()
                )
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Same "toUid" and "anchor" body as getUserAudioList, with the same ErbUserAudioListBean
     * result, but it calls getUserPraiseList.
     */
    fun getUserVoiceList(toUid: String, anchor: String): Flowable<ResponseResult<ErbUserAudioListBean>> {
        return ApiServiceManager.getInstance().obtainService(ErbUserGatewayService::class.java)
                .getUserPraiseList(RequestParam.newBuilder()
                        .put("toUid", toUid)
                        .put("anchor", anchor)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Posts only "toUid" and returns the statistic bean for that user.
     */
    fun getErbianUserStatistics(toUid: String): Flowable<ResponseResult<ErbianUserStatisticInfo>> {
        return ApiServiceManager.getInstance().obtainService(ErbUserGatewayService::class.java)
                .getUserStatisticInfo(RequestParam.newBuilder()
                        .put("toUid", toUid)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Cursor-style query of who visited recently. The result uses VisitPageModelV2 rather than
     * PageModel.
     */
    fun getRecentVisitors(anchor: String?, size: Int): Flowable<ResponseResult<VisitPageModelV2<UserVisitModel>>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .recentVisitedList(anchor, size)
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * The current token is taken from UserManager here. getProfessionList takes its token from
     * BxAppInfoHelper instead.
     */
    fun logout(): Flowable<ResponseResult<String>> {
        return ApiServiceManager.getInstance().obtainService(UserService::class.java)
                .logout(RequestParam.newBuilder()
                        .put("token", UserManager.getInstance().token)
                        .build()
                        .buildBody())
                .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Declares the endpoints for the UserService calls above. The Host annotation supplies the
     * host these paths are joined to.
     */
    @Host("https://api.userhost.example")
    interface UserService {

        /**
         * This path has no leading slash, unlike most here. Under Retrofit's rules that resolves
         * it relative to the base URL's path instead of from the host root.
         */
        @GET("mvpuser/v1/query/user/flow")
        fun queryUserFlow(@Query("toUid") toUid: String?): Flowable<ResponseResult<UserFlowBean>>

        /**
         * The UserEditInfoRequest object itself is serialized as the request body.
         */
        @POST("/mvpuser/v1/profile/update")
        fun updateProfile(@Body request: UserEditInfoRequest?): Flowable<ResponseResult<Boolean>>
        /**
         * 获取用户信息
         */
        @GET("/mvpuser/v2/query/user/detail")
        fun queryUserDetail(@Query("toUid") toUid: String?): Flowable<ResponseResult<UserDetailDataV2>>

        /**
         * Like queryUserFlow, this uses a relative path without a leading slash.
         */
        @GET("mvpuser/v2/query/user/detail/more")
        fun queryUserDetailMore(@Query("toUid") toUid: String?): Flowable<ResponseResult<UserDetailMoreData>>

        // 获取用户技能信息
        @GET("/biggie/v2/query/skill/list")
        fun skillList(@Query("toUid") toUid: String?): Flowable<ResponseResult<UserDetailSkill>>

        /**
         * Returns a String payload, not a Boolean like updateProfile.
         */
        @POST("/mvpuser/v1/update/alias")
        fun updateAlias(@Body request: SetAliasRequest?): Flowable<ResponseResult<String>>

        /**
         * 删除访问记录
         */
        @POST("/mvpuser/v1/visit/delete")
        fun deleteVisit(@Body body: okhttp3.RequestBody?): Flowable<ResponseResult<String>>

        /**
         * 查询黑名单列表
         */
        @GET("/mvpuser/v1/query/black/list")
        fun queryBlackList(@Query("anchor") anchor: String?, @Query("size") size: Int): Flowable<ResponseResult<PageModel<BlackListItem>>>

        /**
         * Logout goes to the passport path with the token body built in logout().
         */
        @POST("passport/v1/user/logout")
        fun logout(@Body body: RequestBody?): Flowable<ResponseResult<String>>

        /**
         * A GET with no parameters under the passport bind path.
         */
        @GET("/passport/bind/v1/bind/list")
        fun bindList(): Flowable<ResponseResult<List<ThirdPartyAccount>>>

        /**
         * Returns the profile without any uid argument.
         */
        @GET("/mvpuser/v1/query/user/profile")
        fun userProfile(): Flowable<ResponseResult<UserProfileMo>>

        /**
         * Backs getUploadPopStatus.
         */
        @GET("/mvpuser/v1/uploadPop")
        fun uploadPop(): Flowable<ResponseResult<Boolean>>

        /**
         * Receives the pageIndex, pageSize and keyword body from searchSchools.
         */
        @POST("/search/v1/school")
        fun searchSchool(@Body body: RequestBody?): Flowable<ResponseResult<PageModel<SchoolMo>>>

        /**
         * Backs getAboutBxConfig.
         */
        @GET("/mvpuser/v1/setting/aboutUs")
        fun aboutUs(): Flowable<ResponseResult<AboutBxConfig>>

        /**
         * pageNo and size are query values, matching getVisitHistory.
         */
        @GET("/mvpuser/v1/query/visit/list")
        fun visitList(@Query("pageNo") pageNo: Int, @Query("size") size: Int): Flowable<ResponseResult<PageModel<UserHistoryModel>>>

        /**
         * Receives the toUid, pageType and catId body from recordVisitRelation.
         */
        @POST("/mvpuser/v1/relation/visit")
        fun relationVisit(@Body body: RequestBody?): Flowable<ResponseResult<Boolean>>

        /**
         * School listing under the resource prefix, separate from the search endpoint.
         */
        @POST("/resource/v1/school")
        fun schoolList(@Body body: RequestBody?): Flowable<ResponseResult<PageModel<SchoolMo>>>

        /**
         * Posted with the token body from getProfessionList.
         */
        @POST("/resource/v1/defaultConfig/findProfession")
        fun findProfession(@Body body: RequestBody?): Flowable<ResponseResult<List<UserEditProfessions>>>

        /**
         * Receives the location and paging body built in getPhotoAlbum.
         */
        @POST("/content/v2/photo/album")
        fun photoAlbum(@Body body: okhttp3.RequestBody?): Flowable<ResponseResult<PhotoAlbumBO>>

        /**
         * Another relative path without a leading slash. anchor and size are both query values.
         */
        @GET("mvpuser/v1/query/recent/be/visited/list")
        fun recentVisitedList(@Query("anchor") anchor: String?, @Query("size") size: Int): Flowable<ResponseResult<VisitPageModelV2<UserVisitModel>>>

    }


}
