/*
 * Callback that receives the non-empty JSON response of a finished QQ login.
 */
package com.ixrovio.login.third.qq

import org.json.JSONObject

interface OnQQLoginCompleteListener {
    /**
     * 登陆完成
     */
    fun onLoginComplete(response: JSONObject)
}
