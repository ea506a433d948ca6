package com.velvatra.hermes.db.control.base

import com.velvatra.hermes.db.dao.HBaseDao

/**
 * Pass-through to a table's DAO for the writes all tables share; each control adds its table's
 * queries on top.
 */
open class HBaseControl<T>(private val baseDao: HBaseDao<T>) {

    fun insertReplace(vararg entities: T): List<Long> = baseDao.insertReplace(*entities)

    fun insertIgnore(vararg entities: T): List<Long> = baseDao.insertIgnore(*entities)

    fun insertAllReplace(entities: List<T>): List<Long> = baseDao.insertAllReplace(entities)

    fun insertAllIgnore(entities: List<T>): List<Long> = baseDao.insertAllIgnore(entities)

    fun deleteAll(entities: List<T>): Int = baseDao.deleteAll(entities)

    fun updateAll(entities: List<T>): Int = baseDao.updateAll(entities)
}
