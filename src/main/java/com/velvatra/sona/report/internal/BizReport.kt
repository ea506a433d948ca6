/*
 * Base for reporters that hold an optional code filter, which subclasses may consult.
 */
package com.velvatra.sona.report.internal

abstract class BizReport(val filter: ICodeFilter?) : IReporter
