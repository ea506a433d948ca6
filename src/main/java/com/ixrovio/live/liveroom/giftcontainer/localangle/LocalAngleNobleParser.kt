/*
 * Turns one local noble-event JSON object into chat-room messages: each integer in msgTypeArray
 * selects one message type, built from the shared userInfo, receiveUserInfo and top-level fields
 * of the same object. Type 11481 yields a NobilitySpecialMessage, 11474 a NobilityOpenMessage and
 * 11475 a NobilityOpenChatMessage, in array order. String lists go through JsonUtil with a
 * TypeToken, while labelList goes through this class's own Gson via parseLabelList and fromJson.
 * Any throwable stops parsing and returns whatever was already collected.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.NobilityOpenMessage
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.localangle.BaseLocalAngleMsgParser
import com.ixrovio.baselive.user.model.LabelList
import com.velvatra.util.base.JsonUtil

class LocalAngleNobleParser : BaseLocalAngleMsgParser<JSONObject>() {
    /**
     * Results keep msgTypeArray order, one message per recognised code.
     */
    override fun parse(data: JSONObject): List<AbsCRoomMessage> {
        val metaList = mutableListOf<AbsCRoomMessage>()
        try {
            // Missing user objects stay null, so the fields read from them below become null
            // instead of failing.
            val userInfo: JSONObject? = data.getJSONObject("userInfo")
            val receiveUserInfo: JSONObject? = data.getJSONObject("receiveUserInfo")
            val msgTypeArray: JSONArray? = data.getJSONArray("msgTypeArray")

            // A missing msgTypeArray makes !! throw, which the catch turns into an empty list.
            for (msgType in msgTypeArray!!) {
                // Only Int entries count; for example a string "11481" in the array is skipped.
                if (msgType is Int) {
                    val msgTypeInt = msgType
                    // Unknown codes add nothing, and a repeated code adds a second message built
                    // from the same data.
                    when (msgTypeInt) {
                        11481 -> {
                            val courtNobilitySpecial = NobilitySpecialMessage()
                            // localTime records the device time at which this event was parsed.
                            courtNobilitySpecial.localTime = System.currentTimeMillis()

                            // The JSON array is reserialized and parsed into List<String>; when
                            // the key is absent mp4List is left unset.
                            data.getJSONArray("mp4List")?.let {
                                courtNobilitySpecial.mp4List =
                                    JsonUtil.fromJson(it.toString(), object :
                                        TypeToken<List<String>>() {}.type)
                            }
                            data.getJSONArray("md5List")?.let {
                                courtNobilitySpecial.md5List =
                                    JsonUtil.fromJson(it.toString(), object :
                                        TypeToken<List<String>>() {}.type)
                            }
                            courtNobilitySpecial.uid = userInfo?.getString("uid")
                            // getIntValue yields 0 when the key is missing, so absent levels read
                            // as 0.
                            courtNobilitySpecial.nobleLevel =
                                data.getIntValue("nobleLevel")

                            courtNobilitySpecial.trickLevel =
                                data.getIntValue("trickLevel")
                            metaList.add(courtNobilitySpecial)
                        }
                        11474 -> {
                            val courtNobilityOpen = NobilityOpenMessage()
                            courtNobilityOpen.localTime = System.currentTimeMillis()
                            courtNobilityOpen.avatar = userInfo?.getString("avatar")
                            courtNobilityOpen.username = userInfo?.getString("username")
                            courtNobilityOpen.uid = userInfo?.getString("uid")
                            courtNobilityOpen.receiveName =
                                receiveUserInfo?.getString("username")

                            courtNobilityOpen.openType =
                                data.getIntValue("openType")
                            // The payload key scheme fills schemeUrl here but scheme on the chat
                            // message below.
                            courtNobilityOpen.schemeUrl = data.getString("scheme")
                            courtNobilityOpen.nobleName = data.getString("nobleName")
                            courtNobilityOpen.liveRoomId = data.getString("liveRoomId")
                            courtNobilityOpen.background = data.getString("background")
                            courtNobilityOpen.nobleIcon = data.getString("nobleIcon")
                            courtNobilityOpen.nobleLevel =
                                data.getIntValue("nobleLevel")

                            courtNobilityOpen.topCategoryId =
                                data.getString("topCategoryId")
                            courtNobilityOpen.backgroundMd5 =
                                data.getString("backgroundMd5")
                            // getLongValue likewise gives 0 for a missing stayTime.
                            courtNobilityOpen.stayTime = data.getLongValue("stayTime")

                            data.getJSONArray("mp4List")?.let {
                                courtNobilityOpen.mp4List =
                                    JsonUtil.fromJson(it.toString(), object :
                                        TypeToken<List<String>>() {}.type)
                            }
                            data.getJSONArray("md5List")?.let {
                                courtNobilityOpen.md5List =
                                    JsonUtil.fromJson(it.toString(), object :
                                        TypeToken<List<String>>() {}.type)
                            }

                            metaList.add(courtNobilityOpen)
                        }
                        11475 -> {
                            val nobilityOpenChatMessage = NobilityOpenChatMessage()
                            nobilityOpenChatMessage.uid = userInfo?.getString("uid")
                            nobilityOpenChatMessage.avatar = userInfo?.getString("avatar")
                            nobilityOpenChatMessage.username = userInfo?.getString("username")
                            nobilityOpenChatMessage.receiveUid = receiveUserInfo?.getString("uid")
                            nobilityOpenChatMessage.receiveName =
                                receiveUserInfo?.getString("username")

                            nobilityOpenChatMessage.openType = data.getIntValue("openType")
                            nobilityOpenChatMessage.scheme = data.getString("scheme")
                            nobilityOpenChatMessage.nobleName = data.getString("nobleName")
                            nobilityOpenChatMessage.liveRoomId = data.getString("liveRoomId")
                            nobilityOpenChatMessage.nobleLevel = data.getIntValue("nobleLevel")

                            // labelList is parsed with Gson rather than fastjson; a malformed
                            // value throws and is caught below, so this message and any later
                            // types are dropped.
                            nobilityOpenChatMessage.labelList =
                                parseLabelList(data)
                            metaList.add(nobilityOpenChatMessage)
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            // a parse failure keeps the messages collected so far
        }

        return metaList
    }

    /**
     * 解析LabelList
     * */
    fun parseLabelList(data: JSONObject): LabelList? {
        // getString gives the stored labelList value as text, so a nested object arrives as its
        // JSON string.
        val labelListJson: String? = data.getString("labelList")
        return labelListJson?.let {
            // This return leaves the method directly; a missing key makes let skip and the result
            // null.
            return fromJson(it, LabelList::class.java)
        }
    }

    /**
     * One Gson instance is reused for every fromJson call on this parser.
     */
    private val gson: Gson = Gson()
    /**
     * A null json string gives null; text not matching clazz throws from Gson.
     */
    fun <T> fromJson(json: String?, clazz: Class<T>?): T? {
        return gson.fromJson(json, clazz)
    }
}
