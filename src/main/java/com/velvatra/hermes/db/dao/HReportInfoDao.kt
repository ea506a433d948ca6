/*
 * Room DAO for report_info rows; beyond the shared writes, it lists the rows stored under one
 * report key.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HReportInfoEntity

/**
 * The `report_info` table: stored report records.
 */
@Dao
interface HReportInfoDao : HBaseDao<HReportInfoEntity> {

    @Query("select * from report_info where reportKey=?")
    fun getReportInfos(reportKey: String): List<HReportInfoEntity>?
}
