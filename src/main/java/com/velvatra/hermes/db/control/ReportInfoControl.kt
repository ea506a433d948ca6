/*
 * Reads report-info rows stored under a report key. Generic storage is inherited from HBaseControl
 * through the same DAO.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.control.base.HBaseControl
import com.velvatra.hermes.db.dao.HReportInfoDao
import com.velvatra.hermes.db.entity.HReportInfoEntity

class ReportInfoControl(val reportDao: HReportInfoDao) : HBaseControl<HReportInfoEntity>(reportDao) {

    fun getReportInfos(reportKey: String): List<HReportInfoEntity>? {
        return reportDao.getReportInfos(reportKey)
    }

}
