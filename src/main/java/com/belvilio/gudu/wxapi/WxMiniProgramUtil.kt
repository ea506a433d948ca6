/*
 * Opens a WeChat mini program at a given page. A null or empty name or path returns without doing
 * anything, and a missing WeChat app shows a toast. Otherwise a launch request goes to WeChat
 * through an API built from the app context and the app id held by WXEntryActivity.
 */
package com.belvilio.gudu.wxapi

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 跳转小程序类
 */
object WxMiniProgramUtil {

    fun  launchMiniProgram(userName : String?, path : String?) {
        // Null or empty input ends the call before any WeChat API object is created.
        userName ?: return
        if (userName.isEmpty()) {
            return
        }
        path ?: return
        if (path.isEmpty()) {
            return
        }
        val env = EnvironmentService.getInstance()
        val api = WXAPIFactory.createWXAPI(env.context, WXEntryActivity.wxAppId)
        if(!api.isWXAppInstalled){
            LuxToast.show("请先安装微信")
            return
        }
        if(!api.isWXAppInstalled){
            LuxToast.show("请先安装微信")
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        // 2: preview build, 0: release build
        req.miniprogramType = if(DebugService.getInstance().isTestEnvironment() || DebugService.getInstance().isDebug()) {
            2
        } else {
            0
        }
        // Test and debug runs open the preview build, and other runs open the release build.
        api.sendReq(req)
    }
}
