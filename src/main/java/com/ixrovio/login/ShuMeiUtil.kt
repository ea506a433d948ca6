package com.ixrovio.login

import com.ishumei.smantifraud.SmAntiFraud
import com.velvatra.environment.EnvironmentService

/**
 * Starts the Shumei anti-fraud SDK for the app (its device id goes with logins and device reports).
 */
object ShuMeiUtil {

    fun initAntiFraud() {
        val option = SmAntiFraud.SmOption()
        option.setChannel(EnvironmentService.getInstance().getChannel())
        option.setOrganization("YOUR_SHUMEI_ORGANIZATION")
        option.setAppId("xxq")
        option.setNotCollect(hashSetOf("apps", "imei", "mac", "riskapp", "imsi", "sn", "sensor", "sensorsData"))
        option.setUsingHttps(true)
        SmAntiFraud.create(EnvironmentService.getInstance().getContext(), option)
    }
}
