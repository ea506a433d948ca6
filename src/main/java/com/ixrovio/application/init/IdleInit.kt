/*
 * Hands push init and the white-domain check to AsyncProcessUtils.runWhenPossible inside one
 * Runnable, so init returns without doing that work itself.
 */
package com.ixrovio.application.init

import android.app.Application
import com.ixrovio.utils.AsyncProcessUtils
import com.velvatra.android.h5container.util.WhiteDomainCheck
import com.velvatra.moduleinit.ModuleInit

/**
 * 空闲期启动的任务
 */
class IdleInit : ModuleInit(){
    override fun init(application: Application?) {
        AsyncProcessUtils.runWhenPossible(Runnable {
            // 初始化推送
            PushInit().init(application)
            WhiteDomainCheck.init()
        })
    }

    override fun tag(): String {
        return "IdleInit"
    }

    override fun preInit(application: Application?) {
    }
}
