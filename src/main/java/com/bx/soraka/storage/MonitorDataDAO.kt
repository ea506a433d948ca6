package com.bx.soraka.storage

import androidx.room.Dao

/**
 * The tracer's stored records. Event steps have no level; log lines have one.
 */
@Dao
interface MonitorDataDAO {
    fun insertAll(monitorDataSet: List<MonitorData>)

    fun deleteAllItems(monitorDataSet: List<MonitorData>)

    fun deleteAll()

    fun getAllWithoutLevel(): List<MonitorData>

    fun getAllWithLevel(): List<MonitorData>

    fun getWithoutLevelLimited(limit: Int): List<MonitorData>

    fun getWithLevelLimited(l: Int): List<MonitorData>

    fun countWithoutLevel(): Int

    fun countWithLevel(): Int
}
