package com.velvatra.mercury.library

import android.content.Context
import android.net.ConnectivityManager
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager

/**
 * What the tunnels ask of the app: whether it is in the background, whether it has a network,
 * the names of the tunnel types, and where logs and exceptions go.
 */
object Common {
    const val TYPE_MERCURY = 0
    const val TYPE_CHATROOM = 1
    const val TYPE_WHITEBOARD = 2

    /** (type, line) of every log line. */
    var logListener: ((Int, String) -> Unit)? = null

    /** (tunnel type, exceptions as (time, name, error)) every 30 s or every 50 exceptions. */
    var exceptionReporter: ((Int, List<Triple<Long, String, Throwable>>) -> Unit)? = null

    fun isBackground(): Boolean {
        return !AppLifecycleManager.getInstance().isForeground
    }

    /** Sent in the handshake: 1 when the app connects from the background. */
    fun handShakeFlag(): Boolean {
        return isBackground()
    }

    /** The app's connectivity service, when it hands one; else the environment's context gives it. */
    private var connectivityManager: ConnectivityManager? = null

    fun setConnectivityManager(manager: ConnectivityManager) {
        connectivityManager = manager
    }

    /** Tells the access server that the app went to the background or came back (the app state message). */
    fun reportBackground(isBackground: Boolean) {
        Mercury.send(AccessMessageBuilder.buildAppState(!isBackground))
    }

    fun isNetworkAvailable(): Boolean {
        val manager = connectivityManager ?: EnvironmentService.getInstance().context
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    fun typeName(type: Int): String {
        return when (type) {
            TYPE_CHATROOM -> "chatroom"
            TYPE_WHITEBOARD -> "whiteboard"
            else -> "mercury"
        }
    }
}
