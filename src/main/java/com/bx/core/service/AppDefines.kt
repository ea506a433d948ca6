/*
 * AppDefines is a process-wide registry holding one SchemeDefine and H5DomainDefine providers
 * keyed by domainKey, one of which is marked as the default. The URL getters look up a domain
 * provider, build its host URL through buildUrl, and optionally pass the result to the scheme
 * provider's getFullUrl to wrap it as an H5 link. setSchemeDefine and setDefaultDomain must run
 * before the getters, or those getters return null. The top-level withPrefix helper is shared with
 * both provider interfaces.
 */
package com.bx.core.service

object AppDefines {
    /** The domain key of the web pages' host (BX registers it at start). */
    const val webHost = "h5-web_host"

    private var defaultDomainKey: String? = null
    private var schemeProvider: SchemeDefine? = null
    /**
     * Registering a provider whose domainKey is already present replaces the earlier one.
     */
    private val domainProviders = HashMap<String, H5DomainDefine>()

    fun setSchemeDefine(schemeProvider: SchemeDefine): AppDefines {
        this.schemeProvider = schemeProvider
        return this
    }

    /**
     * The default provider is also registered, so getDomainUrl can reach it by its own key too.
     */
    fun setDefaultDomain(h5DomainProvider: H5DomainDefine): AppDefines {
        defaultDomainKey = h5DomainProvider.domainKey
        registerDomain(h5DomainProvider)
        return this
    }

    fun registerDomain(domainProvider: H5DomainDefine) {
        domainProviders[domainProvider.domainKey] = domainProvider
    }

    @JvmOverloads
    fun getAppUrl(bizPath: String?, appendAppPath: Boolean = false): String? {
        // The elvis return makes getAppUrl yield null while no default domain has been set.
        return getDomainUrl(defaultDomainKey ?: return null, bizPath, appendAppPath)
    }

    @JvmOverloads
    fun getDomainUrl(appKey: String, path: String?, appendAppPath: Boolean = false): String? {
        return domainProviders[appKey]?.buildUrl(path, appendAppPath)
    }

    /**
     * The default h5Param is read from the current scheme provider at each call. With no scheme
     * provider, both that parameter and the result are null.
     */
    @JvmOverloads
    fun getDefaultH5Url(
        bizPath: String?,
        h5Param: String? = schemeProvider?.getPushUrl(),
        appendAppPath: Boolean = false
    ): String? {
        return schemeProvider?.getFullUrl(getAppUrl(bizPath, appendAppPath), h5Param)
    }

    @JvmOverloads
    fun getDomainH5Url(
        appKey: String,
        bizPath: String?,
        h5Param: String? = schemeProvider?.getPushUrl(),
        addAppPath: Boolean = false
    ): String? {
        // The result is null when appKey is not registered or no scheme provider is set.
        return domainProviders[appKey]?.run {
            schemeProvider?.getFullUrl(buildUrl(bizPath, addAppPath), h5Param)
        }
    }

    /**
     * The default domain's H5 url; with needParams the scheme's push params are added.
     */
    fun getDomainH5Url(bizPath: String?, needParams: Boolean): String? {
        return if (needParams) getDefaultH5Url(bizPath) else getAppUrl(bizPath)
    }

    fun getSchemeLink(path: String?): String? {
        return schemeProvider?.getSchemeUrl(path)
    }

    fun getNpageUrl(path: String?): String? {
        return schemeProvider?.getNpageUrl(path)
    }
}


/**
 * For example, withPrefix("a") gives "/a", withPrefix("/a") stays "/a", and withPrefix("a=1", "?")
 * gives "?a=1".
 */
fun withPrefix(path: String, prefix: String = "/"): String {
    return if (!path.startsWith(prefix)) "$prefix$path" else path
}
