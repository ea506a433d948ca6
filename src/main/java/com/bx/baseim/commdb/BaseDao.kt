/*
 * Base Room DAO shared by the table interfaces; both insert methods use REPLACE, so a row whose
 * primary key already exists is overwritten instead of failing.
 */
package com.bx.baseim.commdb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * Description: 数据库访问接口，提供基本操作
 */
@Dao
interface BaseDao<T> {

    /**
     * @Insert 插入
     * onConflict：冲突策略
     *      OnConflictStrategy.REPLACE
     *      OnConflictStrategy.IGNORE
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArray(vararg item:T):List<Long>

    /**
     * Returns one row id for each inserted item, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(items:List<T>):List<Long>

}
