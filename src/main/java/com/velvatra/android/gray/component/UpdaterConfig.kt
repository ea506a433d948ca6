package com.velvatra.android.gray.component

import android.app.DownloadManager
import android.content.Context
import com.velvatra.environment.EnvironmentService
import java.io.Serializable

/**
 * Settings of one update: what the dialog shows and how the system download manager fetches the
 * archive. It travels to the update dialog in its arguments, so it is serializable.
 */
class UpdaterConfig : Serializable {
    val context: Context
        get() = EnvironmentService.getInstance().context

    var appName: String? = null
    var title: String? = null
    var description: String? = null
    var fileUrl: String? = null
    var filename: String? = null
    var updateVersion: String? = null
    var isMustUpdate: Boolean = false
    var isAutoInstall: Boolean = false
    var mode: Int = 0

    /** Every network type by default (all bits of the mask set). */
    var allowedNetworkTypes: Int = -1
    var isNotificationVisibility: Int = DownloadManager.Request.VISIBILITY_VISIBLE
    var isAllowedOverRoaming: Boolean = true
    var isCanMediaScanner: Boolean = false
    var isShowDownloadUI: Boolean = true

    class Builder {
        private val config = UpdaterConfig()

        fun setAppName(appName: String?): Builder = apply {
            config.appName = appName
            config.title = appName
        }

        fun setDescription(description: String?): Builder = apply { config.description = description }

        fun setDownloadUrl(url: String?): Builder = apply { config.fileUrl = url }

        fun setFileName(fileName: String?): Builder = apply { config.filename = fileName }

        fun setVersionName(versionName: String?): Builder = apply { config.updateVersion = versionName }

        fun setForceUpdate(force: Boolean): Builder = apply { config.isMustUpdate = force }

        fun setAutoInstall(autoInstall: Boolean): Builder = apply { config.isAutoInstall = autoInstall }

        fun setMode(mode: Int): Builder = apply { config.mode = mode }

        fun build(): UpdaterConfig = config
    }
}
