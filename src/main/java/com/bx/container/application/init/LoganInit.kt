/*
 * Initialises the Logan log store under the app's files directory, in the main process.
 */
package com.bx.container.application.init

import android.app.Application
import com.dianping.logan.Logan
import com.dianping.logan.LoganConfig
import com.velvatra.moduleinit.ModuleInit
import java.io.File

/** Sets the on-device log store up in the app's files, in the main process. */
class LoganInit : ModuleInit() {
    override fun tag(): String = "Logan"

    override fun shouldInit(application: Application?, processName: String?): Boolean =
        application?.packageName == processName

    override fun init(application: Application?) {
        // A null application stops here; the cache path is filesDir itself, and logs go to its
        // logan_v1 folder.
        application ?: return
        Logan.init(LoganConfig.Builder()
            .setCachePath(application.filesDir.absolutePath)
            .setPath(application.filesDir.absolutePath + File.separator + "logan_v1")
            .build())
    }
}
