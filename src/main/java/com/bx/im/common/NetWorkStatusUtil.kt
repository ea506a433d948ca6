/*
 * Tracks connectivity and fans changes out to registered listeners on the main thread. On Android
 * 5.0 and later, the first addListener registers one ConnectivityManager.NetworkCallback, using
 * the default-network callback on 7.0 and later. On older versions it registers a broadcast
 * receiver for Wi-Fi and connectivity actions. Both paths call notifyNetStatusChange, which posts
 * to a lazily created main-thread Handler that walks a snapshot of the listener list. When
 * removeListener empties the list, it unregisters the callback or receiver and clears all shared
 * state, so the next addListener sets everything up again.
 */
package com.bx.im.common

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

import androidx.annotation.RequiresApi

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * 检测网络变化工具类
 */
object NetWorkStatusUtil {

    private val TAG = NetWorkStatusUtil::class.java.simpleName
    /**
     * Non-null only on pre-5.0 devices, after the first addListener.
     */
    private var receiver: NetWorkChangReceiver? = null
    /**
     * Null until the first addListener, and reset to null once the last listener is removed.
     */
    private var listeners: MutableList<NetWorkStatusListener?>? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Also serves as the "already registered" flag on 5.0 and later; it goes back to null if
     * registration throws SecurityException.
     */
    private var networkCallback: NetworkCallbackImpl? = null
    private var mainHandler: Handler? = null

    /**
     * 检查网络是否可用
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        AppMethodBeat.i(45714)
        if (context != null) {
            val mConnectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mNetworkInfo = mConnectivityManager.activeNetworkInfo
            if (mNetworkInfo != null) {
                AppMethodBeat.o(45714)
                return mNetworkInfo.isAvailable
            }
        }
        AppMethodBeat.o(45714)
        return false
    }

    /**
     * Can be called from any thread; delivery always happens later on the main looper, never
     * inline.
     */
    fun notifyNetStatusChange(isNetEnable: Boolean) {
        AppMethodBeat.i(45715)
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        mainHandler?.post(Runnable {
            AppMethodBeat.i(45711)
            if (!EmptyUtil.isEmpty(listeners)) {
                // Iterates over a copy, so a listener that calls removeListener from its callback
                // does not break the loop.
                for (listener in listeners!!.toList()) {
                    listener!!.onNetStatusChanged(isNetEnable)
                }
            }
            AppMethodBeat.o(45711)
        })
        AppMethodBeat.o(45715)
    }

    /**
     * A listener that is already registered is not added twice, but it still receives the
     * immediate status report below.
     */
    fun addListener(listener: NetWorkStatusListener) {
        AppMethodBeat.i(45712)
        if (listeners == null) {
            listeners = mutableListOf()
        }
        if (listeners!!.contains(listener).not()) {
            listeners!!.add(listener)
        }
        val environmentService = EnvironmentService.getInstance()
        val context = environmentService.context
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            if (networkCallback == null) {
                // On first registration, an offline device gets an immediate false because no
                // callback will fire; when online, the callback's onAvailable delivers true.
                if (!isNetworkAvailable(context)) {
                    listener.onNetStatusChanged(isNetworkAvailable(context))
                }
                networkCallback = NetworkCallbackImpl()
                val request = NetworkRequest.Builder().build()
                connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (sdkVersion >= Build.VERSION_CODES.N) {
                    connectivityManager?.run {
                        try {
                            // registerDefaultNetworkCallback can throw SecurityException;
                            // resetting networkCallback makes the next addListener try again.
                            this.registerDefaultNetworkCallback(networkCallback!!)
                        } catch (e: SecurityException) {
                            LogUtil.logException(TAG, e.toString())
                            networkCallback = null
                        }
                    }
                } else {
                    connectivityManager?.run {
                        //网络请求
                        this.registerNetworkCallback(request, networkCallback!!)
                    }
                }
            } else {
                // The callback is already registered, so the new listener is handed the current
                // state right away.
                listener.onNetStatusChanged(isNetworkAvailable(context))
            }
        } else {
            // Before 5.0 the broadcast receiver is used instead of a network callback; as above, a
            // later listener is told the current state at once.
            if (receiver == null) {
                receiver = NetWorkChangReceiver()
                val filter = IntentFilter()
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                filter.addAction("android.net.wifi.STATE_CHANGE")
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                context?.registerReceiver(receiver, filter)
            } else {
                listener.onNetStatusChanged(isNetworkAvailable(context))
            }
        }
        AppMethodBeat.o(45712)
    }

    /**
     * 移除网络监听
     */
    fun removeListener(listener: NetWorkStatusListener?) {
        // Teardown runs only when the list becomes empty; a null list also skips it, because null
        // == 0 is false.
        AppMethodBeat.i(45713)
        listeners?.remove(listener)

        if (listeners?.size == 0) {
            listeners = null
            if (receiver != null) {
                // unregisterReceiver throws IllegalArgumentException if the receiver is not
                // registered; that case is only logged.
                try {
                    val environmentService = EnvironmentService.getInstance()
                    environmentService.context?.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(TAG, e.message)
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                networkCallback?.run {
                    connectivityManager?.run {
                        unregisterNetworkCallback(networkCallback!!)
                    }
                }
            }
            // Drops any queued notifications so listeners removed just now are not called after
            // teardown.
            mainHandler?.removeCallbacksAndMessages(null)
            receiver = null
            networkCallback = null
            connectivityManager = null
            mainHandler = null
        }
        AppMethodBeat.o(45713)
    }

    interface NetWorkStatusListener {
        fun onNetStatusChanged(isEnable: Boolean)
    }

    class NetWorkChangReceiver : BroadcastReceiver() {
        /**
         * Only CONNECTIVITY_ACTION is acted on; the two Wi-Fi actions are logged and otherwise
         * ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            AppMethodBeat.i(45707)
            val action = intent.action
            LogUtil.info(TAG, "NetWorkStatusUtil action:$action")
            if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                val netInfo = intent.getParcelableExtra<(NetworkInfo)>(ConnectivityManager.EXTRA_NETWORK_INFO)
                if (netInfo != null) {
                    LogUtil.log("NetWorkStatusUtil NetworkInfo:$netInfo")
                    //如果当前的网络连接成功并且网络连接可用
                    if (NetworkInfo.State.CONNECTED == netInfo.state && netInfo.isAvailable) {
                        LogUtil.info("TAG", getNetworkTypeName(netInfo.type) + "连上")
                        NetWorkStatusUtil.notifyNetStatusChange(true)

                    } else {
                        LogUtil.info("TAG", getNetworkTypeName(netInfo.type) + "断开")
                        NetWorkStatusUtil.notifyNetStatusChange(false)
                    }
                }
            }
            AppMethodBeat.o(45707)
        }

        /**
         * 获取网络类型名称
         */
        fun getNetworkTypeName(netType: Int): String {
            // Returns an empty string for any type other than mobile or Wi-Fi; the result is used
            // only in log text.
            var result = ""
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                result = "3G网络数据"
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                result = "WIFI网络"
            }
            return result
        }
    }

    /**
     * 适配android 5.0及以上系统
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        //网络可用的回调
        override fun onAvailable(network: Network) {
            AppMethodBeat.i(45708)
            super.onAvailable(network)
            LogUtil.info(TAG, "网络连接了")
            NetWorkStatusUtil.notifyNetStatusChange(true)
            AppMethodBeat.o(45708)
        }

        //网络丢失的回调
        override fun onLost(network: Network) {
            AppMethodBeat.i(45709)
            super.onLost(network)
            LogUtil.info(TAG, "网络断开了")
            NetWorkStatusUtil.notifyNetStatusChange(false)
            AppMethodBeat.o(45709)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            AppMethodBeat.i(45710)
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Only logs the transport of a validated network and never notifies listeners;
            // availability changes come through onAvailable and onLost.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    // Wi-Fi网络已连接
                    LogUtil.info(TAG, "wifi网络已连接")
                } else {
                    // 移动网络已连接
                    LogUtil.info(TAG, "移动网络已连接")
                }
            }
            AppMethodBeat.o(45710)
        }
    }
}
