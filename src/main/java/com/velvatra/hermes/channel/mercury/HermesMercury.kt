/*
 * Wraps the Mercury singleton tunnel for the Hermes channel: init stores a CallBack and registers
 * status, message and raw-byte listeners on Mercury that forward each event to it. setAccount and
 * clearAccount hold the account id and access token that isLoggedIn checks, and this class never
 * passes either stored value to Mercury. Outgoing data takes one of three paths: raw bytes through
 * sendBinary, a command wrapped in an AccessMessage through send, or a session sync with a
 * caller-supplied token whose result comes back through a callback. Every method except
 * clearAccount and setBackground brackets its work with AppMethodBeat.i and AppMethodBeat.o calls
 * that use the same number.
 */
package com.velvatra.hermes.channel.mercury

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.util.log.LogUtil

import java.util.ArrayList

import kotlin.text.Charsets

class HermesMercury {

    /**
     * The listeners read this property each time an event arrives, so replacing it or setting it
     * to null later redirects or stops forwarding without registering them again.
     */
    var callBack : CallBack? = null

    private var accountId: String? = null
    private var accessToken: String? = null


    interface CallBack {
        fun onTunnelStatusChanged(tunnelStatus: TunnelStatus)
        fun onBodyReceived(body: String)
        fun onMercuryMessage(mercuryMessage: MercuryMessage)
    }

    fun getTunnelStatus(): TunnelStatus {
        AppMethodBeat.i(19380)
        val status = Mercury.status
        AppMethodBeat.o(19380)
        return status
    }


    fun init(context: Context, appId: Int, appVersion: String, callBack: CallBack) {

        AppMethodBeat.i(19372)
        this.callBack = callBack
        registerCallbacks()
        AppMethodBeat.o(19372)
    }

    fun registerCallbacks() {

        AppMethodBeat.i(19377)
        val mercury = Mercury
        mercury.addStatusListener { status: TunnelStatus ->
            AppMethodBeat.i(19349)
            callBack?.onTunnelStatusChanged(status)
            AppMethodBeat.o(19349)
        }
        mercury.addMessageListener { message: MercuryMessage ->
            AppMethodBeat.i(19354)
            callBack?.onMercuryMessage(message)
            AppMethodBeat.o(19354)
        }
        mercury.addRawListener { bytes: ByteArray? ->
            AppMethodBeat.i(19359)
            // Null payloads are dropped, and any exception from decoding or from onBodyReceived is
            // logged at debug level and swallowed here.
            if (bytes != null) {
                try {
                    val res = bytes.toString(Charsets.UTF_8)
                    callBack?.onBodyReceived(res)
                } catch (e: Exception) {
                    LogUtil.d(e.message)
                }
            }

            AppMethodBeat.o(19359)
        }
        AppMethodBeat.o(19377)
    }

    fun isLoggedIn(): Boolean {

        AppMethodBeat.i(19382)
        // This returns true only when both values are non-null and non-empty; for example, an id
        // of "a" with an empty token gives false.
        if (!accountId.isNullOrEmpty() && !accessToken.isNullOrEmpty()) {
            AppMethodBeat.o(19382)
            return true
        }

        AppMethodBeat.o(19382)
        return false

    }

    fun setBackground(background: Boolean) {

    }

    fun setAccount(uid: String, accId: String, accessToken: String) {

        AppMethodBeat.i(19374)
        this.accountId = accId
        this.accessToken = accessToken

        AppMethodBeat.o(19374)
    }

    fun clearAccount() {

        accountId = null
        accessToken = null
    }

    fun sendRaw(body: ByteArray) {

        AppMethodBeat.i(19385)
        // the login state is checked but does not gate sending
        isLoggedIn()
        Mercury.sendBinary(body)
        AppMethodBeat.o(19385)
    }

    fun sendCommand(cmd: Int, body: ByteArray) {

        AppMethodBeat.i(19389)
        Mercury.send(buildAccessMessage(cmd, body))
        AppMethodBeat.o(19389)
    }

    fun buildAccessMessage(cmd: Int, body: ByteArray): AccessMessage {

        AppMethodBeat.i(19391)
        val message = AccessMessage()
        message.flag = 245
        message.version = 4
        message.type = cmd
        // Each message gets a fresh, empty header list, and the command number is carried in type.
        message.headers = ArrayList<Header>()
        message.payload = body
        AppMethodBeat.o(19391)
        return message
    }

    fun sendForResult(body: ByteArray, accessToken: String, callback: (Boolean, ByteArray?) -> Unit) {

        AppMethodBeat.i(19387)
        // This uses the token passed in rather than the stored accessToken, and the callback
        // receives whatever Mercury reports.
        Mercury.syncSessionInfo(body, accessToken, callback)
        AppMethodBeat.o(19387)
    }

}
