/*
 * Tracks network connectivity for registered listeners through one process-wide system hook. On
 * API 21 and up this is a ConnectivityManager network callback, and below that it is a broadcast
 * receiver. Only the first addListener registers the hook, while later calls report the current
 * availability straight to the new listener. System events go through notifyNetStatusChange, which
 * posts to a main-thread handler and calls every listener on a copy of the list. When
 * removeListener empties the list, the hook is unregistered and all shared fields are cleared, so
 * the next addListener starts fresh.
 */
package com.ixrovio.live.player.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * 网络状态变化工具类
 */
object NetWorkStatusUtil {
    private val tag: String = javaClass.simpleName

    // 创建广播接收器，用来监听网络的变化(SDK Version < 21)
    private var networkChangeReceiver: NetWorkChangReceiver? = null

    // 网络变化回调(SDK Version >= 21)
    private var networkCallback: NetworkCallbackImpl? = null

    // 链接管理者
    private var connectivityManager: ConnectivityManager? = null

    /**
     * Stays null until the first addListener and is set back to null when the last listener
     * leaves; removeListener relies on this to decide when to tear down.
     */
    private var listeners: MutableList<NetWorkStatusListener>? = null

    /**
     * Created lazily by notifyNetStatusChange on the main looper, and discarded on teardown.
     */
    private var handler: Handler? = null

    interface NetWorkStatusListener {
        /**
         * 网络状态改变的回调 isAvailable true表示网络打开，false表示网络关闭
         */
        fun onNetStatusChange(isAvailable: Boolean, capabilities: NetworkCapabilities? = null)
    }

    fun addListener(listener: NetWorkStatusListener) {
        if (listeners == null) {
            listeners = mutableListOf()
        }
        val listeners = listeners!!
        // A duplicate listener is not added twice, but the call still goes on and may notify it
        // again with the current state.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        val environmentService = EnvironmentService.getInstance()
        val context = environmentService.getContext()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (networkCallback == null) {
                // On the first registration a listener hears about the state here only when the
                // device is offline; being online is left to the callback once it is registered.
                if (!isNetworkAvailable(context)) {
                    listener.onNetStatusChange(isNetworkAvailable(context))
                }
                networkCallback = NetworkCallbackImpl()
                //默认的网络请求
                val request = NetworkRequest.Builder().build()
                //获取连接管理器
                connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                //配置网络回调
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 注册网络状态变化监听
                    connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
                } else {
                    connectivityManager?.registerNetworkCallback(request, networkCallback!!)
                }
            } else {
                // The callback already exists, so the newcomer gets the current availability at
                // once, without capabilities.
                listener.onNetStatusChange(isNetworkAvailable(context))
            }
        } else {
            if (networkChangeReceiver == null) {
                networkChangeReceiver = NetWorkChangReceiver()
                // 注册系统的广播监听者
                val intentFilter = IntentFilter()
                // All three actions wake the receiver, but onReceive acts only on the connectivity
                // change.
                intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                intentFilter.addAction("android.net.wifi.STATE_CHANGE")
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                context?.registerReceiver(networkChangeReceiver, intentFilter)
            } else {
                listener.onNetStatusChange(isNetworkAvailable(context))
            }
        }
    }

    fun removeListener(listener: NetWorkStatusListener) {
        listeners?.remove(listener)
        // The size check is false while listeners is null, so removing from an unused utility does
        // nothing.
        if (listeners?.size == 0) {
            listeners = null
            if (networkChangeReceiver != null) {
                try {
                    val environmentService = EnvironmentService.getInstance()
                    val context = environmentService.getContext()
                    context?.unregisterReceiver(networkChangeReceiver)
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(tag, e.message)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (networkCallback != null) {
                    connectivityManager?.unregisterNetworkCallback(networkCallback!!)
                }
            }
            // Drops notification posts that are still queued, so none run after teardown.
            handler?.removeCallbacksAndMessages(null)
            networkChangeReceiver = null
            networkCallback = null
            connectivityManager = null
            handler = null
        }
    }

    /**
     * Reads activeNetworkInfo; a null context or no active network both give false.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context != null) {
            val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netinfo: NetworkInfo? = cm.activeNetworkInfo
            if (netinfo != null) {
                return netinfo.isAvailable
            }
        }
        return false
    }

    /**
     * 注册广播接受者,监听网络连接的改变
     */
    private class NetWorkChangReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.info(tag, "NetWorkStatusUtil action:" + intent.action)
            when (intent.action) {
                "android.net.conn.CONNECTIVITY_CHANGE" -> {
                    // A broadcast that carries no NetworkInfo extra is ignored.
                    val networkInfo = intent.getParcelableExtra<NetworkInfo>("networkInfo")
                    if (networkInfo != null) {
                        LogUtil.info("NetWorkStatusUtil NetworkInfo:$networkInfo")
                        val state: NetworkInfo.State = networkInfo.state
                        // Only CONNECTED together with isAvailable counts as up; every other
                        // state, such as CONNECTING, reports false.
                        if (NetworkInfo.State.CONNECTED == state && networkInfo.isAvailable) {
                            LogUtil.info(
                                    "TAG",
                                    getNetworkTypeName(networkInfo.type) + "连上"
                            )
                            notifyNetStatusChange(true)
                        } else {
                            LogUtil.info(
                                    "TAG",
                                    getNetworkTypeName(networkInfo.type) + "断开"
                            )
                            notifyNetStatusChange(false)
                        }
                    }
                }
            }
        }

        /**
         * Builds a label for the log text only; types other than mobile and Wi-Fi give an empty
         * label.
         */
        private fun getNetworkTypeName(type: Int): String {
            return when (type) {
                ConnectivityManager.TYPE_MOBILE -> "3G网络数据"
                ConnectivityManager.TYPE_WIFI -> "WIFI网络"
                else -> ""
            }
        }
    }

    private class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        /**
         * 网络可用时回调此方法
         */
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LogUtil.info(tag, "网络连接了")
            notifyNetStatusChange(true)
        }

        /**
         * 用户手机从有网络状态切换到没有网络状态的过程中会回调此方法
         */
        override fun onLost(network: Network) {
            super.onLost(network)
            LogUtil.info(tag, "网络断开了")
            notifyNetStatusChange(false)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Only validated networks notify, and they pass their capabilities along. Listeners
            // may therefore get true twice, first from onAvailable and then here, and again on
            // each later change. A network losing validation sends nothing.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                //判断网络连接方式
                //wifi网络
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LogUtil.info(tag,"wifi网络已连接")
                } else {
                    //移动网络
                    LogUtil.info(tag,"移动网络已连接")
                }
                notifyNetStatusChange(true, networkCapabilities)
            }
        }

    }

    /**
     * Posting to the main looper means listeners always run on the main thread, whatever thread
     * the system callback used, in the order the posts were made.
     */
    private fun notifyNetStatusChange(status: Boolean, capabilities: NetworkCapabilities? = null) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.post(
                object : Runnable {
                    override fun run() {
                        if (!isEmpty(listeners)) {
                            // Iterates over a copy, so a listener may add or remove listeners
                            // during the callback without breaking the loop.
                            listeners!!.toList().forEach { listener : NetWorkStatusListener ->
                                listener.onNetStatusChange(status, capabilities)
                            }
                        }
                    }
                }
        )
    }

    fun isEmpty(container: Collection<*>?): Boolean {
        return container == null || container.isEmpty()
    }
}
