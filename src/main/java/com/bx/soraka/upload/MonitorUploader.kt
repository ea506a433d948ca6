/*
 * Sends a batch of MonitorData rows under a type and returns whether the upload succeeded.
 */
package com.bx.soraka.upload

import com.bx.soraka.storage.MonitorData

interface MonitorUploader {
    fun upload(sorakaUploadData: List<MonitorData>, type: String): Boolean

    companion object
}
