/*
 * Maps an Android permission name, or one of two custom keys, to a CommonTextModel of four Chinese
 * strings, inserting appName where a string has a %s placeholder. Location, storage and calendar
 * permissions share one text per pair, whichever member of the pair is passed. Permissions not
 * listed get generic text built from the display name returned by PermissionCompatUtil. A new
 * model is built on every call and nothing is cached, so the instance holds no state beyond
 * appName.
 */
package com.velvatra.permission.yuer

import android.Manifest
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.CommonTextModel
import com.velvatra.permission.common.PermissionCompatUtil

class YuerTextImpl(private val appName: String) : CommonTextCallback {

    override fun getTextModel(permission: String): CommonTextModel {

        // appName is passed to format as an argument, not as part of the pattern, so a % inside it
        // is never read as a format specifier.
        return when (permission) {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION -> {
                // Only the first two strings here embed appName; the last two are fixed text.
                CommonTextModel(
                    "“%s”想查看您的地理位置".format(appName),
                    "以便您在“%s”中发送位置".format(appName),
                    "地理位置权限使用说明",
                    "用于在消息中发送位置、内容推荐"
                )
            }
            // The second string also gives the settings path, with appName as its middle step.
            Manifest.permission.READ_PHONE_STATE -> {
                CommonTextModel(
                    "“%s”需要手机信息权限".format(appName),
                    "用于获取设备信息进行运行环境检测，以保障您的帐户安全。\n请前往设置-%s-权限设置中开启权限。".format(
                        appName
                    ),
                    "手机信息权限使用说明",
                    "用于获取设备信息进行运行环境检测，以保障您的帐户安全。"
                )
            }
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                CommonTextModel(
                    "“%s”想使用文件存储和访问功能".format(appName),
                    "以便您在“%s”中上传头像/封面图、聊天时发送图片、发布动态时选择照片/短视频、意见反馈中上传图片".format(
                        appName
                    ),
                    "手机存储使用说明",
                    "用于上传头像、上传封面、聊天时发送图片、发布动态时选择照片/短视频、意见反馈时上传图片等操作"
                )
            }
            Manifest.permission.CAMERA -> {
                CommonTextModel(
                    "“%s”想访问您的相机".format(appName),
                    "以便您在“%s”中拍摄图片、扫码".format(appName),
                    "相机权限使用说明",
                    "用于拍摄上传图片、扫码等操作"
                )
            }
            Manifest.permission.RECORD_AUDIO -> {
                CommonTextModel(
                    "“%s”想访问您的麦克风".format(appName),
                    "以便您在“%s”中发布语音动态、语音连麦".format(appName),
                    "麦克风权限使用说明",
                    "用于发布语音动态、实现语音直播、语音连麦等操作"
                )
            }
            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                // Only the first string uses appName; the second names a fixed screen, so it is
                // not formatted.
                CommonTextModel(
                    "“%s”想使用悬浮窗功能".format(appName),
                    "以便您在“聊天室”中可以实现小窗显示",
                    "悬浮窗使用说明",
                    "用于聊天室小窗显示"
                )
            }
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                CommonTextModel(
                    "“%s”想使用日历编辑和访问功能".format(appName),
                    "以便您在“%s”中记录订阅信息".format(appName),
                    "日历获取、编辑使用说明",
                    "用于记录订阅信息"
                )
            }
            Manifest.permission.CALL_PHONE -> {
                CommonTextModel(
                    "“%s”想访问您的电话权限".format(appName),
                    "以便识别您的设备，进行信息推送和安全保障",
                    "电话权限使用说明",
                    "用于拨打电话"
                )
            }
            "publishPermission" -> {
                // This key and updatePermission are plain strings rather than Manifest constants,
                // and their last two strings are left empty.
                CommonTextModel(
                    "“%s”想使用文件存储和访问功能".format(appName),
                    "以便您在“%s”中录制音频".format(appName),
                    "",
                    ""
                )
            }
            "updatePermission" -> {
                CommonTextModel(
                    "“%s”想使用文件存储和访问功能".format(appName),
                    "以便您能够下载并安装新版本应用，请前往设置-%s-权限管理开启存储权限".format(appName),
                    "",
                    ""
                )
            }
            else -> {
                // Whatever display name this returns is inserted into the first three strings
                // alongside appName.
                val permissionName = PermissionCompatUtil.toDisplayPermission(permission)
                // The first two strings use both values, the third uses only permissionName and
                // the fourth only appName.
                CommonTextModel(
                    "“%s”想使用%s权限".format(appName, permissionName),
                    "以便您在“%s”中使用%s".format(appName, permissionName),
                    "%s权限说明".format(permissionName),
                    "用于 %s APP内使用".format(appName)
                )
            }
        }
    }


}
