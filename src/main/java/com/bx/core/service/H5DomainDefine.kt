/*
 * Describes one web host with separate dev, test and prod domains, and builds URLs for it. getHost
 * picks the domain from the DebugService environment, and buildUrl joins scheme, host, optional
 * appPath and path.
 */
package com.bx.core.service

import com.velvatra.debugservice.DebugService

interface H5DomainDefine {

    val domainKey: String

    val appPath: String

    val prodDomain: String

    val testDomain: String

    val devDomain: String

    val scheme: String
        get() = "https"

    fun getHost(): String {
        // Dev is checked first, so it wins if both environment checks are true; prod is the
        // fallback.
        return when {
            DebugService.getInstance().isDevEnv() -> {
                devDomain
            }
            DebugService.getInstance().isTestEnv() -> {
                testDomain
            }
            else -> {
                prodDomain
            }
        }
    }

    fun getUrlPrefix(): String {
        return "$scheme://${getHost()}"
    }

    fun buildUrl(path: String?, appendAppPath: Boolean): String? {
        // A null or blank path is returned unchanged, without a host.
        if (path.isNullOrBlank()) {
            return path
        }
        return getUrlPrefix() + (if (appendAppPath) withPrefix(appPath) else "") + withPrefix(path)
    }
}
