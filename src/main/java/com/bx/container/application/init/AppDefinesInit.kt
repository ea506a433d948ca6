/*
 * Installs the app's URL configuration in AppDefines when the module-init framework calls init:
 * first the scheme definition, then the default H5 domain, then one extra registered web domain.
 * Each anonymous definition supplies only constant strings through its property getters. Every
 * other override delegates to the interface default through super, wrapped in AppMethodBeat.i and
 * AppMethodBeat.o calls that carry the same number. The URL building and parsing behaviour
 * therefore comes from SchemeDefine and H5DomainDefine themselves, and delayInit only makes its
 * own paired call.
 */
package com.bx.container.application.init

import android.app.Application
import com.bx.core.service.AppDefines
import com.bx.core.service.H5DomainDefine
import com.bx.core.service.SchemeDefine
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.moduleinit.ModuleInit

/**
 * Description Lib库中：AppDefines的全局setting config
 */

class AppDefinesInit : ModuleInit() {

    /**
     * The number passed to AppMethodBeat.i here is matched by AppMethodBeat.o at the end, and
     * every method in this file follows that pairing; a new early return would need its own o call
     * to keep the pair.
     */
    override fun init(application: Application?) {
        AppMethodBeat.i(25594)
        // 1. SchemeDefine
        AppDefines.setSchemeDefine(object : SchemeDefine {
            // Returned as-is by scheme; the same string is the domainKey of the default H5 domain
            // below, so the two share one key.
            private val appKey = "erbian"

            override val scheme: String get() {
                return appKey
            }

            override fun buildSchemeUrl(url: String, params: String?): String {
                AppMethodBeat.i(25544)
                // Delegates to the SchemeDefine default; none of the overrides in this object
                // change a result, they only add the paired AppMethodBeat calls around super.
                val schemeUrl = super.buildSchemeUrl(url, params)
                AppMethodBeat.o(25544)
                return schemeUrl
            }

            override fun getQueryParameter(url: String?, key: String?): String? {
                AppMethodBeat.i(25539)
                val parameter = super.getQueryParameter(url, key)
                AppMethodBeat.o(25539)
                return parameter
            }

            override fun getSchemePrefix(): String {
                AppMethodBeat.i(25537)
                val prefix = super.getSchemePrefix()
                AppMethodBeat.o(25537)
                return prefix
            }

            override fun parsePath(url: String?): String? {
                AppMethodBeat.i(25548)
                val path = super.parsePath(url)
                AppMethodBeat.o(25548)
                return path
            }

            override fun getDefaultPath(): String {
                AppMethodBeat.i(25541)
                val path = super.getDefaultPath()
                AppMethodBeat.o(25541)
                return path
            }

            override fun parseHost(url: String?): String? {
                AppMethodBeat.i(25546)
                val host = super.parseHost(url)
                AppMethodBeat.o(25546)
                return host
            }
        })

        // 2. H5DomainDefine 默认域名
        AppDefines.setDefaultDomain(object : H5DomainDefine {
            // The environment mapping is crossed relative to the field names: devDomain returns
            // this test host, testDomain returns the uat host, and prodDomain returns the plain h5
            // host.
            private val testH5Host = "test-h5.app.example"
            private val uatH5Host = "uat-h5.app.example"
            private val h5Host = "h5.app.example"
            private val projectName = "zaixin"
            private val appKey = "erbian"


            override fun getUrlPrefix(): String {
                AppMethodBeat.i(25555)
                val urlPrefix = super.getUrlPrefix()
                AppMethodBeat.o(25555)
                return urlPrefix
            }

            override val appPath: String get() {
                return projectName
            }

            override val domainKey: String get() {
                return appKey
            }

            override fun getHost(): String {
                AppMethodBeat.i(25554)
                val host = super.getHost()
                AppMethodBeat.o(25554)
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
                AppMethodBeat.i(25559)
                val scheme = super.scheme
                AppMethodBeat.o(25559)
                return scheme
            }

            // needAppPath is passed unchanged to the interface default, so that code decides
            // whether appPath is inserted; url may be null and the result may be null.
            override fun buildUrl(url: String?, needAppPath: Boolean): String? {
                AppMethodBeat.i(25557)
                val buildUrl = super.buildUrl(url, needAppPath)
                AppMethodBeat.o(25557)
                return buildUrl
            }

        })

        // 3. 注册其他项目或者库H5 url domain
        AppDefines.registerDomain(object : H5DomainDefine {
            // This extra domain differs from the default one by its own domainKey instead of the
            // app key and by its web hosts, while appPath is the same project name; its dev, test
            // and prod getters use the same crossed mapping as the default domain.
            private val webHostKey = "h5-web_host"
            private val projectName = "zaixin"
            private val webHost = "web.app.example"
            private val testWebHost = "test-web.app.example"
            private val uatWebHost = "uat-web.app.example"

            override fun getUrlPrefix(): String {
                AppMethodBeat.i(25583)
                val urlPrefix = super.getUrlPrefix()
                AppMethodBeat.o(25583)
                return urlPrefix
            }

            override val appPath: String get() {
                return projectName
            }

            override val domainKey: String get() {
                return webHostKey
            }

            override fun getHost(): String {
                AppMethodBeat.i(25579)
                val host = super.getHost()
                AppMethodBeat.o(25579)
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
                AppMethodBeat.i(25588)
                val scheme = super.scheme
                AppMethodBeat.o(25588)
                return scheme
            }

            override fun buildUrl(url: String?, needAppPath: Boolean): String? {
                AppMethodBeat.i(25585)
                val buildUrl = super.buildUrl(url, needAppPath)
                AppMethodBeat.o(25585)
                return buildUrl
            }
        })
        AppMethodBeat.o(25594)
    }

    /**
     * Nothing is deferred here; all setup happens in init.
     */
    override fun delayInit(application: Application?) {
        AppMethodBeat.i(25595)
        AppMethodBeat.o(25595)
    }

    override fun tag(): String {
        return "AppDefines"
    }

}
