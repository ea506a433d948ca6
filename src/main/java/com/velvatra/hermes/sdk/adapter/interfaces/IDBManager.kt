package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.db.control.BookMarkControl
import com.velvatra.hermes.db.control.ConfigControl
import com.velvatra.hermes.db.control.MessageControl
import com.velvatra.hermes.db.control.ReportInfoControl
import com.velvatra.hermes.db.control.SessionControl
import com.velvatra.hermes.db.control.SessionInfoControl

/**
 * The data-access controls of the logged-in account; each is null while no account is logged in.
 */
interface IDBManager {

    fun getSessionControl(): SessionControl?

    fun getMessageControl(): MessageControl?

    fun getConfigControl(): ConfigControl?

    fun getBookMarkControl(): BookMarkControl?

    fun getSessionInfoControl(): SessionInfoControl?

    fun getReportInfoControl(): ReportInfoControl?
}
