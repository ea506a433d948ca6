/*
 * Callbacks for a failed QQ login with tip text, or a cancel.
 */
package com.ixrovio.login.third.qq

interface OnQQLoginFailedListener {
    /**
     * 登陆失败
     */
    fun onLoginFailed(tips: String)

    /**
     * 取消登陆
     */
    fun onLoginCancel()
}
