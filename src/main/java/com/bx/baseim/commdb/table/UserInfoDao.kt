package com.bx.baseim.commdb.table

import androidx.room.Dao
import androidx.room.Query
import com.bx.baseim.commdb.BaseDao

/**
 * Description: 平台IM用户信息操作
 */
@Dao
interface UserInfoDao:BaseDao<UserInfoEntity> {

    /**
     * 根据uids查询多个用户信息
     */
    @Query("select * from user_info where uid in(:uids)")
    fun queryByUids(vararg uids:String):List<UserInfoEntity>?

}
