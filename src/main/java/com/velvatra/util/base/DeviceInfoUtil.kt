/*
 * Gathers device facts: data-partition storage, enabled input methods, IP addresses by connection
 * type, proxy settings, supported ABIs, total RAM, and debuggable and debugger status. All helpers
 * are stateless companion functions. getIpAddress picks a strategy from the active network type
 * and hands Wi-Fi to getWifiIpAddress and Ethernet to getAnyIpAddress. Most failures become
 * neutral results (0, an empty string, an empty list or null) rather than exceptions. Both debug
 * checks return 1 or 0 as an Int.
 */
package com.velvatra.util.base

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.bx.soraka.trace.core.AppMethodBeat
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

class DeviceInfoUtil {

    companion object {

        /**
         * 可用磁盘存储空间
         */
        @JvmStatic
        fun getAvailableStorage(): Long {
            AppMethodBeat.i(10373)
            val path: String = Environment.getDataDirectory().path
            // If StatFs throws for the path, 0 bytes are reported. availableBytes counts only
            // space usable by apps, which can be less than the free space.
            val availableStorage = try {
                val stat = StatFs(path)
                stat.availableBytes
            } catch (ex: Exception) {
                0L
            }
            AppMethodBeat.o(10373)
            return availableStorage
        }

        /**
         *  启用的输入法
         */
        @JvmStatic
        fun getInputMethods(context: Context?): List<InputMethodInfo> {
            AppMethodBeat.i(10358)
            // Both a null context and a null list from the manager give an empty list.
            val list = if (context != null) {
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.inputMethodList ?: emptyList()
            } else emptyList()
            AppMethodBeat.o(10358)
            return list
        }


        /**
         * Returns an address only for a connected active network: mobile and Ethernet give the
         * first non-loopback IPv4 address, and Wi-Fi gives the WifiManager value. Any other type,
         * or no connected network, gives null.
         */
        @JvmStatic
        fun getIpAddress(context: Context): String? {
            AppMethodBeat.i(10374)
            val connectivityManager: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                // The mobile scan is not limited to the cellular interface, so the first
                // qualifying address of any interface wins, in enumeration order.
                if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        val en: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                        while (en.hasMoreElements()) {
                            val intf: NetworkInterface = en.nextElement()
                            val enumIpAddr: Enumeration<InetAddress> = intf.inetAddresses
                            while (enumIpAddr.hasMoreElements()) {
                                val inetAddress: InetAddress = enumIpAddr.nextElement()
                                if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                    AppMethodBeat.o(10374)
                                    return inetAddress.hostAddress
                                }
                            }
                        }
                    } catch (e: SocketException) {
                        // A socket error is printed, and the method falls through to return null.
                        e.printStackTrace()
                    }
                } else if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    // Wi-Fi gives an empty string, not null, when the context is null or Wi-Fi is
                    // disabled.
                    val wifiAddress = getWifiIpAddress(context)
                    AppMethodBeat.o(10374)
                    return wifiAddress
                } else if (activeNetworkInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                    val anyAddress = getAnyIpAddress()
                    AppMethodBeat.o(10374)
                    return anyAddress
                }
            }
            AppMethodBeat.o(10374)
            return null
        }

        /**
         * Walks the interfaces in enumeration order and returns the first IPv4 address that is not
         * loopback. With several adapters up, that order decides the result; a SocketException
         * gives null.
         */
        fun getAnyIpAddress(): String? {
            AppMethodBeat.i(10377)
            try {
                val en: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf: NetworkInterface = en.nextElement()
                    val enumIpAddr: Enumeration<InetAddress> = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress: InetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            AppMethodBeat.o(10377)
                            return inetAddress.hostAddress
                        }
                    }
                }
            } catch (e: SocketException) {
            }

            AppMethodBeat.o(10377)
            return null
        }

        /**
         * 获取代理信息
         */
        @JvmStatic
        fun getProxyAddress(): String {
            AppMethodBeat.i(10363)
            val address =  System.getProperty("http.proxyHost", "")
            val port =  System.getProperty("http.proxyPort", "")
            // Both system properties must be non-empty to report a proxy. For example, host h with
            // port 8080 gives "h:8080", while a host with no port gives "".
            val host = if (address.isNullOrEmpty() || port.isNullOrEmpty()) "" else "$address:$port"
            AppMethodBeat.o(10363)
            return host
        }

        /**
         * 获取设备所支持的所有ABI指令
         */
        @JvmStatic
        @SuppressLint("NewApi")
        fun getSupportedAbiList(): List<String>? {
            AppMethodBeat.i(10354)
            // Build.SUPPORTED_ABIS exists only from API 21, so older devices get null. Null
            // entries are dropped, and any Throwable while reading also gives null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AppMethodBeat.o(10354)
                return null
            }
            return try {
                val supportedAbis: Array<String?>? = Build.SUPPORTED_ABIS
                val filterNotNull = supportedAbis?.toList()?.filterNotNull()
                AppMethodBeat.o(10354)
                filterNotNull
            } catch (t: Throwable) {
                AppMethodBeat.o(10354)
                null
            }
        }

        /**
         * 获取最大内存
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun getTotalMemory(context: Context?): Long {
            AppMethodBeat.i(10360)
            var totalMem = 0L
            // Without a context the result stays 0. Otherwise it is MemoryInfo.totalMem, in bytes.
            if (context != null) {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                manager.getMemoryInfo(memoryInfo)
                totalMem = memoryInfo.totalMem
            }
            AppMethodBeat.o(10360)
            return totalMem
        }

        /**
         * 总磁盘存储空间
         */
        @JvmStatic
        fun getTotalStorage(): Long {
            AppMethodBeat.i(10365)
            // Total size of the data partition in bytes, or 0 if StatFs throws.
            val storage = try {
                val stat = StatFs(Environment.getDataDirectory().path)
                stat.totalBytes
            } catch (ex: Exception) {
                0L
            }
            AppMethodBeat.o(10365)
            return storage
        }

        /**
         * 获取 wifi 的ip地址
         */
        @JvmStatic
        fun getWifiIpAddress(context: Context?): String {
            AppMethodBeat.i(10368)
            var address = ""
            if (context != null) {
                val wifiManager =
                    context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                // The disabled check also covers a WifiManager that is null or not a WifiManager;
                // both leave the address empty.
                if (wifiManager?.isWifiEnabled == true) {
                    val ip: Int? = wifiManager.connectionInfo?.ipAddress
                    if (ip != null) {
                        address = (ip and 0xFF).toString() + "." +
                                (ip shr 8 and 0xFF) + "." +
                                (ip shr 16 and 0xFF) + "." +
                                (ip shr 24 and 0xFF)
                    }
                }
            }
            AppMethodBeat.o(10368)
            return address
        }

        /**
         * 判断是否是可调试的app
         */
        @JvmStatic
        fun isAppDebuggable(context: Context?): Int {
            AppMethodBeat.i(10371)
            var result = 0
            if (context != null) {
                try {
                    // FLAG_DEBUGGABLE set in the app's ApplicationInfo gives 1. A clear flag, a
                    // null context or any exception gives 0.
                    result = if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) 1 else 0
                } catch (e: Exception) {
                    // do nothing
                }
            }
            AppMethodBeat.o(10371)
            return result
        }

        /**
         * 是否处于debug状态
         * @return { @code 1} debugger is attached otherwise { @code 0}
         */
        @JvmStatic
        fun isDebuggerAttached(): Int {
            AppMethodBeat.i(10357)
            // Counts as attached when a debugger is connected or when a thread is waiting for one
            // to attach.
            val result: Boolean = Debug.isDebuggerConnected() || Debug.waitingForDebugger()
            AppMethodBeat.o(10357)
            return if (result) 1 else 0
        }
    }
}
