/*
 * Writes the message unchanged to Logan with type 3 only when the supplied code filter accepts the
 * flag.
 */
package com.velvatra.sona.report.internal

import com.dianping.logan.Logan

class LoganReport(codeFilter: ICodeFilter) : BizReport(codeFilter) {

    override fun report(flag: Int, message: String) {
        filter?.let {
            if(it.accepts(flag)){
                Logan.w(message,3)
            }
        }
    }
}
