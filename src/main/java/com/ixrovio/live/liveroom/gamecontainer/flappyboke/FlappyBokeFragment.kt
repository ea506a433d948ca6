/*
 * Half-screen H5 page for the game. It sends a start event through the bridge context and pushes
 * audience data by running JavaScript on the UI thread.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import com.velvatra.android.h5container.H5HalfFragment
import org.json.JSONObject

class FlappyBokeFragment : H5HalfFragment() {
    private var lastAudienceData: String? = null
    private val eventFormat = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"

    fun startGame() {
        bridgeContext?.onEvent(
            "game_game_start", null
        )
    }

    fun sendAudienceData(audienceData: String?) {
        // A value equal to the last one sent, including null twice in a row, is not sent again.
        if (lastAudienceData == audienceData) return
        lastAudienceData = audienceData
        // quote makes the string a JS literal that the page parses; null sends a literal null.
        val payload = audienceData?.let { "JSON.parse(${JSONObject.quote(it)})" } ?: "null"
        val script = String.format(eventFormat, "game_audience_data", payload)
        h5Context?.runOnUiThread(Runnable {
            h5Context?.loadUrl(script)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
