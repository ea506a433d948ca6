package com.bx.baseuser.repository.user

import com.bx.baseuser.repository.model.MessageRemindSetting
import com.bx.baseuser.repository.model.NotificationSetting
import com.bx.repository.net.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

/**
 * 用户设置接口
 */
object UserSettingApi {

    /**
     * 查询 消息通知设置信息
     */
    @JvmStatic
    fun queryNotificationSettings(id: String? = ""): Flowable<ResponseResult<List<NotificationSetting>>> = ApiServiceManager.getInstance().obtainService(SettingService::class.java)
        .queryNotificationSettings(id)
        .compose(RxSchedulers.flowableTransformer())

    /**
     * 更新 消息通知设置信息
     */
    @JvmStatic
    fun updateNotificationSetting(key: String, value: String): Flowable<ResponseResult<Boolean>> = ApiServiceManager.getInstance().obtainService(SettingService::class.java)
        .updateNotificationSetting(UpdateSettingRequest(key, value))
        .compose(RxSchedulers.flowableTransformer())


    /**
     * 设置菜单 查询
     */
    @JvmStatic
    fun queryMenuSettings(pageKey: String): Flowable<ResponseResult<List<NotificationSetting>>> = ApiServiceManager.getInstance().obtainService(SettingService::class.java)
        .queryMenuSettings(pageKey)
        .compose(RxSchedulers.flowableTransformer())


    /**
     * 隐私设置 更新
     */
    @JvmStatic
    fun updatePrivacySetting(key: String, value: String): Flowable<ResponseResult<Boolean>> = ApiServiceManager.getInstance().obtainService(SettingService::class.java)
        .updatePrivacySetting(UpdateSettingRequest(key, value))
        .compose(RxSchedulers.flowableTransformer())

    /**
     * 用户设置 更新
     */
    @JvmStatic
    fun updateUserSetting(key: String, value: String): Flowable<ResponseResult<Boolean>> = ApiServiceManager.getInstance().obtainService(SettingService::class.java)
        .updateUserSetting(UpdateSettingRequest(key, value))
        .compose(RxSchedulers.flowableTransformer())

    /**
     * 查询消息提醒信息数据
     */
    @JvmStatic
    fun queryMessageRemindSetting(): Flowable<ResponseResult<MessageRemindSetting>> = ApiServiceManager.getInstance().obtainService(SettingService::class.java)
        .queryMessageRemindSetting()
        .compose(RxSchedulers.flowableTransformer())

    /**
     * 通道通知提示
     */
    @JvmStatic
    fun queryOpenPushTip(): Flowable<ResponseResult<OpenPushTip>> = ApiServiceManager.getInstance().obtainService(SettingService::class.java)
        .queryOpenPushTip()
        .compose(RxSchedulers.flowableTransformer())
}
