package com.ixrovio.userinfo.preference

import com.elralix.net.util.JsonUtil
import com.ixrovio.userinfo.bean.AppConfig
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.bean.VideoAutoInfo
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService

/**
 * The app's general SharedPreferences: the login's auth info and the user's profile (the user info
 * store), the app config, and the settings and marks that screens keep.
 */
class GeneralPreference private constructor() : BaseSPUtil(EnvironmentService.getInstance().getContext(), "xxq_general") {

    companion object {
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GeneralPreference() }

        @JvmStatic
        fun getInstance() = instanceHolder.value
    }

    fun getLong(key: String, defValue: Long): Long = get(key, defValue)

    fun putLong(key: String, value: Long) = put(key, value)

    private fun <T> getObject(key: String, type: Class<T>): T? =
            getString(key, "").takeIf { it.isNotEmpty() }?.let { JsonUtil.fromJson(it, type) }

    private fun putObject(key: String, value: Any?) = putString(key, if (value == null) "" else JsonUtil.toJson(value))

    fun getUserInfo(): UserInfo? = getObject("user_info", UserInfo::class.java)

    fun saveUserInfo(userInfo: UserInfo?) = putObject("user_info", userInfo)

    fun getAuthInfo(): AuthInfo? = getObject("auth_info", AuthInfo::class.java)

    fun saveAuthInfo(authInfo: AuthInfo?) = putObject("auth_info", authInfo)

    fun getVideoAutoInfo(): VideoAutoInfo? = getObject("video_auto_info", VideoAutoInfo::class.java)

    fun setVideoAutoInfo(info: VideoAutoInfo?) = putObject("video_auto_info", info)

    var appConfig: AppConfig?
        get() = getObject("app_config", AppConfig::class.java)
        set(value) = putObject("app_config", value)

    /** The app config, or an empty one before any config came in. */
    fun getConfig(): AppConfig = appConfig ?: AppConfig()

    /** 0 until the user agreement is accepted, then the accepted version. */
    val agreementStatus: Int
        get() = get("agreed_version", 0)

    fun setAgreedVersion(version: Int) = put("agreed_version", version)

    /** Reads the stored values in ahead of the first screen. */
    fun preloadData() {
        preferences.all
    }

    fun preloadSettings() {
        preferences.all
    }

    /** Where the new user guide stands (0: not yet shown). */
    fun getNewUserGuideState(): Int = get("new_user_guide_state", 0)

    /** Whether a logout leaves the open screens open (a setting; off unless set). */
    fun shouldKeepActivitiesOnLogout(): Boolean = get("keep_activities_on_logout", false)

    /** Whether the user has opened the anchor center from the "my" page. */
    fun isAnchorCenterClicked(): Boolean = get("anchor_center_clicked", false)

    fun setAnchorCenterClicked(clicked: Boolean) = put("anchor_center_clicked", clicked)

    /** Marks that the anchor has set the live room's recordings once. */
    fun markLiveVideoSet() = put("live_video_set", true)

    /** Whether a new account is still filling in its profile (set while the profile step runs). */
    fun setPerfectingInfo(perfecting: Boolean) = put("perfecting_info", perfecting)

    fun saveIgnoredVersion(version: String?) = putString("ignored_version", version ?: "")

    /** When the official notices' reminder header was last closed (0: never). */
    var notifyHeaderCloseTime: Long
        get() = getLong("notify_header_close_time", 0L)
        set(value) = putLong("notify_header_close_time", value)

    /** When the activity notices' reminder header was last closed (0: never). */
    var notifyHintCloseTime: Long
        get() = getLong("notify_hint_close_time", 0L)
        set(value) = putLong("notify_hint_close_time", value)

    /** When the union notices' reminder header was last closed (0: never). */
    var lastCloseTipTime: Long
        get() = getLong("union_notify_close_time", 0L)
        set(value) = putLong("union_notify_close_time", value)
}
