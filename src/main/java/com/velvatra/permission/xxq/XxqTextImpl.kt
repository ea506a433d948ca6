/*
 * Maps a permission string to four texts for the permission prompt: a request title and a reason
 * that name the app, then a usage-notice title and body. The app name is inserted into most of
 * these texts. The calendar, location and storage read/write pairs each share one entry. A
 * clipboard string that is not a Manifest constant is matched by its literal text. Any other
 * permission gets generic texts built from PermissionCompatUtil's display name.
 * XxqPermissionPlugin creates this with a fixed app name and uses it for its floating view.
 */
package com.velvatra.permission.xxq

import android.Manifest
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.CommonTextModel
import com.velvatra.permission.common.PermissionCompatUtil

internal class XxqTextImpl(appName: String) : CommonTextCallback {

    /**
     * Used by every branch below when building the texts.
     */
    private val appName: String = appName

    override fun getTextModel(permission: String): CommonTextModel {
        // Branches match on exact string equality, and the first matching branch wins.
        return when (permission) {
            // region 通用 1
            Manifest.permission.CAMERA -> CommonTextModel(
                    "“$appName”想访问您的相机",
                    "以便您在“$appName”中拍摄图片以及观众可以看到你的画面",
                    "相机权限使用说明",
                    "用于拍照上传头像、上传直播封面、实现视频直播等操作"
            )
            Manifest.permission.RECORD_AUDIO -> CommonTextModel(
                    "“$appName”想访问您的麦克风",
                    "以便您在“$appName”中发布语音动态、语音连麦、以及实现视频直播和语音直播",
                    "麦克风权限使用说明",
                    "用于发布语音动态、实现视频直播和语音直播、语音连麦等操作"
            )
            // Read and write calendar share one text, so the user sees the same wording for either
            // request.
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> CommonTextModel(
                    "“$appName”想使用日历功能",
                    "以便您在“$appName”中添加活动任务提醒",
                    "日历权限使用说明",
                    "用于添加活动提醒事项"
            )
            Manifest.permission.CALL_PHONE -> CommonTextModel(
                    "“$appName”想访问您的电话权限",
                    "以便识别您的设备，进行信息推送和安全保障",
                    "电话权限使用说明",
                    "用于拨打电话"
            )
            // endregion

            // region 通用 3
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> CommonTextModel(
                    "“$appName”想查看您的地理位置",
                    "以便您在“$appName”中发布动态时显示位置、直播时显示地理位置、接收同城主播推荐",
                    "地理位置权限使用说明",
                    "用于发布动态时显示地理位置、直播时显示地理位置、接收同城主播推荐"
            )
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> CommonTextModel(
                    "“$appName”想使用文件存储和访问功能",
                    "以便您在“$appName”中上传头像/封面图、聊天时发送图片、发布动态时选择照片/短视频、意见反馈中上传图片",
                    "手机存储使用说明",
                    "用于上传头像、上传直播封面、聊天时发送图片、发布动态时选择照片/短视频、意见反馈时上传图片等操作"
            )
            Manifest.permission.READ_PHONE_STATE -> CommonTextModel(
                    "“$appName”需要手机信息权限",
                    "以便“$appName”提供更优质、完全的个性化服务及内容",
                    "手机信息权限使用说明",
                    "用于识别设备，进行信息推送和安全保障"
            )
            Manifest.permission.SYSTEM_ALERT_WINDOW -> CommonTextModel(
                    "“$appName”想使用悬浮窗权限",
                    "以便您在“$appName”中使用小窗播放功能",
                    "悬浮窗使用说明",
                    "用于聊天室小窗、直播间小窗播放等操作"
            )

            "android.Manifest.permission.READ_CLIPBOARD_IN_BACKGROUND" -> CommonTextModel(
                    "要允许$appName" + "获取此设备的粘贴板权限吗？",
                    "包括: 读取粘贴板和写入粘贴板",
                    "粘贴板权限使用说明",
                    "用于使用粘贴板, 进行首页直播间卡片推荐"
            )
            // endregion

            else -> {
                // Only the first and third texts contain the display name. For example, with app
                // name 星光秀 and display name X, the title becomes “星光秀”想使用X权限 and the notice title
                // becomes X权限说明.
                val displayName = PermissionCompatUtil.toDisplayPermission(permission)
                CommonTextModel(
                        "“$appName”想使用" + displayName + "权限",
                        "以便您在“$appName”中使用",
                        displayName + "权限说明",
                        "用于 $appName APP内使用"
                )
            }
        }
    }
}
