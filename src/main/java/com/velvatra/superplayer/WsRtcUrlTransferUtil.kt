/*
 * Rewrites a player URL into one served through WsRTCManager, configures that manager lazily on
 * the first URL that qualifies, and releases converted URLs afterwards. transferToLocalUrl filters
 * with isWsRtcUrl, runs initWsRtc once, and then asks the manager for a replacement, while
 * closeUrl hands a converted URL back to the manager. Each method first asks PatchDispatcher and,
 * when it reports the call as supported, returns its result and skips the body.
 */
package com.velvatra.superplayer

import android.text.TextUtils
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.alberio.p2p.wsrtcmanager.WsRTCManager
import com.alberio.p2p.wsrtcmanager.WsRTCParams
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

object WsRtcUrlTransferUtil {

    /**
     * Set to true before initWsRtc runs, so the manager is never configured a second time, even if
     * initWsRtc returned early through the dispatcher.
     */
    private var initialized: Boolean = false

    fun transferToLocalUrl(url: String): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 9665, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(15311)
        if (!isWsRtcUrl(url)) {
            AppMethodBeat.o(15311)
            return url
        }
        Log.e("TAG", "transferWsRtcUrlToLocalUrl   url" + url)

        if (!initialized) {
            initialized = true
            initWsRtc()
        }
        // Falls back to the input URL when the manager returns null, so the caller always gets a
        // non-null string.
        val wrtcURL = WsRTCManager.getInstance().getURL(url) ?: url
        AppMethodBeat.o(15311)
        return wrtcURL
    }

    private fun initWsRtc() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 9665, 1).isSupported) {
            return
        }
        AppMethodBeat.i(15314)
        // The manager is initialised before Config is applied, with DTLS and AAC muxing enabled
        // and logging limited to errors.
        WsRTCManager.getInstance().init("your_app_id", EnvironmentService.getInstance().getDeviceId())
        val wsrtcParams = WsRTCParams()
        wsrtcParams.setEnableDtls(true)
        wsrtcParams.setEnableAAC(true)
        wsrtcParams.setMuxAAC(true)
        wsrtcParams.setAACFormat("dtls")

        wsrtcParams.setLogLevel(WsRTCParams.RTC_LOG_ERROR)
        WsRTCManager.getInstance().Config(wsrtcParams)
        AppMethodBeat.o(15314)
    }

    fun closeUrl(transferPostUrl: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(transferPostUrl), this, false, 9665, 2).isSupported) {
            return
        }
        AppMethodBeat.i(15315)
        // Empty or null-like empty strings are skipped, so closing an empty result does nothing.
        if (!TextUtils.isEmpty(transferPostUrl)) {
            WsRTCManager.getInstance().closeURL(transferPostUrl)
        }
        AppMethodBeat.o(15315)
    }

    // 网宿链接且为 wrtc:// 或 .sdp 时才转换
    fun isWsRtcUrl(url: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 9665, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(15317)
        val isWeb =  if (url.contains("alberio")) {
            url.contains("wrtc://") || url.contains(".sdp")
        } else false
        AppMethodBeat.o(15317)
        return isWeb
    }
}
