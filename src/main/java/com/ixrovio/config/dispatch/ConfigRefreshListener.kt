/*
 * Callback that receives a tag and its refreshed config JSON, which may be null.
 */
package com.ixrovio.config.dispatch

import com.alibaba.fastjson.JSONObject

interface ConfigRefreshListener {
    fun onRefresh(tag: String, configData: JSONObject?)
}
