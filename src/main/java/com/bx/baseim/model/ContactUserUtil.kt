/*
 * Exposes the parseUserExt extension on a nullable ISessionInfo as a static method callable from
 * Java.
 */
package com.bx.baseim.model

import com.velvatra.hermes.common.entity.ISessionInfo

/**
 * 从用户的联系人信息中获取userExt的帮助类
 */

object ContactUserUtil {

    @JvmStatic
    fun getUserExtObj(user: ISessionInfo?): UserExtObj? {
        return user.parseUserExt()
    }
}
