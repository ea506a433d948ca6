/*
 * Supplies the dialog text shown for each Android permission. Each case returns a CommonTextModel
 * of four strings: a heading, a go-to-settings message, an explanation title and an explanation
 * body, with appName inserted. The mutable scene, set by BixinPermissionPlugin before the float
 * view updates its text, switches coarse location to same-city wording. Permissions without a case
 * get generic text built from a display name.
 */
package com.velvatra.permission.bixin

import android.Manifest
import com.velvatra.permission.bixin.BixinPermissionPlugin.Companion.BIXIN_SCENE_SAME_CITY
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.CommonTextModel
import com.velvatra.permission.common.PermissionCompatUtil

/**
 * appName is inserted into the strings of every text model.
 */
class BixinTextImpl(val appName: String) : CommonTextCallback {

    /**
     * Starts empty, so the same-city branch cannot match until a caller assigns a scene. Nothing
     * here resets it afterwards.
     */
    var scene = ""

    override fun getTextModel(permission: String): CommonTextModel {
        // Only coarse location gets the same-city text. Fine location in that scene still falls
        // through to the ordinary location case below.
        if(scene == BIXIN_SCENE_SAME_CITY && permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
            return CommonTextModel(
                "“${appName}”需要定位权限",
                "为了正常体验同城、动态发布显示位置等附加功能。\n请前往设置'${appName}-权限设置中‘开启权限。",
                "地理位置权限使用说明",
                "为了您能正常体验同城、动态发布显示位置等附加功能，为您推荐并告知同城或附近用户及其发布动态内容，${appName}向您申请位置权限。如果不允许，您将无法使用上述地理位置定位相关功能，但不影响您正常使用产品其他功能、服务。"
            )

        } else {
            // Each paired case returns the same text for both permissions, such as read and write
            // calendar.
            return when (permission) {
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                    CommonTextModel(
                        "“${appName}”需要日历权限",
                        "用于活动提醒等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "日历权限使用说明",
                        "用于活动提醒等操作"
                    )
                }

                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> {
                    CommonTextModel(
                        "“${appName}”需要定位权限",
                        "用于发现同城的人等功能。\n请前往设置-${appName}-权限设置中开启权限。",
                        "地理位置权限使用说明",
                        "用于发现同城的人等功能"
                    )
                }

                // The explanation body here does not use appName, unlike the other cases.
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    CommonTextModel(
                        "“${appName}”需要文件存储和访问权限",
                        "用于访问相册发图片动态、存储视频、存储图片等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "文件存储和访问权限使用说明",
                        "示例应用申请获取您的存储权限，以便您查看、选择相册里的图片/视频发布动态、反馈意见，设置与更换头像、封面，聊天时分享图片/视频，以及保存图片/视频至相册。您还可以在其他场景访问设备里的照片、音频和视频，以及保存内容到设备"
                    )
                }

                // Covers the overlay permission, worded for chat-room and live-room small windows.
                Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                    CommonTextModel(
                        "“${appName}”需要悬浮窗权限",
                        "用于聊天室小窗、直播间小窗播放等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "悬浮窗使用说明",
                        "用于聊天室小窗、直播间小窗播放等操作"
                    )
                }

                Manifest.permission.READ_PHONE_STATE -> {
                    CommonTextModel(
                        "“${appName}”需要手机信息权限",
                        "用于获取设备信息进行运行环境检测，以保障您的帐户安全。\n请前往设置-${appName}-权限设置中开启权限。",
                        "手机信息权限使用说明",
                        "用于获取设备信息进行运行环境检测，以保障您的帐户安全。"
                    )
                }

                Manifest.permission.CALL_PHONE -> {
                    CommonTextModel(
                        "“${appName}”需要电话权限",
                        "用于拨打电话。\n请前往设置-${appName}-权限设置中开启权限。",
                        "电话权限使用说明",
                        "用于拨打电话"
                    )
                }

                Manifest.permission.CAMERA -> {
                    CommonTextModel(
                        "“${appName}”需要相机权限",
                        "用于拍照传头像、私聊传图片等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "相机权限使用说明",
                        "用于拍照传头像、私聊传图片等操作"
                    )
                }

                Manifest.permission.RECORD_AUDIO -> {
                    CommonTextModel(
                        "“${appName}”需要麦克风权限",
                        "用于录制音频、私聊发语音、聊天室上麦聊天等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "麦克风权限使用说明",
                        "用于录制音频、私聊发语音、聊天室上麦聊天等操作"
                    )
                }

                else -> {
                    // Any permission without its own case lands here. Its readable name comes from
                    // PermissionCompatUtil, and every string except the heading and title is
                    // generic.
                    val name = PermissionCompatUtil.toDisplayPermission(permission)
                    CommonTextModel(
                        "“${appName}”需要${name}权限",
                        "请前往设置-${appName}-权限设置中开启权限。",
                        "${name}权限说明",
                        "用于“${appName}”内使用"
                    )
                }
            }
        }
    }

}
