package com.velvatra.hermes.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored report record (`report_info` table), looked up by its reportKey.
 */
@Entity(tableName = "report_info")
class HReportInfoEntity {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var reportKey: String? = null

    var reportType: String? = null

    var reportData: String? = null
}
