/*
 * Declares an empty singleton object in the report package, with no members.
 */
package com.velvatra.sona.report

object SorakaIMReportEvent {

}
