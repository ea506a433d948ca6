package com.ixrovio.network

/** The network type the app last saw ("wifi", "mobile" or "none", as NetworkUtils names it). */
object NetWorkStore {
    @JvmStatic
    var networkType: String? = null
}
