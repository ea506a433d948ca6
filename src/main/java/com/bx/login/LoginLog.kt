/*
 * Formats login type, mobile and error into one line, with null shown as empty, which logLoginFail
 * sends through Soraka.info.
 */
package com.bx.login

import com.bx.soraka.Soraka

/**
 * 登录需要传的log有loginType, 手机号码, 错误信息
 */

fun buildLoginLog(loginType:String, mobile:String?, errorMsg:String?):String{
    return "LoginType: $loginType, mobile: ${mobile?:""}, errorMsg: ${errorMsg?:""}"
}

fun logLoginFail(loginType:String, mobile:String?, errorMsg:String?){
    Soraka.info("Login", "LoginFail", "login fail", buildLoginLog(loginType, mobile, errorMsg))
}
