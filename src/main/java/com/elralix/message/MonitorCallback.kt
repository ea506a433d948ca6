/*
 * Declares hooks that receive an error type with message or log text.
 */
package com.elralix.message

interface MonitorCallback {
    companion object

    fun onError(errorType: String, messages: String)
    fun onErrorLog(errorType: String, errorLog: String)
}
