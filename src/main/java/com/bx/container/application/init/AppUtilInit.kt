/*
 * Creates the image-cache folder under the app's cache directory, only in the main process.
 */
package com.bx.container.application.init

import android.app.Application
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.base.FileUtil
import java.io.File

/** Makes the app's image cache folder, in the main process. */
class AppUtilInit : ModuleInit() {
    override fun tag(): String = "AppUtil"

    override fun shouldInit(application: Application?, processName: String?): Boolean =
        application?.packageName == processName

    override fun init(application: Application?) {
        // A null application skips the step; the path is cacheDir, then the separator, then
        // image-cache.
        application?.let { FileUtil.createDirectory(it.cacheDir.absolutePath + File.separator + "image-cache") }
    }
}
