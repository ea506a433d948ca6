/*
 * Builds the Chinese explanation text for each Android permission, with the app name put into the
 * strings. Each result is a CommonTextModel made of four strings: a "needs X permission" heading,
 * a purpose line that ends by telling the user to open the permission under Settings, an
 * explanation heading and a short purpose line. Related permissions share one text: storage
 * read/write, fine/coarse location and calendar read/write. Any other permission falls back to
 * generic wording built from PermissionCompatUtil's display name.
 */
package com.velvatra.permission.erb

import android.Manifest
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.CommonTextModel
import com.velvatra.permission.common.PermissionCompatUtil

/**
 * appName is put into the headings and into the settings path text.
 */
class ErbTextImpl(val appName: String) : CommonTextCallback {
    override fun getTextModel(permission: String): CommonTextModel {
        return when (permission) {
            // For example, with appName "耳边" the first string becomes "“耳边”需要相机权限".
            Manifest.permission.CAMERA -> {
                CommonTextModel(
                        "“${appName}”需要相机权限",
                        "用于拍照传头像、私聊传图片等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "相机权限使用说明",
                        "用于拍照传头像、私聊传图片等操作")
            }
            Manifest.permission.RECORD_AUDIO -> {
                CommonTextModel(
                        "“${appName}”需要麦克风权限",
                        "用于录制音频、私聊发语音天等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "麦克风权限使用说明",
                        "用于录制音频、私聊发语音等操作")
            }
            Manifest.permission.READ_PHONE_STATE -> {
                CommonTextModel(
                        "“${appName}”需要手机信息权限",
                        "用于获取设备信息进行运行环境检测，以保障您的帐户安全。\n请前往设置-${appName}-权限设置中开启权限。",
                        "手机信息权限使用说明",
                        "用于获取设备信息进行运行环境检测，以保障您的帐户安全。")
            }
            Manifest.permission.CALL_PHONE -> {
                CommonTextModel(
                        "“${appName}”需要电话权限",
                        "用于拨打电话。\n请前往设置-${appName}-权限设置中开启权限。",
                        "电话权限使用说明",
                        "用于拨打电话")
            }
            // Read and write storage both map to the same file-storage text.
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                CommonTextModel(
                        "“${appName}”需要文件存储和访问权限",
                        "用于访问相册发图片动态、存储音视频、存储图片等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "文件存储和访问权限使用说明",
                        "用于访问相册发图片动态、存储音视频、存储图片等操作")
            }
            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                CommonTextModel(
                        "“${appName}”需要悬浮窗权限",
                        "用于聊天室小窗、直播间小窗播放等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "悬浮窗使用说明",
                        "用于聊天室小窗、直播间小窗播放等操作")
            }
            // Fine and coarse location both get the same location text.
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                CommonTextModel(
                        "“${appName}”需要定位权限",
                        "用于推荐同城动态或分享位置等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "地理位置权限使用说明",
                        "用于推荐同城大神、同城动态或分享位置等操作")
            }
            // Calendar read and write share one text.
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR -> {
                CommonTextModel(
                        "“${appName}”需要日历权限",
                        "用于活动提醒等操作。\n请前往设置-${appName}-权限设置中开启权限。",
                        "日历权限使用说明",
                        "用于活动提醒等操作")
            }
            else -> {
                // The fallback text does not state a specific use. It only names the permission
                // and points to settings, and its last string just says the permission is used
                // inside the app.
                val displayName = PermissionCompatUtil.toDisplayPermission(permission)
                CommonTextModel(
                        "“${appName}”需要${displayName}权限",
                        "请前往设置-${appName}-权限设置中开启权限。",
                        "${displayName}权限说明",
                        "用于“${appName}”内使用")
            }
        }
    }
}
