/*
 * Reports to Doric script which kind of audio session is currently running, as a "state" value of
 * im, live, game or chatroom.
 */
package com.velvatra.briralio.bixincommon.plugin

import com.github.pengfeizhou.jscore.JSONBuilder
import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSession

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "mediaState")
class BriralioMediaStatePlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {
    @DoricMethod
    fun getMediaState(promise: DoricPromise?) {
        val session: IAudioSession? = AudioSessionManager.getInstance().runningSession
        // The state stays null when there is no running session, when the session is not running,
        // or when its type is not listed.
        var state: String? = null
        if (session != null) {
            if (session.isRunning && session is IAudioSession) {
                // Maps the session's type name to the short state string that script checks; for
                // example, "audioroomV2" becomes "game".
                when ((session as IAudioSession).sessionType) {
                    "AVChatUI" -> state = "im"
                    "live" -> state = "live"
                    "audioroomV2" -> state = "game"
                    "chatroom" -> state = "chatroom"
                    else -> {}
                }
            }
        }
        promise?.resolve(JavaValue(JSONBuilder().put("state", state).toJSONObject()))
    }

}
