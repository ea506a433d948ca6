/*
 * Table-level API for comm_info that keys each row by type and data key, and saves, deletes and
 * queries string payloads through CommInfoDao.
 */
package com.bx.baseim.commdb.table

import androidx.annotation.WorkerThread
import com.bx.baseim.commdb.BaseControl

/**
 * Description: 公共信息表操作
 */
class CommInfoControl(commInfoDao: CommInfoDao):BaseControl<CommInfoEntity>(commInfoDao) {

    private val commInfoDao: CommInfoDao = commInfoDao

    @WorkerThread
    fun saveData(commInfoType:String,dataKey:String,data:String){
        val commInfo = CommInfoEntity(
                CommInfoEntity.buildPrimaryKey(commInfoType,dataKey),
                commInfoType,
                dataKey
        )

        commInfo.data = data

        // With REPLACE, saving the same type and key again overwrites the earlier row, since both
        // map to one primary key, e.g. voice_room and 12 give voice_room_12.
        commInfoDao.insertArray(commInfo)
    }

    @WorkerThread
    fun deleteByKey(commInfoType:String,dataKey:String):Int{
        // Returns the number of rows deleted, 0 when none matched.
        return commInfoDao.deleteByPrimaryKey(CommInfoEntity.buildPrimaryKey(commInfoType,dataKey))
    }

    /**
     * 根据公共信息分类获取数据
     */
    @WorkerThread
    fun getDataByTypes(vararg commInfoType:String):List<CommInfoEntity>?{
        return commInfoDao.queryByTypes(*commInfoType)
    }
}
