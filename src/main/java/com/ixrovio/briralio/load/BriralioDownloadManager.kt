/*
 * Takes the items stored in XxqBriralioConfig, keeps those flagged needPreload, reduces them to
 * their aliases and passes that list to BriralioDownloader. getInstance lazily creates one shared
 * instance unless the dispatch check supplies its own result. XxqBriralioConfig.setItems should
 * run before downloadPreloadItems, because the download uses whatever items are stored at call
 * time.
 */
package com.ixrovio.briralio.load

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.doricdownload.BriralioDownloader
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService

/**
 * 下载需要预加载的 Briralio 资源
 */
class BriralioDownloadManager {

    companion object {
        private val instanceLazy : Lazy<BriralioDownloadManager> = lazy {
            BriralioDownloadManager()
        }
        fun getInstance() : BriralioDownloadManager {
            val result : PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6492, 0)
            if (result.isSupported) {
                return result.result as BriralioDownloadManager
            }
            AppMethodBeat.i(36777)
            val instance = instanceLazy.value
            AppMethodBeat.o(36777)
            return instance
        }
    }

    fun downloadPreloadItems(){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6493, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36784)
        val items = XxqBriralioConfig.getItems()
        // Item order is kept: items a(true), b(false) and c(true) give the list [a, c].
        val needToPreloadList = items.filter { it.needPreload }.map { it.alias }
        val context : Context? = EnvironmentService.getInstance().context
        // If no context is available, nothing is downloaded and no error is raised.
        context?.let {
            BriralioDownloader.getInstance(it).download(needToPreloadList)
        }
        AppMethodBeat.o(36784)
    }
}
