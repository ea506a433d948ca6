package com.ixrovio.network

import android.app.Application
import com.elralix.net.ApiServiceManager
import com.elralix.net.NetModule
import com.elralix.net.retrofit.BaseApiConfig
import com.ixrovio.userinfo.provider.LoginManager
import com.ixrovio.userinfo.provider.UserManager
import com.velvatra.environment.EnvironmentService

/**
 * Universe's network set-up: the network module, the API config that the API services read, the
 * handling of a session the backend no longer knows, and the H5 pages the network layer opens.
 */
object ApiConfig {

    private const val H5_HOST = "https://h5.app.example"

    /** A request that needs a login signs the user out and opens the login screen. */
    private val loginRequired = ServerStatusCallback {
        UserManager.logout()
        LoginManager.login(null)
    }

    @JvmStatic
    fun init() {
        (EnvironmentService.getInstance().context as? Application)?.let { NetModule.init(it) }
        if (loginRequired !in ServerStatusManger.callbacks) {
            ServerStatusManger.callbacks.add(loginRequired)
        }
    }

    @JvmStatic
    fun setConfig(config: BaseApiConfig) {
        ApiServiceManager.getInstance().init(config)
    }

    /** The host of the app's H5 pages (help center, identity, feedback, password). */
    @JvmStatic
    fun getWebHost(): String = H5_HOST

    @JvmStatic
    fun getIdentityUrl(): String = "$H5_HOST/identity/index"

    @JvmStatic
    fun getFeedbackUrl(): String = "$H5_HOST/feedback/index"

    @JvmStatic
    fun getChangePasswordUrl(): String = "$H5_HOST/password/index"

    /** The H5 page that resets a forgotten password (the phone login's "forgot password"). */
    @JvmStatic
    fun getForgetPasswordUrl(): String = "$H5_HOST/password/forget"

    /** The H5 page that tells how to earn the chat emoticons (opened from the emoticon tip). */
    @JvmStatic
    fun getEmojiRealizeUrl(): String = "$H5_HOST/emoji/realize"

    /** The H5 page that creates a red packet in a room (the room, anchor and fans club as its query). */
    @JvmStatic
    fun createRedPacketUrl(): String = "$H5_HOST/redpacket/create"

    /** The H5 page of the fans club rules (opened from the delayed red packet's fans condition). */
    @JvmStatic
    fun getFansGroupsRulesUrl(): String = "$H5_HOST/fans/rules"

    /** The H5 page of a room game by its type (2: the flappy game), its query open for more. */
    @JvmStatic
    fun getUrl(type: Int): String = "$H5_HOST/game/index?type=$type"

    /** The H5 page that tells how to allow the mic, opened when going up a seat fails for it. */
    val micPermissionUrl: String
        get() = "$H5_HOST/permission/mic"

    /** The H5 page of the account's star and charm income. */
    @JvmStatic
    fun getIncomeDetailUrl(): String = "$H5_HOST/income/detail"

    /**
     * The report page's scenes: each gives the query that, after the configured report page
     * ("xxqReportUrl"), names what is reported (a chat partner, a room's anchor, user or message).
     */
    enum class H5ReportConfig(private val scene: String) {
        IM("im"), LIVE_ANCHOR("liveAnchor"), LIVE_USER("liveUser"), LIVE_MESSAGE("liveMessage"), USER("user");

        /** The query for the ids of what is reported, in the caller's order (a room, then a user). */
        fun getReportUrl(vararg ids: String?): String =
            "?scene=$scene&targets=" + ids.joinToString(",") { it ?: "" }
    }
}
