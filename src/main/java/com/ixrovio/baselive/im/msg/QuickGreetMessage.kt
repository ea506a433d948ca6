/*
 * Parses a greeting message into a button text, a scene number and a list of users, and joins the
 * users' names into one display string. getMultiUserName reads userList, so parseData has to run
 * first; until then the list is null and the joined name is an empty string. needFilter reports
 * true whatever the fields hold.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil
import org.apache.commons.lang3.text.StrBuilder

class QuickGreetMessage : AbsCRoomMessage(10320) {

    /** 按钮文字 **/
    var buttonText: String? = null

    var scene: Int? = null

    var userList: List<UserBean>? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8393, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18033)
        super.parseData(data)
        // Every read happens in one try block and any failure is swallowed. Fields set before the
        // failing step keep their new values, and later fields keep their old ones.
        try {
            buttonText = data.getString("buttonText")
            // getIntValue gives 0 for a missing key, so scene is not null once this line has run.
            scene = data.getIntValue("scene")
            data.getJSONArray("users")?.let { array ->
                userList = JsonUtil.fromJson(array.toString(), object : TypeReference<List<UserBean>>() {}.type) as List<UserBean>?
            }
        } catch (e: Throwable) {
            // parse failures are ignored
        }
        AppMethodBeat.o(18033)
    }

    /**
     * Joins the non-empty names with '、' and strips the last separator. Names A, empty and B give
     * "A、B", and a null or empty list gives "".
     */
    fun getMultiUserName(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8393, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(18034)
        val sb = StrBuilder()
        userList?.forEach {
            if (!TextUtils.isEmpty(it.userName.orEmpty())) {
                sb.append(it.userName.orEmpty())
                sb.append('、')
            }
        }
        val returnStr = sb.build().removeSuffix("、")
        AppMethodBeat.o(18034)
        return returnStr
    }

    override fun needFilter(): Boolean {
        return true
    }
}
