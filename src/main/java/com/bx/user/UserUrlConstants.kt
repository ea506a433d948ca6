/*
 * Builds the URLs of web pages opened from the user module. Hosts are chosen by the environment
 * that DebugService reports, or looked up through AppDefines.
 */
package com.bx.user

import com.bx.core.service.AppDefines
import com.velvatra.debugservice.DebugService

object UserUrlConstants {
    @JvmStatic
    fun getSedanWebUrl():String{
        // Test is checked before UAT, so if both report true the test host wins; every other case
        // gets the production host.
        return if (DebugService.getInstance().isTestEnvironment()) {
            "https://test-web.appone.example/sedan"
        } else if (DebugService.getInstance().isUatEnvironment()) {
            "https://uat-web.appone.example/sedan"
        } else "https://web.appone.example/sedan"
    }

    @JvmStatic
    fun getErCardUrl(): String {
        // A null from getAppUrl becomes an empty string, so callers receive "" rather than null.
        return AppDefines.getAppUrl("/bixin/er-card/index.html")?:""
    }

    @JvmStatic
    fun getInterestTagProfileUrl():String{
        return AppDefines.getAppUrl("/bixin/interesttag-profile/index")?:""
    }

    @JvmStatic
    fun getPersonalitySwitchUrl(): String {
        return if (DebugService.getInstance().isTestEnvironment()) {
            "https://test-h5.apptwo.example/personality-switch"
        } else if (DebugService.getInstance().isUatEnvironment()) {
            "https://uat-h5.apptwo.example/personality-switch"
        } else "https://h5.apptwo.example/personality-switch"
    }


    @JvmStatic
    fun getHelpPageUrl(): String {
        return StringBuilder().append("mvp://webpage/push?yppHideNavBar=0&url=").append(AppDefines.getDomainUrl("h5-web_host", "/appone-help")).toString()
    }
}
