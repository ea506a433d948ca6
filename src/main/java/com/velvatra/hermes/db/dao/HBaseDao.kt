package com.velvatra.hermes.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * The writes every table's DAO shares: insert (replacing or keeping a clashing row), delete and
 * update, one by one or by list.
 */
interface HBaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReplace(vararg entities: T): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnore(vararg entities: T): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllReplace(entities: List<T>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllIgnore(entities: List<T>): List<Long>

    @Delete
    fun deleteAll(entities: List<T>): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(entities: List<T>): Int
}
