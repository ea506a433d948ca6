package com.ixrovio.userinfo.provider

import com.ixrovio.im.helper.NotifySessionIdManager
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountService

/**
 * The current user as the account service knows it, and the login's auth info in the user info
 * store (GeneralPreference).
 */
object UserManager {

    /** Loads the user info store before the API config reads the user from it. */
    @JvmStatic
    fun init() {
        GeneralPreference.getInstance()
    }

    @JvmStatic
    fun getUid(): String? = AccountService.getInstance().uid

    /** Whether the account is one of the app's official notice accounts (system, notices, orders...). */
    @JvmStatic
    fun isOfficialAccount(accId: String?): Boolean = with(NotifySessionIdManager) {
        accId != null && accId in listOf(getSessionId(), getNoticeSessionId(), getChatSessionId(),
            getGroupSessionId(), getTeamSessionId(), getDefaultSessionId(), getOrderSessionId(), getPushSessionId())
    }

    @JvmStatic
    fun getUserId(): String = getUid() ?: ""

    @JvmStatic
    fun isCurrentUser(uid: String?): Boolean = !uid.isNullOrEmpty() && uid == getUid()

    @JvmStatic
    fun isSelf(uid: String?): Boolean = isCurrentUser(uid)

    @JvmStatic
    fun isMe(uid: String?): Boolean = isCurrentUser(uid)

    @JvmStatic
    fun isMyself(uid: String?): Boolean = isCurrentUser(uid)

    @JvmStatic
    fun setAuthInfo(authInfo: AuthInfo?) {
        GeneralPreference.getInstance().saveAuthInfo(authInfo)
    }

    @JvmStatic
    fun logout() {
        AccountService.getInstance().logout()
    }
}
