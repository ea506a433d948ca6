/*
 * Rewrites http URLs that contain one of several old hosts so they use the single current host
 * instead. registerListeners hands that rewrite to the image loader, the video player and the
 * preload service, and also sets fixed broker URLs for Soraka and the monitor service. Every
 * listener funnels into adaptUrl. adaptUrl leaves null, empty, non-http and already-current URLs
 * unchanged.
 */
package com.bx.container.application.support

import android.app.Application
import android.net.Uri
import android.slkmedia.mediaplayer.YPPVideoView
import android.slkmedia.mediaplayer.nativehandler.OnUrlTransformListener
import com.app.imageloader.glide.OnImageUrlListener
import com.app.imageloader.glide.YPPImageSdk
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.ceres.CeresDownloadService
import com.velvatra.ceres.down.UrlTransformListener
import com.velvatra.monitor.MyMonitorService
import com.velvatra.preload.PreloadService
import com.velvatra.util.log.LogUtil
import java.net.URL

object AppHostConvert {
    /**
     * The hosts are checked in list order and matched as substrings anywhere in the URL, so the
     * first listed host that is found wins.
     */
    private val oldHosts = arrayListOf(
        "legacy-one.example",
        "legacy-two.example",
        "legacy-three.example",
        "legacy-four.example",
        "legacy-five.example",
        "legacy-six.example"
    )


    val glideUrlListener = OnImageUrlListener {
        AppMethodBeat.i(26213)
        val url = it?.let { glideUrl ->
            adaptUrl(glideUrl.toStringUrl())?.takeIf { s -> s.isNotEmpty() }?.run {
                // Percent-encodes characters outside the allowed set, so a space becomes %20,
                // while / ? & = and existing % escapes stay as they are; a null input or an empty
                // adapted URL yields null.
                URL(Uri.encode(this,"@#&=*+-_.,:!?()/~'%;\$"))
            }
        }
        AppMethodBeat.o(26213)
        url
    }

    private val ceresListener = object : UrlTransformListener {}

    private val preloadListener = object : PreloadService.OnUrlTransformListener {

        override fun transformUrl(origin: String?): String {
            AppMethodBeat.i(26223)
            LogUtil.log("PreloadService", "origin: $origin")
            // The interface returns a non-null String, so a null origin becomes an empty string.
            val adaptedUrl = adaptUrl(origin) ?: ""
            LogUtil.log("PreloadService", "adaptedUrl: $adaptedUrl")
            AppMethodBeat.o(26223)
            return adaptedUrl
        }
    }

    private val onUriTransformListener = OnUrlTransformListener {
        AppMethodBeat.i(26218)
        val url = adaptUrl(it)
        AppMethodBeat.o(26218)
        url
    }

    @JvmStatic
    fun registerListeners(context: Application) {
        AppMethodBeat.i(26230)
        YPPImageSdk.imageUrlListener = glideUrlListener
        YPPVideoView.setUriTransformListener(onUriTransformListener)
        Soraka.setBaseUrl("https://mat-broker.current-host.example")
        Soraka.setTestBaseUrl("https://test-mat-broker.current-host.example")
        PreloadService.getInstance().setUrlTransformListener(preloadListener)
        CeresDownloadService.instance.setUrlTransformListener(ceresListener)
        val baseUrl = "https://cat-broker.current-host.example"
        MyMonitorService.getInstance().setBaseUrl(baseUrl)
        // The monitor service gets the same broker host for both test and production.
        MyMonitorService.getInstance().setTestBaseUrl(baseUrl)
        AppMethodBeat.o(26230)
    }

    /**
     * 将http链接中的旧域名替换为统一域名
     */
    private fun adaptUrl(stringUrl: String?): String? {
        AppMethodBeat.i(26233)
        // Every return path calls AppMethodBeat.o with the same number that was passed to i, which
        // keeps each pair balanced.
        if (stringUrl.isNullOrEmpty() || !stringUrl.startsWith("http")) {
            AppMethodBeat.o(26233)
            return stringUrl
        }
        if (stringUrl.contains("current-host.example")) {
            AppMethodBeat.o(26233)
            return stringUrl
        }
        val host = oldHosts.find { stringUrl.contains(it) }
        val url = host?.let {
            stringUrl.replace(it, "current-host.example").ifEmpty { stringUrl }
        } ?: stringUrl
        AppMethodBeat.o(26233)
        return url
    }
}
