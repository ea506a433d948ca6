package com.bx.container.route

import android.content.Context

/**
 * The route tables of the BX app (root indexes, provider and interceptor groups), as a build's
 * route plugin lists them for ARouter, which finds none by itself here: they are put into the
 * route map ARouter keeps for an installed version, so that its start loads them.
 */
object BxRouteTables {

    private const val PACKAGE = "com.alibaba.android.arouter.routes.ARouter$$"

    private val TABLES = listOf(
        "Root\$\$arouterapi", "Providers\$\$arouterapi",
        "Root\$\$bxapp", "Providers\$\$bxapp",
        "Root\$\$amap", "Providers\$\$amap",
        "Root\$\$briralio",
        "Root\$\$bxcore", "Providers\$\$bxcore",
        "Root\$\$bxim", "Providers\$\$bxim",
        "Root\$\$bxuser",
        "Root\$\$debug", "Providers\$\$debug", "Interceptors\$\$debug",
        "Root\$\$doricdownload",
        "Root\$\$h5",
        "Root\$\$liveservice", "Providers\$\$liveservice",
        "Root\$\$luxalbum",
        "Root\$\$router", "Providers\$\$router",
        "Root\$\$security", "Providers\$\$security",
        "Root\$\$share",
        "Root\$\$upload",
        "Root\$\$verification",
        "Root\$\$volcengine", "Providers\$\$volcengine",
        "Root\$\$webcs"
    ).map { PACKAGE + it }.toSet()

    @JvmStatic
    fun register(context: Context) {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", TABLES)
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
    }
}
