/*
 * Watches connectivity and passes each change to registered listeners on the main thread. On API
 * 21 and above it installs one ConnectivityManager.NetworkCallback, and below that one broadcast
 * receiver; both feed notifyNetStatusChange, which posts to a main-looper Handler that calls every
 * listener. register creates the platform hook on the first registration, and unregister tears the
 * hook and handler down once the last listener leaves, so the two calls must be paired per
 * listener. Each public method and callback first asks PatchDispatcher and skips its body when the
 * call is reported as supported.
 */
package com.ixrovio.lego.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

object NetWorkStatusUtil {
    //对外的网络状态变化接口
    interface NetWorkStatusListener {
        /**
         * capabilities is non-null only for notifications from onCapabilitiesChanged on a
         * validated network.
         */
        fun onNetStatusChange(netStatus: Boolean, capabilities: NetworkCapabilities? = null)
    }
    private val TAG = this.javaClass.simpleName
    /**
     * Used only below API 21; non-null means the receiver is already registered.
     */
    private  var receiver: NetWorkChangReceiver? = null
    /**
     * Non-null marks the callback as registered on API 21 and above, so later register calls skip
     * setup.
     */
    private var networkCallback: NetworkCallbackImpl? = null
    /**
     * Kept so unregister can remove the callback from the same manager it was registered on.
     */
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Created on the first notification and cleared in unregister.
     */
    private var handler: Handler? = null
    /**
     * Null means no listeners; created on first register and reset to null when the last one is
     * removed.
     */
    private var listeners: MutableList<NetWorkStatusListener>? = null

    init {
        AppMethodBeat.i(43454)

        AppMethodBeat.o(43454)
    }


    //监听网络状态
    fun register(listener: NetWorkStatusListener) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 7110, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43449)
        // Duplicates are ignored, so a listener registered twice still gets one call per event and
        // one unregister removes it.
        if (listeners == null) {
            listeners = ArrayList()
        }
        if (!listeners!!.contains(listener)) {
            listeners!!.add(listener)
        }
        val context = EnvironmentService.getInstance().context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On first registration only an unavailable network is reported right away, as false;
            // an available one gets no immediate call here and waits for the callback.
            if (networkCallback == null) {
                if(!isNetworkAvailable(context)){
                    listener.onNetStatusChange(isNetworkAvailable(context))
                }
                //5.0 以上通过网络连接管理器 观察网络变化
                networkCallback = NetworkCallbackImpl()
                val builder: NetworkRequest.Builder = NetworkRequest.Builder()
                val request: NetworkRequest = builder
                        .build()
                val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        ?: run {
                            AppMethodBeat.o(43449)
                            throw TypeCastException("null cannot be cast to non-null type android.net.ConnectivityManager")
                        }
                connectivityManager = systemService as ConnectivityManager
                // API 24 and above track the system default network; 21 to 23 register with the
                // request built above.
                if (Build.VERSION.SDK_INT >= 24) {
                    connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
                } else {
                    connectivityManager?.registerNetworkCallback(request, networkCallback!!) //请求注册网络监听器
                }
            }else{
                // Later registrations get the current state at once, true or false, on the
                // caller's thread rather than the main thread.
                listener.onNetStatusChange(isNetworkAvailable(context))
            }
        } else {
            // Below API 21 the first registration installs the receiver without an immediate
            // state; later ones get the state at once. Both Wi-Fi actions are only logged by the
            // receiver.
            if (receiver == null) {
                val netWorkChangReceiver = NetWorkChangReceiver()
                receiver = netWorkChangReceiver
                val filter = IntentFilter()
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                context?.registerReceiver(netWorkChangReceiver, filter)
            }else{
                listener.onNetStatusChange(isNetworkAvailable(context))
            }
        }
        AppMethodBeat.o(43449)
    }

    /**
     * Removing a null or unknown listener is a no-op; teardown happens only when the list becomes
     * empty, so with two listeners, removing one keeps all hooks.
     */
    fun unregister(listener: NetWorkStatusListener?) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 7110, 1).isSupported) {
            return
        }
        AppMethodBeat.i(43450)
        listeners?.remove(listener)
        // When listeners is already null, size is null and not 0, so a repeated unregister skips
        // teardown.
        if (listeners?.size == 0) {
            listeners = null
            if (receiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; it is logged instead of propagated.
                try {
                    val mApp = EnvironmentService.getInstance().context
                    mApp?.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(TAG, e.message)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (networkCallback != null) {
                    connectivityManager?.unregisterNetworkCallback(networkCallback!!)
                }
            }
            // Drops notifications already posted but not yet run, so none arrive after teardown.
            handler?.removeCallbacksAndMessages(null)
            // Clearing every field lets the next register start over and install fresh hooks.
            receiver = null
            networkCallback = null
            connectivityManager = null
            handler = null
        }
        AppMethodBeat.o(43450)
    }

    //判断网络是否可用
    fun isNetworkAvailable(context: Context?): Boolean {
        // Returns false for a null context, a missing service or no active network; otherwise the
        // active network's isAvailable decides.
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 7110, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(43451)
        if (context != null) {
            val mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val mNetworkInfo: NetworkInfo? = mConnectivityManager?.activeNetworkInfo
            if (mNetworkInfo != null) {
                val isConnect = mNetworkInfo.isAvailable()
                AppMethodBeat.o(43451)
                return isConnect
            }
        }
        AppMethodBeat.o(43451)
        return false
    }
    private fun notifyNetStatusChange(isConnect: Boolean, capabilities: NetworkCapabilities? = null) {
        // Network callbacks and broadcasts may arrive off the main thread; posting moves every
        // listener call to the main looper, one runnable per event in arrival order.
        if (PatchDispatcher.dispatch(arrayOf(isConnect,capabilities), this, false, 7110, 3).isSupported) {
            return
        }
        AppMethodBeat.i(43452)
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7109, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(43447)
                if (!EmptyUtil.isEmpty(listeners)) {
                    // Iterating over a copy lets a listener unregister itself during the callback
                    // without disturbing the loop.
                    for (listener in listeners!!.toList()) {
                        listener.onNetStatusChange(isConnect, capabilities)
                    }
                }
                AppMethodBeat.o(43447)
            }
        })
        AppMethodBeat.o(43452)
    }

    //监听api21 瞬时的网络变化
    private class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        /**
         * Reports true; a connection can also produce a second true from onCapabilitiesChanged
         * once validated.
         */
        override fun onAvailable(network: Network) {
            if (PatchDispatcher.dispatch(arrayOf(network), this, false, 7108, 0).isSupported) {
                return
            }
            AppMethodBeat.i(43442)
            super.onAvailable(network)
            LogUtil.info(TAG, "网络连接了")
            notifyNetStatusChange(true)
            AppMethodBeat.o(43442)
        }

        /**
         * Reports false for the lost network, without checking whether another network is still
         * up.
         */
        override fun onLost(network: Network) {
            if (PatchDispatcher.dispatch(arrayOf(network), this, false, 7108, 1).isSupported) {
                return
            }
            AppMethodBeat.i(43443)
            super.onLost(network)
            LogUtil.info(TAG, "网络断开了")
            notifyNetStatusChange(false)
            AppMethodBeat.o(43443)
        }

        /**
         * Capability changes on unvalidated networks send nothing; validated ones send true with
         * the capabilities, whether Wi-Fi or mobile, which only affects the log line.
         */
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(network, networkCapabilities), this, false, 7108, 2).isSupported) {
                return
            }
            AppMethodBeat.i(43445)
            super.onCapabilitiesChanged(network, networkCapabilities)
            //查询能力集是否有能正常连接外网
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                //是否通过 wifi 连接
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LogUtil.info(TAG, "wifi网络已连接")
                } else {
                    LogUtil.info(TAG, "移动网络已连接")
                }
                notifyNetStatusChange(true, networkCapabilities)
            }
            AppMethodBeat.o(43445)
        }
    }

    //监听api 21以下 网络变化
    private class NetWorkChangReceiver : BroadcastReceiver() {
        /**
         * Only CONNECTIVITY_ACTION is acted on: connected and available sends true, any other
         * state sends false, and an intent without network info sends nothing.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (PatchDispatcher.dispatch(arrayOf(context, intent), this, false, 7106, 0).isSupported) {
                return
            }
            AppMethodBeat.i(43437)
            LogUtil.info(TAG, "NetWorkStatusUtil action:" + intent.action)
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                val mNetworkInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
                if (mNetworkInfo != null) {
                    LogUtil.info("NetWorkStatusUtil NetworkInfo:$mNetworkInfo")
                    if (NetworkInfo.State.CONNECTED == mNetworkInfo.getState() && mNetworkInfo.isAvailable()) {
                        LogUtil.info("TAG", getTypeName(mNetworkInfo.type) + "连上")
                        notifyNetStatusChange(true)
                    } else {
                        LogUtil.info("TAG", getTypeName(mNetworkInfo.type) + "断开")
                        notifyNetStatusChange(false)
                    }
                }
            }
            AppMethodBeat.o(43437)
        }

        /**
         * Label used only in log lines; types other than mobile and Wi-Fi give an empty string.
         */
        private fun getTypeName(type: Int): String {
            return if (type == ConnectivityManager.TYPE_MOBILE) {
                "3G网络数据"
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                "WIFI网络"
            } else {
                ""
            }
        }
    }
}
