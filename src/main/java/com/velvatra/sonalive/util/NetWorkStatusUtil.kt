/*
 * Tracks network connectivity and passes connected or disconnected events to listeners.
 * isNetworkAvailable gives a one-off check through ConnectivityManager's active network info. A
 * broadcast receiver for the legacy connectivity action and a NetworkCallback subclass both turn
 * system events into notifyListeners calls with true or false. Both paths share the listener list
 * held by this object.
 */
package com.velvatra.sonalive.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

object NetWorkStatusUtil {

    private val tag = javaClass.simpleName

    /**
     * Starts null, and while it is null notifyListeners does nothing; null entries inside the list
     * are skipped.
     */
    private var listeners: MutableList<NetWorkStatusListener?>? = null


    /**
     * Returns false when context is null or there is no active network; otherwise it returns
     * isAvailable of the active network info.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        AppMethodBeat.i(14599);
        if (context != null) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = manager.activeNetworkInfo
            if (networkInfo != null) {
                val isAvailable = networkInfo.isAvailable
                AppMethodBeat.o(14599);
                return isAvailable
            }
        }
        AppMethodBeat.o(14599);
        return false
    }

    private fun notifyListeners(isConnect: Boolean) {
        AppMethodBeat.i(14600);
        // Reads the field into a local once, so the null check and the loop use the same list
        // reference.
        val currentListeners = listeners
        if (currentListeners != null) {
            for (listener in currentListeners) {
                listener?.onNetworkChanged(isConnect)
            }
        }
        AppMethodBeat.o(14600);
    }

    interface NetWorkStatusListener {
        fun onNetworkChanged(isConnect: Boolean)
    }

    /**
     * Acts only on CONNECTIVITY_ACTION broadcasts; if the network info extra is missing, no
     * listener is notified.
     */
    private class NetWorkChangReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppMethodBeat.i(14582);
            LogUtil.info(NetWorkStatusUtil.tag, "NetWorkStatusUtil action:" + intent.action)
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action){
                val connectivityManager = intent.getParcelableExtra<Parcelable>(ConnectivityManager.EXTRA_NETWORK_INFO) as NetworkInfo?
                val info =  connectivityManager
                if (info != null) {
                    LogUtil.info("NetWorkStatusUtil NetworkInfo:" + info)
                    // Connected means state CONNECTED and available; any other combination, for
                    // example CONNECTING, is reported to listeners as false.
                    if (NetworkInfo.State.CONNECTED == info.state && info.isAvailable) {
                        LogUtil.info("TAG", getNetworkTypeName(info.type) + "连上")
                        notifyListeners(true)
                    } else {
                        LogUtil.info("TAG", getNetworkTypeName(info.type) + "断开")
                        notifyListeners(false)
                    }
                }
            }
            AppMethodBeat.o(14582);
        }

        /**
         * Maps the mobile and Wi-Fi type constants to log labels; any other type gives an empty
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

    /**
     * On this path onAvailable and onLost notify listeners, while onCapabilitiesChanged only logs.
     */
    private class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            AppMethodBeat.i(14592);
            super.onAvailable(network)
            LogUtil.info(NetWorkStatusUtil.tag, "网络连接了")
            notifyListeners(true)
            AppMethodBeat.o(14592);
        }

        override fun onLost(network: Network) {
            AppMethodBeat.i(14593);
            super.onLost(network)
            LogUtil.info(NetWorkStatusUtil.tag, "网络断开了")
            notifyListeners(false)
            AppMethodBeat.o(14593);
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            AppMethodBeat.i(14594);
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Only validated networks are logged, and any transport other than Wi-Fi is labelled
            // mobile.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LogUtil.info(NetWorkStatusUtil.tag, "wifi网络已连接")
                } else {
                    LogUtil.info(NetWorkStatusUtil.tag, "移动网络已连接")

                }
            }
            AppMethodBeat.o(14594);
        }
    }

}
