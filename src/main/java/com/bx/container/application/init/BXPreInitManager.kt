/*
 * Performs the first stage of app startup in a single call. preInit installs the scheme and H5
 * domain definitions in AppDefines, then registers the lifecycle manager, the common module,
 * routing, Lux and the API layer, in that order. The three AppDefines definitions carry the same
 * constant values as those in AppDefinesInit. Like those, they only wrap the interface defaults
 * with paired AppMethodBeat calls. Router setup sits in a try block, so if it fails, Lux and the
 * API layer still initialize.
 */
package com.bx.container.application.init

import android.app.Application
import android.util.Log
import com.bx.container.route.BxRouteTables
import com.bx.container.utils.ApiUtils
import com.bx.core.service.AppDefines
import com.bx.core.service.H5DomainDefine
import com.bx.core.service.SchemeDefine
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.commonlib.utils.CommonModule
import com.velvatra.lux.Lux
import com.velvatra.router.YPPRouterConfig
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.EnvUtil

/**
 * Holds no state, and preInit has no run-once guard, so each call repeats every registration.
 */
object BXPreInitManager {

    fun preInit(application: Application) {
        AppMethodBeat.i(25710)
        Log.d("BXInitManagerLog", "preInit")
        // 1. SchemeDefine
        AppDefines.setSchemeDefine(object : SchemeDefine {
            // Returned by scheme and reused below as the domainKey of the default domain.
            private val appKey = "erbian"

            override val scheme: String get() {
                return appKey
            }

            override fun buildSchemeUrl(url: String, params: String?): String {
                AppMethodBeat.i(25657)
                val schemeUrl = super.buildSchemeUrl(url, params)
                AppMethodBeat.o(25657)
                return schemeUrl
            }

            override fun getQueryParameter(url: String?, key: String?): String? {
                AppMethodBeat.i(25652)
                val parameter = super.getQueryParameter(url, key)
                AppMethodBeat.o(25652)
                return parameter
            }

            override fun getSchemePrefix(): String {
                AppMethodBeat.i(25650)
                val prefix = super.getSchemePrefix()
                AppMethodBeat.o(25650)
                return prefix
            }

            override fun parsePath(url: String?): String? {
                AppMethodBeat.i(25662)
                val path = super.parsePath(url)
                AppMethodBeat.o(25662)
                return path
            }

            override fun getDefaultPath(): String {
                AppMethodBeat.i(25655)
                val path = super.getDefaultPath()
                AppMethodBeat.o(25655)
                return path
            }

            override fun parseHost(url: String?): String? {
                AppMethodBeat.i(25659)
                val host = super.parseHost(url)
                AppMethodBeat.o(25659)
                return host
            }
        })

        // 2. H5DomainDefine 默认域名
        AppDefines.setDefaultDomain(object : H5DomainDefine {
            // The mapping is crossed relative to these names: devDomain returns the test host,
            // testDomain the uat host, and prodDomain the plain h5 host.
            private val testH5Host = "test-h5.app.example"
            private val uatH5Host = "uat-h5.app.example"
            private val h5Host = "h5.app.example"
            private val projectName = "zaixin"
            private val appKey = "erbian"


            override fun getUrlPrefix(): String {
                AppMethodBeat.i(25680)
                val urlPrefix = super.getUrlPrefix()
                AppMethodBeat.o(25680)
                return urlPrefix
            }

            override val appPath: String get() {
                return projectName
            }

            override val domainKey: String get() {
                return appKey
            }

            override fun getHost(): String {
                AppMethodBeat.i(25679)
                val host = super.getHost()
                AppMethodBeat.o(25679)
                return host
            }

            override val prodDomain: String get() {
                return h5Host
            }

            override val testDomain: String get() {
                return uatH5Host
            }

            override val devDomain: String get() {
                return testH5Host
            }

            override val scheme: String get() {
                AppMethodBeat.i(25685)
                val scheme = super.scheme
                AppMethodBeat.o(25685)
                return scheme
            }

            // needAppPath is forwarded unchanged to the interface default; both url and the result
            // may be null.
            override fun buildUrl(url: String?, needAppPath: Boolean): String? {
                AppMethodBeat.i(25683)
                val buildUrl = super.buildUrl(url, needAppPath)
                AppMethodBeat.o(25683)
                return buildUrl
            }

        })

        // 3. 注册其他项目或者库H5 url domain
        AppDefines.registerDomain(object : H5DomainDefine {
            // The extra domain is told apart from the default by this domainKey; it shares appPath
            // with the default domain and uses the same crossed dev and test mapping for its web
            // hosts.
            private val webHostKey = "h5-web_host"
            private val projectName = "zaixin"
            private val webHost = "web.app.example"
            private val testWebHost = "test-web.app.example"
            private val uatWebHost = "uat-web.app.example"

            override fun getUrlPrefix(): String {
                AppMethodBeat.i(25702)
                val urlPrefix = super.getUrlPrefix()
                AppMethodBeat.o(25702)
                return urlPrefix
            }

            override val appPath: String get() {
                return projectName
            }

            override val domainKey: String get() {
                return webHostKey
            }

            override fun getHost(): String {
                AppMethodBeat.i(25699)
                val host = super.getHost()
                AppMethodBeat.o(25699)
                return host
            }

            override val prodDomain: String get() {
                return webHost
            }

            override val testDomain: String get() {
                return uatWebHost
            }

            override val devDomain: String get() {
                return testWebHost
            }

            override val scheme: String get() {
                AppMethodBeat.i(25709)
                val scheme = super.scheme
                AppMethodBeat.o(25709)
                return scheme
            }

            override fun buildUrl(url: String?, needAppPath: Boolean): String? {
                AppMethodBeat.i(25705)
                val buildUrl = super.buildUrl(url, needAppPath)
                AppMethodBeat.o(25705)
                return buildUrl
            }
        })
        // Lifecycle registration comes right after the URL definitions and before any other module
        // is set up.
        AppLifecycleManager.getInstance().register(application)

        // The debuggable flag comes from EnvUtil and is read again for YPPRouterConfig, so both
        // see the same environment for this application.
        CommonModule.init(application, EnvUtil.isDebuggable(application))
        try {
            // Route tables are registered before YPPRouterConfig.init; if either throws, the
            // Throwable is printed and the remaining steps still run.
            BxRouteTables.register(application)
            YPPRouterConfig.init(application, EnvUtil.isDebuggable(application))
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }

        val builder = Lux.Builder()
        // The type value is set on the builder before Lux.init receives it.
        builder.setType(1)
        Lux.init(application, builder)
        // Runs last, after routing, Lux and the AppDefines domains are in place.
        ApiUtils.initApi()
        AppMethodBeat.o(25710)
    }
}
