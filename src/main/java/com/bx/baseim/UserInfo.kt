/*
 * Holds one account's display data under a fixed accId. UserInfoProvider fills it from sessions or
 * messages and caches it only when the nickname and avatar are non-empty.
 */
package com.bx.baseim

import com.bx.soraka.trace.core.AppMethodBeat

class UserInfo(val accId: String) {

    init {
        AppMethodBeat.i(30187)
        AppMethodBeat.o(30187)
    }

    /**
     * 用户昵称
     */
    var nickName: String? = null

    /**
     * 用户头像url
     */
    var avatar: String? = null

    /**
     * 用户头像框
     */
    var avatarFrame: String? = null

    /**
     * 用户vip等级
     */
    var vipLevel: String? = null

    /**
     * 用户vip状态
     */
    var vipStatus: String? = null

    /**
     * 用户备注名称
     */
    var alias: String? = null

}
