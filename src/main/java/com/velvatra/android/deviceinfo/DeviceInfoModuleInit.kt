/*
 * Hooks device-info work into app start-up. It runs only in the main process and subscribes to
 * login events, so that each login refreshes promotion data. It then sets up the network receiver;
 * delayInit does nothing.
 */
package com.velvatra.android.deviceinfo

import android.app.Application
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.moduleinit.ModuleInit

class DeviceInfoModuleInit : ModuleInit() {

    override fun tag(): String {
        return "DeviceInfo"
    }

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        // The main process is named after the package, so any process whose name differs, for
        // example one with a colon suffix, is skipped.
        return application?.packageName == processName
    }

    override fun init(application: Application?) {
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onLogin(sender: IAccountService?, type: LoginType?) {
                DeviceInfoManager.refreshPromotion()
            }

            override fun onUpdated(sender: IAccountService?) {
            }

            override fun onLogout(sender: IAccountService?) {
            }
        })

        DeviceInfoManager.registerNetworkReceiver()
    }

    override fun delayInit(application: Application?) {
    }
}
