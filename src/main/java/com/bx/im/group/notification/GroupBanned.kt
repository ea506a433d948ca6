/*
 * Serializable payload of a group mute notification; its predicates turn the raw operation and ban
 * codes into booleans.
 */
package com.bx.im.group.notification

import java.io.Serializable

data class GroupBanned(
    val groupId: String? = null,     //群ID
    val operationType: Int? = null,  //操作类型 0:个人禁言/解除禁言 1:全员禁言/解除禁言
    val banType: Int? = null,        //禁言或解禁 0:禁言 1:解禁
    val toast : String? = null       //提示文案
) : Serializable {
    fun isGroupType(): Boolean {
        // A null or unrecognised code gives false, so such a payload counts as neither group scope
        // nor user scope.
        val ret = if(operationType==null) false else (operationType==1)
        return ret
    }
    fun isUserType(): Boolean {
        val ret = if(operationType==null) false else (operationType==0)
        return ret
    }
    fun isBanned(): Boolean {
        val ret =  if(banType==null) false else (banType==0)
        return ret
    }
}
