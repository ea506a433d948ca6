/*
 * Holds the settings for one APK download, filled through the nested Builder and read by
 * FileDownloadManager.startDownload and Updater. The context is not stored: each read fetches it
 * from EnvironmentService. Builder writes straight into one UpdaterConfig and build returns that
 * same object, so setter calls made after build still change it.
 */
package com.ixrovio.update

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

/**
 * Defaults are: shown in the downloads UI, roaming allowed, media scanning and metered off, and
 * allowedNetworkTypes -1, which has every bit set like ~0, the platform value for all network
 * types; title, description, url and fileName stay null until set.
 */
class UpdaterConfig {
    interface AllowedNetworkType {
        companion object {
            private val NETWORK_MOBILE = 1
            private val NETWORK_WIFI = 2
        }
    }

    /**
     * 上下文
     */
    val context: Context
        get() {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 590, 0)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Context
            }
            AppMethodBeat.i(39179)
            // The context is read on every access, so callers get whatever context
            // EnvironmentService holds at that moment.
            val appContext = EnvironmentService.getInstance().context
            AppMethodBeat.o(39179)
            return appContext
        }

    /**
     * 通知标题
     */
    var title: String? = null

    /**
     * 通知描述
     */
    var description: String? = null

    /**
     * 下载地址
     */
    var url: String? = null

    /**
     * apk文件名
     */
    var fileName: String? = null

    /**
     * 是否允许计费网络下载
     */
    var allowedOverMetered: Boolean = false

    /**
     * 是否允许媒体扫描器扫描
     */
    var allowScanningByMediaScanner: Boolean = false

    /**
     * 是否在系统下载管理界面中显示，默认true
     */
    var visibleInDownloadsUi = true

    /**
     * 是否允许漫游网络下载，内部默认为true。
     */
    var allowedOverRoaming = true

    /**
     * 指定允许下载的网络类型，默认为-1
     */
    var allowedNetworkTypes = -1

    class Builder {

        /**
         * One config per Builder; build hands out this same instance rather than a copy, so two
         * build calls return the same object.
         */
        private val config: UpdaterConfig = UpdaterConfig()

        /**
         * Each setter has the same shape: dispatcher check, one assignment, then it returns this
         * so calls can be chained.
         */
        fun setTitle(title: String): Builder {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(title), this, false, 589, 0)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Builder
            }
            AppMethodBeat.i(39138)
            config.title = title
            AppMethodBeat.o(39138)
            return this
        }

        fun setDescription(description: String): Builder {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(description), this, false, 589, 1)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Builder
            }
            AppMethodBeat.i(39140)
            config.description = description
            AppMethodBeat.o(39140)
            return this
        }

        /**
         * The file name is both the download's destination name and the preference key for its id,
         * so two configs with the same name share one tracked download.
         */
        fun setFileName(fileName: String): Builder {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(fileName), this, false, 589, 3)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Builder
            }
            AppMethodBeat.i(39146)
            config.fileName = fileName
            AppMethodBeat.o(39146)
            return this
        }

        fun setUrl(url: String): Builder {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(url), this, false, 589, 4)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Builder
            }
            AppMethodBeat.i(39148)
            config.url = url
            AppMethodBeat.o(39148)
            return this
        }

        fun setAllowedOverMetered(allowedOverMetered: Boolean): Builder {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(allowedOverMetered), this, false, 589, 6)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Builder
            }
            AppMethodBeat.i(39153)
            config.allowedOverMetered = allowedOverMetered
            AppMethodBeat.o(39153)
            return this
        }

        /**
         * When true, startDownload calls allowScanningByMediaScanner on the request before
         * enqueueing it.
         */
        fun setAllowScanningByMediaScanner(allowScanningByMediaScanner: Boolean): Builder {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(allowScanningByMediaScanner), this, false, 589, 8)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Builder
            }
            AppMethodBeat.i(39156)
            config.allowScanningByMediaScanner = allowScanningByMediaScanner
            AppMethodBeat.o(39156)
            return this
        }


        /**
         * build checks nothing; the url is first checked by UpdaterManager.isValidUrl when Updater
         * starts the download.
         */
        fun build(): UpdaterConfig {
            return config
        }
    }
}
