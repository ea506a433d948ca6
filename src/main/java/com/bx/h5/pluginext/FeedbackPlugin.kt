/*
 * Handles the bx_feedBackUpload bridge action by building one UploadModel and passing it to
 * Logan.upload. All other actions return immediately, and nothing is sent back to the page.
 */
package com.bx.h5.pluginext

import com.dianping.logan.Logan
import com.dianping.logan.UploadModel
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackPlugin : H5SimplePlugin() {

    companion object {
        private const val UPLOAD_ACTION = "bx_feedBackUpload"
    }


    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (UPLOAD_ACTION != h5Event?.action) return
        val uploadModel = UploadModel()
        // Formats the current date as yyyy-MM-dd in the device's default locale, for example
        // 2000-01-31.
        uploadModel.a = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        uploadModel.b = "0"
        Logan.upload(listOf(uploadModel))

    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(UPLOAD_ACTION)
    }

}
