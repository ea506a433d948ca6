/*
 * Adapts a generic HBaseDao to HIBaseControl by passing each call straight to the DAO. Inserts go
 * to the DAO's insertReplace methods. The vararg update and delete variants are turned into lists
 * so that they share the list-based DAO methods.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HBaseDao
import com.velvatra.hermes.db.interfaces.HIBaseControl

open class HBaseControl<T>(private val baseDao: HBaseDao<T>) : HIBaseControl<T> {

    companion object {

        /**
         * 一次处理多少数据，超过需要分次处理。
         */
        private const val BATCH_SIZE = 300

    }

    override fun insert(vararg item: T) {
        baseDao.insertReplace(*item)
    }

    override fun insertAll(items: List<T>) {
        baseDao.insertAllReplace(items)
    }

    override fun update(vararg item: T) {
        baseDao.updateAll(item.toList())
    }

    override fun updateAll(items: List<T>) {
        baseDao.updateAll(items)
    }

    override fun delete(vararg item: T) {
        baseDao.deleteAll(item.toList())
    }

    override fun deleteAll(items: List<T>) {
        baseDao.deleteAll(items)
    }

    /**
     * Returns the DAO's count of deleted rows.
     */
    override fun deleteCount(vararg items: T): Int {
        return baseDao.deleteAll(items.toList())
    }

    /**
     * Splits the receiver into sublists of at most BATCH_SIZE (300) and calls iteration once for
     * each. For example, 650 items give calls with 300, 300 and 50 items, and an empty list gives
     * no calls.
     */
    fun <E> List<E>.limitIteration(iteration: (List<E>) -> Unit) {
        chunked(BATCH_SIZE).forEach(iteration)
    }

}
