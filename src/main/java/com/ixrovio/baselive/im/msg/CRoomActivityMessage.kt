/*
 * Activity notice of type 11411 that may name one receiving user (toUid) and one user it is hidden
 * from (invisibleUid). parseData also turns the HTML content into danmuText when barrageVisible is
 * set. needFilter decides from these two ids and the current user.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.richtext.HtmlParser

class CRoomActivityMessage : AbsCRoomMessage(11411) {

    var clickUrl: String? = ""

   var scheme: String? = ""

    var barrageVisible = false

    var invisibleUid: String? = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("toUid")
        // content holds the raw string here, which is why it is cast back to String for the HTML
        // parse.
        content = data.getString("content")
        clickUrl = data.getString("clickUrl")
        scheme = data.getString("scheme")
        barrageVisible = data.getBooleanValue("barrageVisible")
        invisibleUid = data.getString("invisibleUid")
        if (barrageVisible) {
            // The tag handler returns false for every tag.
            danmuText = HtmlParser.fromHtml(content as String?, null) { opentag, tag, output, xmlReader -> false }
        }
    }

    override fun needFilter(): Boolean {
        // With neither id set, the message is never filtered.
        if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(invisibleUid)) {
            return false
        }

        // invisibleUid wins over toUid: if the current user is invisibleUid, this returns true
        // even when toUid names that user. Otherwise it returns true only when toUid is set and
        // names someone else.
        if (!TextUtils.isEmpty(invisibleUid) && LiveUserManager.getInstance().isCurrentUser(invisibleUid)) {
            return true
        }

        return !TextUtils.isEmpty(uid) && !LiveUserManager.getInstance().isCurrentUser(uid)
    }

    override fun needBarrageBorder(): Boolean {
        return false
    }

    override fun getItemType(): Int {
        return 3
    }

}
