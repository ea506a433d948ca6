/*
 * Callback contract that receives the JSON result of a successful QQ login.
 */
package com.bx.thirdparty.thirdLogin;

import org.json.JSONObject;

public interface IQQLoginListener {

    /**
     * QQ登录回调
     */
    void onQQLoginComplete(JSONObject object);
}
