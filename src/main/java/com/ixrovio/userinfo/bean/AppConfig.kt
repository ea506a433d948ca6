package com.ixrovio.userinfo.bean

import java.io.Serializable

/**
 * The app config's pages (the bundled gudu_config.json, then the config API), as
 * UniverseConfigService parses it and GeneralPreference keeps it.
 */
class AppConfig : Serializable {
    @JvmField
    var onlineCustomerServiceUrl: String? = null
    @JvmField
    var xxqUserAgreementUrl: String? = null
    @JvmField
    var xxqUserPrivacyAgreementUrl: String? = null
    @JvmField
    var xxqLiveAgreementUrl: String? = null
    @JvmField
    var xxqHelperLiveAgreementUrl: String? = null
    @JvmField
    var xxqLogOffUrl: String? = null
    @JvmField
    var xxqDecorateUrl: String? = null
    @JvmField
    var contributionListUrl: String? = null
}
