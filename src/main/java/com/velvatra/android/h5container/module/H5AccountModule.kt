/*
 * Contract for a pluggable account module that works per platform string: it lists platforms,
 * binds accounts, fetches user info and authorizes, reporting each result as a JSONObject
 * callback.
 */
package com.velvatra.android.h5container.module

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.H5BridgeContext

interface H5AccountModule {
    fun init()
    fun getPlatforms(): JSONArray
    fun bindAccount(context: H5BridgeContext, platform: String, output: (JSONObject) -> Unit)
    fun fetchUserInfo(platform: String, output: (JSONObject) -> Unit)
    /**
     * The default body is empty, so implementations that don't override it never invoke output.
     */
    fun authorize(context: H5BridgeContext, platform: String, output: (JSONObject) -> Unit) {}
    fun onDestroy()
}
