package com.bx.baseim.commdb.table

import androidx.room.Dao
import androidx.room.Query
import com.bx.baseim.commdb.BaseDao

/**
 * Description: 公共信息表
 */
@Dao
interface CommInfoDao:BaseDao<CommInfoEntity> {

    /**
     * 按类型查询数据
     */
    @Query("SELECT *FROM comm_info WHERE type in (:commInfoType)")
    fun queryByTypes(vararg commInfoType:String):List<CommInfoEntity>?

    /**
     * 删除
     */
    @Query("DELETE FROM comm_info WHERE primaryKey=:primaryKey")
    fun deleteByPrimaryKey(primaryKey:String):Int

}
