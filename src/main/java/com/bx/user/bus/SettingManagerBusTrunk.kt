/*
 * Maps a numeric setting type and a Boolean to one of three silence setters on UserSettingManager.
 * The call always returns null.
 */
package com.bx.user.bus

import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.BusTrunkAdapter
import com.bx.baseuser.services.UserSettingManager
import com.velvatra.lux.utils.booleanOrDefault

/**
 * 设置选项管理
 */
@Route(path = "/user/setting/manager")
class SettingManagerBusTrunk : BusTrunkAdapter() {


    companion object {
        /**
         * Values 1 to 3 are the type codes a caller passes as the first param.
         */
        private const val SETTING_TYPE_USER_SILENCE = 1
        private const val SETTING_TYPE_GROUP_DISPATCH_SILENCE = 2
        private const val SETTING_TYPE_MAKING_DISPATCH_SILENCE = 3
    }

    override fun call(vararg params: Any): Any? {
        // A missing or non-Int type matches no branch, so nothing is set. A missing or non-Boolean
        // second argument reaches booleanOrDefault as null, with false as the given default.
        val type = params.getOrNull(0) as? Int
        val value = params.getOrNull(1) as? Boolean
        when (type) {
            SETTING_TYPE_USER_SILENCE -> {
                UserSettingManager.setSilence(value.booleanOrDefault(false))

            }
            SETTING_TYPE_GROUP_DISPATCH_SILENCE -> {
                UserSettingManager.setDispatchSilence(value.booleanOrDefault(false))

            }
            SETTING_TYPE_MAKING_DISPATCH_SILENCE -> {
                UserSettingManager.setMakingDispatchSilence(value.booleanOrDefault(false))
            }
        }
        return null
    }
}
