/*
 * Account preference store on BaseSPUtil, passing null for both base arguments.
 */
package com.ixrovio.userinfo.preference

import com.velvatra.commonlib.utils.sp.BaseSPUtil

/**
 * 存放账号相关的SharePerferences
 */
class AccountPreference protected constructor() : BaseSPUtil(null, null) {
    companion object
}
