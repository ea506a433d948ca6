package com.velvatra.mercury.library.core

import com.velvatra.environment.EnvironmentService

/**
 * The access server and the tunnels' timing. The server's host and port are settings: the
 * environment picks the host, and a run on this machine points them at its own server.
 */
object Config {
    /** Told when the Mercury tunnels are set up (a chat room re-enters its room then). */
    interface ConfigInitCallback {
        fun onInit()
    }

    enum class Env(val host: String) {
        RELEASE("mercury.current-host.example"),
        UAT("uat-mercury.current-host.example"),
        DEV("dev-mercury.current-host.example")
    }

    var dnsHost: String = Env.RELEASE.host
    /** Used when the host does not resolve. */
    var fallbackIp: String = ""
    var port: Int = 8000

    var connectTimeoutMillis = 10_000L
    var handshakeTimeoutMillis = 10_000L
    var heartBeatMillis = 30_000L
    var backgroundHeartBeatMillis = 120_000L
    var heartBeatTimeoutMillis = 10_000L
    /** A repeated connect failure is reported again only after this long. */
    var reconnectThreshold = 60_000L

    var isClosed = false
        private set
    var isBackgroundConnectDisabled = false

    /** The app's id on the access server, sent in the handshake. */
    var appId = 0

    /**
     * Picks the environment's server. A run on this machine sets "mercury.host" and "mercury.port"
     * (as "api.host" for the API), and they take its place.
     */
    fun setEnv(env: Env) {
        dnsHost = System.getProperty("mercury.host") ?: env.host
        port = Integer.getInteger("mercury.port", port)
    }

    fun setStopped(stopped: Boolean) {
        isClosed = stopped
    }

    fun appId(): Int = appId

    /** What the app tells of itself and the device in the handshake, besides the fields below. */
    private var clientInfo: Map<String, Any> = emptyMap()

    fun setClientInfo(info: Map<String, Any>) {
        clientInfo = info
    }

    /** The app's own fields of the handshake: its client info, app id, platform, version and device. */
    fun handShakeParams(): Map<String, Any> {
        val environment = EnvironmentService.getInstance()
        return clientInfo + mapOf(
            "appid" to appId,
            "os" to "android",
            "ver" to (environment.version ?: ""),
            "did" to (environment.deviceId ?: "")
        )
    }
}
