/*
 * Answers account requests from the H5 page, which reach it through handleEvent after onPrepare
 * has registered the four action names. The social bind list, bind and unbind requests go to the
 * account module from H5Manager, and their results are sent back through the bridge context. The
 * user info request reads the logged-in account from AccountService, adds the token and a nick
 * name, and converts the org.json object into plain maps and lists. That copy is rebuilt as a
 * fastjson object for the response.
 */
package com.velvatra.android.h5container.plugin.account

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import org.json.JSONArray
import org.json.JSONObject

class AccountPlugin : H5SimplePlugin() {
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(5524);
        h5EventFilter.addEvent(ACTION_GET_SOCIAL_BIND_LIST)
        h5EventFilter.addEvent(ACTION_BIND_SOCIAL)
        h5EventFilter.addEvent(ACTION_UNBIND_SOCIAL)
        h5EventFilter.addEvent(ACTION_ACCOUNT_USERINFO)
        AppMethodBeat.o(5524);
    }

    /**
     * json Array to list
     */
    private fun toList(array: JSONArray): List<Any> {
        // Recurses together with toMap, so nested arrays become Lists and nested objects become
        // Maps at any depth, in the original element order.
        AppMethodBeat.i(5522);
        val list: MutableList<Any> = ArrayList()
        val size = array.length()
        for (i in 0 until size) {
            var value = array.get(i)
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            list.add(value)
        }
        AppMethodBeat.o(5522);
        return list
    }

    /**
     * json to Map
     */
    private fun toMap(jsonObject: JSONObject): Map<String, Any> {
        // Calls toList for arrays, so it and toList convert a whole tree. Keys keep their names,
        // and the HashMap does not keep the order in which the object returned them.
        AppMethodBeat.i(5520);
        val map: MutableMap<String, Any> = HashMap()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            var value = jsonObject.get(key)
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            map[key] = value
        }
        AppMethodBeat.o(5520);
        return map
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        // Every return path must call AppMethodBeat.o with the same number as this i call, which
        // is why the early return below repeats it.
        AppMethodBeat.i(5518);
        // Only the social actions need the account module; the user info comes from
        // AccountService.
        if (H5Manager.getAccountModule() == null && h5Event.action != ACTION_ACCOUNT_USERINFO) {
            // The -10001 code tells the page that the account module is not available. This branch
            // is taken only for the three social actions.
            bridgeContext.sendBridgeResult(h5Event, ResponseData(-10001, "", null));
            AppMethodBeat.o(5518);
            return
        }
        when (h5Event.action) {
            ACTION_GET_SOCIAL_BIND_LIST -> {
                val data = H5Manager.getAccountModule()?.getPlatforms()
                // The platforms value from the module is passed through as the response data,
                // whatever its type.
                val responseData = ResponseData(0, "", data)
                bridgeContext.sendBridgeResult(h5Event, responseData)
            }
            ACTION_BIND_SOCIAL -> {
                H5Manager.getAccountModule()?.bindAccount(
                    bridgeContext,
                    h5Event.params?.getString("platform").toString()
                ) { result ->
                    val responseData = ResponseData(0, "", result)
                    // The response is sent from the module's callback, so it may arrive after
                    // handleEvent has returned.
                    bridgeContext.sendBridgeResult(h5Event, responseData)
                }
            }
            ACTION_UNBIND_SOCIAL -> {
                H5Manager.getAccountModule()?.fetchUserInfo(
                    h5Event.params?.getString("platform").toString()
                ) { result ->
                    val responseData = ResponseData(0, "", result)
                    bridgeContext.sendBridgeResult(h5Event, responseData)
                }
            }
            ACTION_ACCOUNT_USERINFO -> {
                val accountService = AccountService.getInstance()
                // A logged-out user gets code -1 with no data instead of a user object.
                if (accountService.isLogin) {
                    val jsonData = accountService.getService(JSONObject::class.java)
                    val token = accountService.token
                    // "nickname" is used when present, otherwise "username". Indexing an org.json
                    // object calls get, which throws JSONException when neither key exists.
                    val nickName =
                        if (jsonData.has("nickname")) jsonData["nickname"] else jsonData["username"]
                    jsonData.put("accessToken", token)
                    jsonData.put("nickName", nickName)
                    // jsonData is an org.json object, and the fastjson constructor below takes a
                    // Map. This conversion turns nested org.json values into Maps and Lists that
                    // fastjson can carry.
                    val map = toMap(jsonData)
                    val dataInfo = com.alibaba.fastjson.JSONObject(map)
                    val responseData = ResponseData(0, "", dataInfo)
                    bridgeContext.sendBridgeResult(h5Event, responseData)
                } else {
                    val responseData = ResponseData(-1, "", null)
                    bridgeContext.sendBridgeResult(h5Event, responseData)
                }
            }
        }
        AppMethodBeat.o(5518);
    }

    /**
     * These names are the action strings that the page sends and that onPrepare registers.
     */
    companion object {
        const val ACTION_GET_SOCIAL_BIND_LIST = "account_getSocialBindList"

        const val ACTION_BIND_SOCIAL = "account_bindSocial"

        const val ACTION_UNBIND_SOCIAL = "account_unbindSocial"

        const val ACTION_ACCOUNT_USERINFO = "account_userInfo"
    }
}
