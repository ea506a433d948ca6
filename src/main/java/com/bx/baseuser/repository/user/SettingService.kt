package com.bx.baseuser.repository.user

import com.bx.baseuser.repository.model.MessageRemindSetting
import com.bx.baseuser.repository.model.NotificationSetting
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 设置网络请求
 */
@Host("https://api.app.example")
interface SettingService {


    /**
     * 查询 消息通知设置信息
     */
    @GET("/mvpuser/v3/query/notification/setting")
    fun queryNotificationSettings(@Query("id") id: String?): Flowable<ResponseResult<List<NotificationSetting>>>


    /**
     * 更新 消息通知设置信息
     */
    @POST("/mvpuser/v1/notification/setting/update")
    fun updateNotificationSetting(@Body updateSettingRequest: UpdateSettingRequest): Flowable<ResponseResult<Boolean>>

    /**
     * 设置菜单 查询
     */
    @GET("/mvpuser/v1/query/setting/menu")
    fun queryMenuSettings(@Query(value = "pageKey") pageKey: String?): Flowable<ResponseResult<List<NotificationSetting>>>


    /**
     * 隐私设置 更新
     */
    @POST("/mvpuser/v1/privacy/setting/update")
    fun updatePrivacySetting(@Body updateSettingRequest: UpdateSettingRequest): Flowable<ResponseResult<Boolean>>


    /**
     * 用户设置 更新
     */
    @POST("mvpuser/v1/user/setting/update")
    fun updateUserSetting(@Body updateSettingRequest: UpdateSettingRequest): Flowable<ResponseResult<Boolean>>

    /**
     * 查询消息提醒信息数据
     */
    @GET("/mvpuser/v1/query/notification/setting")
    fun queryMessageRemindSetting(): Flowable<ResponseResult<MessageRemindSetting>>

    /**
     * 通知栏提示消息
     */
    @GET("/msg/appkit/openpush/tip/config")
    fun queryOpenPushTip(): Flowable<ResponseResult<OpenPushTip>>

}
