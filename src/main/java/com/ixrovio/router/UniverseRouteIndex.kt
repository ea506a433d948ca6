package com.ixrovio.router

import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * The Universe app's ARouter index: the route tables (roots, providers, interceptors) of the
 * modules this app is built from, handed to ARouter's register before it starts, as the build's
 * route register step does for the tables in an app's own package. BX's tables are not in it.
 */
object UniverseRouteIndex {

    private const val ROUTES = "com.alibaba.android.arouter.routes.ARouter$$"

    val tables = listOf(
        "Root\$\$arouterapi", "Providers\$\$arouterapi",
        "Root\$\$debug", "Providers\$\$debug", "Interceptors\$\$debug",
        "Root\$\$amap", "Providers\$\$amap",
        "Root\$\$volcengine", "Providers\$\$volcengine",
        "Root\$\$liveservice", "Providers\$\$liveservice",
        "Root\$\$security", "Providers\$\$security",
        "Root\$\$upload", "Root\$\$webcs", "Root\$\$verification", "Root\$\$share",
        "Root\$\$briralio", "Root\$\$doricdownload", "Root\$\$luxalbum",
        "Root\$\$router", "Providers\$\$router",
        "Root\$\$unibase", "Providers\$\$unibase",
        "Root\$\$universe", "Providers\$\$universe"
    ).map { ROUTES + it }

    /** Hands each table to ARouter; call it before ARouter.init. */
    fun register() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        tables.forEach { register.invoke(null, it) }
    }
}
