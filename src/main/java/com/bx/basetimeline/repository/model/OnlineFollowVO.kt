/*
 * One row in a list of followed users: profile fields, a status code in type, and typeLocalItem,
 * which picks the row's layout in a multi-type adapter, either a normal entry or the trailing
 * "more" button. The four status properties each test type against one companion constant. equals,
 * hashCode and toString are written out by hand over all seven constructor fields, including the
 * private typeLocalItem.
 */
package com.bx.basetimeline.repository.model

import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

data class OnlineFollowVO(
        val uid: String? = "",
        val avatar: String? = "",//头像
        val nickname: String? = "",//昵称
        val schema: String? = "",//跳转路由


        val type: Int = 0,//类型
        val iconUrl: String? = "",//配图地址

        private val typeLocalItem: Int = 0    //0:正常，1：底部“更多”按钮
) : Serializable, MultiItemEntity {

    /**
     * TYPE_* values are what type holds and LOCAL_TYPE_* values are what typeLocalItem holds; the
     * two sets overlap numerically, so don't mix them.
     */
    companion object {
        const val TYPE_LIVING = 0
        const val TYPE_CHATTING = 1
        const val TYPE_ONLINE = 2
        const val TYPE_GAME = 3

        const val LOCAL_TYPE_NORMAL = 0
        const val LOCAL_TYPE_MORE = 1

    }

    //是否在聊天
    val isChatting: Boolean
        get() = type == TYPE_CHATTING

    //是否在线
    val isOnLine: Boolean
        get() = type == TYPE_ONLINE

    //是否在开黑
    val isGame: Boolean
        get() = type == TYPE_GAME

    //是否在直播
    val isLiving: Boolean
        get() = type == TYPE_LIVING

    /**
     * The adapter's view type comes from typeLocalItem, not type, so a status change alone never
     * changes the row layout.
     */
    override fun getItemType(): Int {
        return typeLocalItem
    }


    /**
     * The private typeLocalItem is compared too, so a "more" row never equals a normal row that
     * carries the same user data.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (other is OnlineFollowVO) {
            uid == other.uid &&
                    avatar == other.avatar && nickname == other.nickname && schema == other.schema &&
                    type == other.type && iconUrl == other.iconUrl && typeLocalItem == other.typeLocalItem
        } else false
    }

    /**
     * Folds the same fields as equals with multiplier 31, null counting as 0; e.g. all strings
     * null, type 2, typeLocalItem 0 gives 2, then 62, then 1922.
     */
    override fun hashCode(): Int {
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (schema?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + typeLocalItem
        return result
    }

    override fun toString(): String {
        return "OnlineFollowVO(uid=$uid, avatar=$avatar, nickname=$nickname, schema=$schema, type=$type, iconUrl=$iconUrl, typeLocalItem=$typeLocalItem)"
    }


}
