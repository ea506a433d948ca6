/*
 * Keeps a process-wide list of listeners and tells them when connectivity changes. The first
 * addListener installs one system hook: a ConnectivityManager network callback on Lollipop and
 * later, or a broadcast receiver on older releases. Both hooks call notifyNetStatusChange, which
 * posts to the main looper and then calls every registered listener. The listeners, hook, manager
 * and handler are shared singleton state. Removing the last listener unregisters the hook and
 * clears them all, so the next addListener starts over.
 */
package com.ixrovio.basemoments.util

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

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

object NetWorkStatusUtil {
    private val TAG : String = NetWorkStatusUtil::class.java.simpleName
    
    /**
     * Pre-Lollipop hook; non-null means an earlier addListener already created and registered it.
     */
    private var netChangeReceiver: NetWorkChangReceiver? = null
    /**
     * Lollipop-and-later hook; whether it exists tells addListener to register it or just report
     * the current state to the new listener.
     */
    private var networkCallback: NetworkCallbackImpl? = null
    /**
     * Kept from registration so that removeListener can unregister the callback through the same
     * manager.
     */
    private var connectivityManager :ConnectivityManager? = null
    /**
     * Created lazily on the main looper by notifyNetStatusChange; removeListener clears its
     * pending posts and drops it.
     */
    private var handler: Handler? = null
    
    /**
     * Null until the first addListener and reset to null when the last listener is removed.
     */
    private var listeners: MutableList<NetWorkStatusListener?>? = null

    /**
     * Adds a listener once and, on first use, installs the platform hook; later listeners get the
     * current availability straight away.
     */
    fun addListener(listener : NetWorkStatusListener){
        if(PatchDispatcher.dispatch(arrayOf<Any?>(listener),this,false,1919,0).isSupported){
            return
        }
        AppMethodBeat.i(32590)

        if (listeners == null) {
            listeners = mutableListOf()
        }
        val list = listeners!!
        // Adding the same listener twice keeps one entry, so a single removeListener takes it out.
        if (!list.contains(listener)) {
            list.add(listener)
        }
        val context = EnvironmentService.getInstance().context

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (networkCallback == null) {
                // When the callback is first created the new listener is told the state now only
                // if the network is unavailable, so it receives false; this call runs directly on
                // the caller's thread, not through the handler.
                if (!isNetworkAvailable(context)){
                    listener.onNetStatusChange(isNetworkAvailable(context))
                }
                networkCallback = NetworkCallbackImpl()
                val request = NetworkRequest.Builder().build()
                connectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From N on, only the system default network is tracked; older releases
                    // register with a request built from default settings.
                    connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
                } else {
                    connectivityManager?.registerNetworkCallback(request, networkCallback!!)
                }
            } else {
                // A callback already exists, so this later listener gets the current availability
                // at once, on the caller's thread, without waiting for the next change.
                listener.onNetStatusChange(isNetworkAvailable(context))
            }
        } else {
            // Before Lollipop the broadcast receiver is the only source of changes; the listener
            // that creates it gets no immediate status, later ones do.
            if (netChangeReceiver == null) {
                netChangeReceiver = NetWorkChangReceiver()
                //定义意图过滤器
                val filter = IntentFilter()
                //添加动作,监听wifi的打开与关闭，与wifi的连接无关
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                //添加动作,监听wifi的连接状态
                filter.addAction("android.net.wifi.STATE_CHANGE")
                //添加动作，监听网络连接的设置变化
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                context?.registerReceiver(netChangeReceiver,filter)
            } else {
                listener.onNetStatusChange(isNetworkAvailable(context))
            }
        }
        AppMethodBeat.o(32590)
    }

    /**
     * Removes a listener; only when the list becomes empty is the hook unregistered and all shared
     * state reset. If listeners is already null its size is null, not 0, so nothing else happens.
     */
    fun removeListener(listener: NetWorkStatusListener?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener),this,false,1919,1).isSupported) {
            return
        }
        AppMethodBeat.i(32591)

        listeners?.remove(listener)

        if (listeners?.size == 0) {
            listeners = null
            if (netChangeReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; here it is logged rather than propagated.
                try {
                    val context = EnvironmentService.getInstance().context
                    context?.unregisterReceiver(netChangeReceiver)
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(TAG, e.message)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                networkCallback?.let {
                    connectivityManager?.unregisterNetworkCallback(it)
                }
            }
            // Drops notifications already posted but not yet run, so no listener is called after
            // teardown.
            handler?.removeCallbacksAndMessages(null)
            // Clearing every field lets the next addListener register a fresh hook from scratch.
            netChangeReceiver = null
            networkCallback = null
            connectivityManager = null
            handler = null
        }
        AppMethodBeat.o(32591)
    }

    /**
     * 判断网络是否可用
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        // Returns false for a null context or when there is no active network; otherwise the
        // active NetworkInfo's isAvailable decides. It fetches the ConnectivityManager on each
        // call instead of using the cached field.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context),
            this, false, 1919, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32592)

        if (null != context) {
            val mConnectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mNetworkInfo = mConnectivityManager.activeNetworkInfo
            if (null != mNetworkInfo) {
                val available = mNetworkInfo.isAvailable()
                // Each return path calls o with the same number as the i above, so the pair stays
                // matched.
                AppMethodBeat.o(32592)
                return available
            }
        }
        AppMethodBeat.o(32592)
        return false
    }

    /**
     * Posts the change to the main looper, so listeners always run on the main thread whichever
     * thread the hook reported from. b is the new availability; capabilities are non-null only
     * from onCapabilitiesChanged.
     */
    private fun notifyNetStatusChange(b: Boolean, capabilities: NetworkCapabilities? = null) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(b, capabilities),this,false,1919,3).isSupported) {
            return
        }
        AppMethodBeat.i(32593)

        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // The runnable reads listeners when it runs, not when posted, so it sees adds and removals
        // made in between.
        handler?.post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(),this, false, 1918, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(32589)
                // If the last listener was removed first, listeners is null and nobody is called;
                // entries are never null because addListener takes a non-null listener.
                if (!EmptyUtil.isEmpty(listeners)) {
                    // A copy is iterated, so listeners may add or remove listeners from inside
                    // onNetStatusChange.
                    listeners!!.toList().forEach {
                        it!!.onNetStatusChange(b, capabilities)
                    }
                }
                AppMethodBeat.o(32589)
            }
        })
        AppMethodBeat.o(32593)
    }

    /**
     * Receives availability and, for a validated network on the callback path, its capabilities;
     * the broadcast path always passes null.
     */
    interface NetWorkStatusListener {
        fun onNetStatusChange(
            isEnable: Boolean,
            network: NetworkCapabilities? = null
        )
    }

    /**
     * Of the three actions it is registered for, only CONNECTIVITY_CHANGE leads to a notification;
     * the two Wi-Fi actions are only logged.
     */
    private class NetWorkChangReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(context, intent),this, false, 1915, 0).isSupported) {
                return
            }
            AppMethodBeat.i(32584)
            
            val action = intent.action

            LogUtil.i(TAG,"NetWorkStatusUtil action:$action")

            if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                //获取联网状态的NetworkInfo对象
                val info =
                    intent.getParcelableExtra<NetworkInfo?>(ConnectivityManager.EXTRA_NETWORK_INFO)
                // A missing NetworkInfo extra sends nothing; otherwise true goes out only when the
                // state is CONNECTED and isAvailable, and any other state sends false.
                if (info != null) {
                    LogUtil.i("NetWorkStatusUtil NetworkInfo:$info")
                    //如果当前的网络连接成功并且网络连接可用
                    if (NetworkInfo.State.CONNECTED == info.state && info.isAvailable) {
                        LogUtil.i(
                            "TAG",getNetworkTypeName(
                                info
                                    .type
                            ) + "连上"
                        )

                        notifyNetStatusChange(true, null)
                    } else {
                        LogUtil.i(
                            "TAG",getNetworkTypeName(
                                info
                                    .type
                            ) + "断开"
                        )

                        notifyNetStatusChange(false, null)
                    }
                }
            }
            AppMethodBeat.o(32584)
        }

        /**
         * Builds a label used only in log lines; mobile and Wi-Fi types get names, any other type
         * yields an empty string.
         */
        private fun getNetworkTypeName(type: Int): String? {
            return when (type) {
                ConnectivityManager.TYPE_MOBILE -> {
                    "3G网络数据"
                }
                ConnectivityManager.TYPE_WIFI -> {
                    "WIFI网络"
                }
                else -> {
                    ""
                }
            }
        }
    }


    /**
     * onAvailable reports true, onLost reports false, and onCapabilitiesChanged reports true
     * together with the capabilities once the network is validated.
     */
    private class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(network),this, false, 1917, 0).isSupported) {
                return
            }
            AppMethodBeat.i(32586)
            
            super.onAvailable(network)
            LogUtil.i(TAG, "网络连接了")
            // No capabilities are passed here, so listeners may get a second true from
            // onCapabilitiesChanged for the same network.
            notifyNetStatusChange(true, null)
            AppMethodBeat.o(32586)
        }

        override fun onLost(network: Network) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(network), this, false, 1917, 1).isSupported) {
                return
            }
            AppMethodBeat.i(32587)
            super.onLost(network)
            LogUtil.i(TAG, "网络断开了")
            notifyNetStatusChange(false, null)
            AppMethodBeat.o(32587)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(network, networkCapabilities),
                    this, false, 1917, 2
                )
                    .isSupported) {
                return
            }
            AppMethodBeat.i(32588)
            
            super.onCapabilitiesChanged(network, networkCapabilities)
            // 表示此属性用于判断该网络是否已经与Internet连接并且在能正常提供服务的状态
            // hasCapability:传入的参数是Network Capabilities
            // 返回true表示属性存在，返回false则不存在。
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                // The transport only picks the log message; Wi-Fi and other transports both notify
                // true.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LogUtil.i(TAG, "wifi网络已连接")
                } else {
                    LogUtil.i(TAG, "移动网络已连接")
                }
                // Capabilities without validation send nothing, so losing validation alone never
                // produces false.
                notifyNetStatusChange(true, networkCapabilities)
            }
            AppMethodBeat.o(32588)
        }
    }

}
