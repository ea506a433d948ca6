/*
 * Room row for user_info keyed by uid, with a nullable accId and a last-use timestamp that
 * defaults to 0.
 */
package com.bx.baseim.commdb.table

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Description: 平台IM用户实体数据，本地持久化
 */
@Entity(tableName = "user_info")
class UserInfoEntity(
        @PrimaryKey
        val uid:String
):Serializable {

        //平台IM accid
        var accId:String? = null

        //最后一次使用时间，用于筛选一些旧的没用的数据
        var lastUseTime:Long = 0

        /**
         * Leaves out lastUseTime.
         */
        override fun toString(): String {
                return "HUserInfo:{, accId: $accId, uid: $uid}"
        }
}
