/*
 * Routes for message paths are caught before navigation and handled here. preIntercept looks up
 * the postcard path in a table of InterceptorStrategy entries and fills missing extras, either
 * through the strategy's own paramsHandler or through fixParams, which reads typed URI query
 * values and defaults. It then calls the strategy handler and returns the handler's Boolean. Most
 * handlers reopen the request as the "/briralio/container" route, passing a page name and the
 * extras as JSON, and post that work to the main thread. The companion object builds the same
 * container routes and scheme URLs for direct callers.
 */
package com.bx.im.utils

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.TextUtils
import com.bx.baseim.IMActivity
import com.bx.baseim.util.IMSorakaLogger
import com.bx.core.route.IPreInterceptor
import com.bx.core.service.AppDefines
import com.bx.im.repository.model.BXRedPacketDialogInfo
import com.bx.im.repository.model.UserId
import com.bx.im.team.TeamManager
import com.bx.im.ui.OpenGiftPanelEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus

class IMRouterInterceptor : IPreInterceptor {

    /**
     * The same key is read by the message-page handler and listed in settingStrategy's params, so
     * both look for the token under one name.
     */
    private val tokenKey = "userToken"

    /**
     * Created on first use and bound to the main looper, so posted navigations run on the main
     * thread whatever thread preIntercept is called on.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Returns true at once and leaves the navigation for later: the container page opens after
     * this call has returned, using the postcard's extras converted by bundleToJson. This handler
     * never navigates to the postcard's own destination.
     */
    private val commonInterceptHandler = { replaceName: String, postcard: Postcard ->
        mainHandler.post {
            openPage(replaceName, postcard.extras)
        }
        true
    }

    /**
     * Needs at least two activities. reverseList[0] is the last entry of the lifecycle list and
     * reverseList[1] the entry before it. Example: list [Main, Chat (IMActivity, token "a"),
     * Profile] reversed is [Profile, Chat, Main]. With a target token "a", Profile is finished and
     * true is returned. In every other case false is returned.
     */
    private val messageInterceptHandler = { _: String, postcard: Postcard ->
        val list = AppLifecycleManager.getInstance().activities
        var handle = false
        if (list != null && list.size > 1) {
            val reverseList = list.reversed()
            val activity = reverseList[1]
            if (activity is IMActivity) {
                activity.token?.let { token ->
                    if (token.isNotEmpty()) {
                        // Extras come first, and an empty string there counts as absent. Otherwise
                        // the first URI query parameter named tokenKey is used. If neither has a
                        // value, targetToken stays null.
                        val targetToken = postcard.extras?.getString(tokenKey, null).takeIf {
                            it.isNullOrEmpty().not()
                        } ?: postcard.uri?.let { uri ->
                            TextUtils.splitQueryParameters(uri)?.firstNotNullOfOrNull {
                                if (it.key == tokenKey) {
                                    it.value
                                } else {
                                    null
                                }
                            }
                        }

                        // The activity token is known to be non-empty here, so a null or missing
                        // target token never matches.
                        val needFinish = activity.token == targetToken
                        if (needFinish) {
                            // Finishing happens only if the top activity isn't already finishing
                            // or destroyed, and only then does the handler report true. The gift
                            // event below is posted on any token match, even when nothing was
                            // finished.
                            if (reverseList[0].isFinishing.not() && reverseList[0].isDestroyed.not()) {
                                reverseList[0].finish()
                                handle = true
                            }

                            postGiftPanelEvent(postcard)
                        }
                    }
                }
            }
        }

        handle
    }

    private val searchResultMoreInterceptor = { replaceName: String, postcard: Postcard ->
        mainHandler.post {
            // The Briralio panel expects "keyword", so "searchKey" is renamed in the JSON, matching
            // openSearchResultMore.
            val json = bundleToJson(postcard.extras, mapOf("searchKey" to "keyword"))
            // Navigates directly rather than through openPage, because openPage's bundleToJson
            // call takes no rename map.
            navigateBriralioPage(replaceName, json)
        }
        true
    }

    /**
     * Runs synchronously on the calling thread, unlike the posted handlers, and always returns
     * true.
     */
    private val createGroupInterceptHandler = { _: String, postcard: Postcard ->
        TeamManager.fastCreateTeam(postcard.extras)
        true
    }

    /**
     * Returns true whenever the URI has any query parameters, which makes preIntercept skip
     * fixParams for this strategy. It returns false when there is no URI or no parameters. A key
     * already present in extras is never overwritten.
     */
    private val createGroupParamsInterceptHandler = { postcard: Postcard ->
        val uri = postcard.uri
        if (uri != null) {
            val param = TextUtils.splitQueryParameters(uri)
            if (param.isNotEmpty()) {
                if (postcard.extras.get("type") == null && param["type"].isNullOrEmpty().not()) {
                    // A non-numeric value falls back to 0. For example "type=abc" stores 0.
                    postcard.withInt("type", param["type"]?.toIntOrNull() ?: 0)
                }
                if (postcard.extras.get("closeCurrentPage") == null && param["closeCurrentPage"].isNullOrEmpty().not()) {
                    // Kotlin's toBoolean is true only for "true", ignoring case. Any other text,
                    // such as "1", stores false.
                    postcard.withBoolean("closeCurrentPage", param["closeCurrentPage"]?.toBoolean() ?: false)
                }
                if (postcard.extras.get("uIdList") == null && param["uIdList"].isNullOrEmpty().not()) {
                    param["uIdList"]?.let { uidListString ->
                        if (uidListString.isNotEmpty()) {
                            var uidList: ArrayList<String>? = null

                            try {
                                // The first attempt treats the value as a list of UserId objects
                                // and keeps the non-null uids. For example
                                // [{"uid":"1"},{"uid":null}] gives ["1"].
                                val userIdList: List<UserId>? = JsonUtil.fromJson(uidListString, object : TypeToken<List<UserId>?>() {}.type) as List<UserId>?
                                if (!userIdList.isNullOrEmpty()) {
                                    uidList = ArrayList(userIdList.mapNotNull { it.uid })
                                }
                            } catch (e: Exception) {
                                // ignore
                            }

                            // The fallback is a plain string array such as ["1","2"]. Parse errors
                            // from both attempts are swallowed.
                            if (uidList == null) {
                                try {
                                    uidList = JsonUtil.fromJson(uidListString, object: TypeToken<List<String>?>() {}.type) as ArrayList<String>?
                                } catch (e: Exception) {
                                    // ignore
                                }
                            }

                            // If neither parse produced ids, "uIdList" is left unset rather than
                            // stored empty.
                            if (uidList.isNullOrEmpty().not()) {
                                postcard.withStringArrayList("uIdList", uidList)
                            }
                        }
                    }
                }

                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * path is the lookup key. replaceName is the container page name passed to the handler. params
     * maps each extra key to its TypeKind and default for fixParams. When paramsHandler returns
     * true, it replaces fixParams.
     */
    data class InterceptorStrategy(
        val path: String,
        val replaceName: String,
        val handler: (String, Postcard) -> Boolean,
        val params: Map<String, Pair<TypeKind, Any?>>? = null,
        val paramsHandler: ((Postcard) -> Boolean)? = null
    )

    /**
     * The page name is empty because messageInterceptHandler ignores its first argument.
     */
    private val messagePageStrategy =
        InterceptorStrategy("/message/messagePage", "", messageInterceptHandler)

    private val fastCreateGroupStrategy =
        InterceptorStrategy("/message/fastCreateGroup",
            "",
            createGroupInterceptHandler,
            paramsHandler = createGroupParamsInterceptHandler)

    private val searchResultStrategy = InterceptorStrategy("/message/searchResult",
        "BXMessageSearch_BXMessageSearchMorePanel",
        searchResultMoreInterceptor,
        mapOf(
            "searchKey" to Pair(TypeKind.STRING, ""),
            "type" to Pair(TypeKind.STRING, "")
        ))

    private val groupChatPlacardPreviewStrategy = InterceptorStrategy("/message/groupChatPlacardPreview",
        "BXGroupMessage_BXGroupNoticePreviewPanel",
        commonInterceptHandler,
        mapOf("groupId" to Pair(TypeKind.STRING, "")))

    private val groupChatSetInfoStrategy = InterceptorStrategy("/message/groupChatSetInfo",
        "BXGroupMessage_BXGroupInfoModularPanel",
        commonInterceptHandler,
        mapOf("groupId" to Pair(TypeKind.STRING, "")))

    private val settingStrategy = InterceptorStrategy("/message/setting",
        "BXGroupMessage_BXMessageSettingPanel",
        commonInterceptHandler,
        mapOf(
            tokenKey to Pair(TypeKind.STRING, ""),
            "toUid" to Pair(TypeKind.STRING, "")
        ))

    /**
     * Each default is used only when a key is missing from both the extras and the URI query.
     */
    private val groupDetailStrategy = InterceptorStrategy("/message/groupDetail",
        "BXGroupMessage_BXGroupInviteModularPanel",
        commonInterceptHandler,
        mapOf(
            "groupId" to Pair(TypeKind.STRING, ""),
            "inviteUUID" to Pair(TypeKind.STRING, ""),
            "fromUid" to Pair(TypeKind.STRING, ""),
            "shareChannel" to Pair(TypeKind.INT, 4)
        ))

    private val createGroupStrategy = InterceptorStrategy("/message/createGroup",
        "BXGroupMessage_BXCreateGroupPanel",
        commonInterceptHandler,
        mapOf(
            "maxMemberNum" to Pair(TypeKind.INT, 5),
            "chatUserAccid" to Pair(TypeKind.STRING, ""),
            "chatUserUid" to Pair(TypeKind.STRING, ""),
            "chatAvatar" to Pair(TypeKind.STRING, "")
        ))

    private val gameTeamNoticeStrategy = InterceptorStrategy("/message/gameTeamNotice",
        "BXGroupMessage_GameTeamNotificationPanel",
        commonInterceptHandler)

    /**
     * Built lazily from the strategy fields. Adding a route means adding its strategy to this
     * list.
     */
    private val strategyList by lazy {
        listOf(
            messagePageStrategy,
            fastCreateGroupStrategy,
            searchResultStrategy,
            groupChatPlacardPreviewStrategy,
            groupChatSetInfoStrategy,
            settingStrategy,
            groupDetailStrategy,
            createGroupStrategy,
            gameTeamNoticeStrategy
        )
    }

    /**
     * associateBy keeps the last strategy for a repeated path, so each path should appear once in
     * the list.
     */
    private val strategyMap by lazy { strategyList.associateBy { it.path } }

    /**
     * A null path, or a path with no strategy, returns false without touching the postcard.
     */
    override fun preIntercept(postcard: Postcard): Boolean {
        val path = postcard.path ?: return false
        strategyMap[path]?.let { strategy ->
            val hasHandleParams = strategy.paramsHandler?.invoke(postcard) ?: false
            if (!hasHandleParams) {
                strategy.params?.let { fixParams(it, postcard) }
            }
            // The postcard has already been filled in at this point, so handlers read complete
            // extras.
            return strategy.handler(strategy.replaceName, postcard)
        } ?: return false
    }

    /**
     * Does nothing when the postcard has no URI, so defaults are not applied then either. Only
     * keys absent from extras are written. A URI value is parsed as its TypeKind. The default is
     * used only when the URI lacks the key and the default has the matching type. Example for
     * maxMemberNum (INT, 5): "maxMemberNum=8" stores 8, and no parameter stores 5.
     * "maxMemberNum=x" throws and is logged, and the key stays unset because the default is not
     * used then.
     */
    private fun fixParams(paramsMap: Map<String, Pair<TypeKind, Any?>>, postcard: Postcard) {
        postcard.uri?.let { uri ->
            val params = TextUtils.splitQueryParameters(uri)
            paramsMap.forEach {
                if (postcard.extras.get(it.key) == null) {
                    val dataFromUri = params[it.key]
                    val defaultValue = it.value.second

                    try {
                        // STRING, and every kind not listed, takes the raw URI text or the
                        // default's toString. A null default with no URI value writes nothing.
                        when (it.value.first) {
                            TypeKind.BOOLEAN -> {
                                (dataFromUri?.toBoolean() ?: defaultValue.takeIf { defaultValue is Boolean } as Boolean?)?.let { booleanValue ->
                                    postcard.withBoolean(it.key, booleanValue)
                                }
                            }

                            TypeKind.SHORT -> {
                                (dataFromUri?.toShort() ?: defaultValue.takeIf { defaultValue is Short } as Short?)?.let { shortValue ->
                                    postcard.withShort(it.key, shortValue)
                                }
                            }

                            TypeKind.INT -> {
                                (dataFromUri?.toInt() ?: defaultValue.takeIf { defaultValue is Int } as Int?)?.let { intValue ->
                                    postcard.withInt(it.key, intValue)
                                }
                            }

                            TypeKind.LONG -> {
                                (dataFromUri?.toLong() ?: defaultValue.takeIf { defaultValue is Long } as Long?)?.let { longValue ->
                                    postcard.withLong(it.key, longValue)
                                }
                            }

                            TypeKind.FLOAT -> {
                                (dataFromUri?.toFloat() ?: defaultValue.takeIf { defaultValue is Float } as Float?)?.let { floatValue ->
                                    postcard.withFloat(it.key, floatValue)
                                }
                            }

                            TypeKind.DOUBLE -> {
                                (dataFromUri?.toDouble() ?: defaultValue.takeIf { defaultValue is Double } as Double?)?.let { doubleValue ->
                                    postcard.withDouble(it.key, doubleValue)
                                }
                            }

                            TypeKind.BYTE -> {
                                (dataFromUri?.toByte() ?: defaultValue.takeIf { defaultValue is Byte } as Byte?)?.let { byteValue ->
                                    postcard.withByte(it.key, byteValue)
                                }
                            }

                            else -> {
                                (dataFromUri ?: defaultValue?.toString())?.let { stringValue ->
                                    postcard.withString(it.key, stringValue)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure affects only this key; forEach goes on with the remaining
                        // entries.
                        IMSorakaLogger.logEvent(IMSorakaLogger.routerLog, "fixParams Error:${it.key} , value:${dataFromUri}")
                        LogUtil.d("IMRouterInterceptor fixParams Error:${it.key} , value:${dataFromUri}")
                    }
                }
            }
        }
    }

    /**
     * Extras are read first. Only when giftTabId is null or empty are all three values re-read
     * from the URI, overwriting the extras values.
     */
    private fun postGiftPanelEvent(postcard: Postcard) {
        var giftTabId = postcard.extras?.getString("giftTabId", null)
        var isCallGift = postcard.extras?.getBoolean("callGift", false) ?: false
        var callType = postcard.extras?.getInt("callType", 0) ?: 0

        if (giftTabId.isNullOrEmpty()) {
            postcard.uri?.let {
                try {
                    giftTabId = it.getQueryParameter("giftTabId")
                    // Android's getBooleanQueryParameter gives false for "false" or "0", ignoring
                    // case, and true for any other present value.
                    isCallGift = it.getBooleanQueryParameter("callGift", false)
                    // A non-numeric callType throws here. The giftTabId and callGift values
                    // already taken from the URI are kept, and callType keeps its extras value.
                    callType = it.getQueryParameter("callType")?.toInt() ?: 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e("解析Message参数异常：$e")
                }
            }
        }

        // Nothing is posted unless the call-gift flag ended up true.
        if (isCallGift) {
            EventBus.getDefault().post(OpenGiftPanelEvent(giftTabId, isCallGift, callType))
        }
    }

    companion object {
        /**
         * The page name is appended unencoded, and only the JSON is URL-encoded. Example: page "P"
         * with {"a":1} gives the scheme link, then "P&hideNavBar=1&extra=%7B%22a%22%3A1%7D".
         */
        fun buildBriralioUrl(pageName: String, params: JsonObject?): String {
            val url = StringBuilder(AppDefines.getSchemeLink("/briralio/container?bundle="))
            url.append(pageName)
            url.append("&hideNavBar=1")
            if (params != null) {
                url.append("&extra=").append(URLEncoder.encode(params.toString(), "UTF-8"))
            }
            return url.toString()
        }

        fun buildFollowDoingUrl(navTitle: String?): String {
            val params = JsonObject().apply {
                addProperty("navTitle", navTitle ?: "")
            }
            return buildBriralioUrl("BXGroupMessage_BXMessageFollowDoingListPanel", params)
        }


        /**
         * An empty bundle returns null, not "{}", so callers like navigateBriralioPage then omit
         * the extra. Null values and non-primitive values are skipped, and keys are renamed
         * through replaceMap. Example: {searchKey:"x", type:"", n:3} with searchKey→keyword gives
         * {"keyword":"x","type":"","n":3}.
         */
        fun bundleToJson(data: Bundle?, replaceMap: Map<String, String>? = null): String? {
            if (data == null) return null

            // 过滤空键集合
            val sets = data.keySet()
            if (sets.isNullOrEmpty()) return null

            // Bundle 中可能有嵌套新的Bundle节点或者数组，这里暂时不处理
            val json = JsonObject()
            for (key in sets) {
                val value = data.get(key) ?: continue
                val replaceKey = replaceMap?.get(key) ?: key
                when (value) {
                    is Boolean -> json.addProperty(replaceKey, value)
                    is Char -> json.addProperty(replaceKey, value)
                    is Number -> json.addProperty(replaceKey, value)
                    is String -> json.addProperty(replaceKey, value)
                    else -> {}
                }
            }

            return json.toString()
        }

        fun openPage(briralioPageName: String, extras: Bundle?) {
            navigateBriralioPage(briralioPageName, bundleToJson(extras))
        }

        fun openBriralioPageWithJson(briralioPageName: String, extras: JsonObject?) {
            navigateBriralioPage(briralioPageName, extras?.toString())
        }

        /**
         * Builds the same container route as buildBriralioUrl, but through ARouter extras. A null
         * or empty extras string adds no "extra" entry.
         */
        fun navigateBriralioPage(briralioPageName: String, extras: String?) {
            val postcard = ARouter.getInstance().build("/briralio/container")
                .withString("bundle", briralioPageName)
                .withInt("hideNavBar", 1)

            extras.takeIf { it.isNullOrEmpty().not() }?.let { postcard.withString("extra", it) }

            postcard.navigation()
        }

        fun openGroupNoticePreview(groupId: String?) {
            val extras = Bundle()
            extras.putString("groupId", groupId ?: "")

            openPage("BXGroupMessage_BXGroupNoticePreviewPanel", extras)
        }

        fun openGroupInfo(groupId: String?) {
            val extras = Bundle()
            extras.putString("groupId", groupId ?: "")

            openPage("BXGroupMessage_BXGroupInfoModularPanel", extras)
        }

        fun openGroupAtPanel(groupId: String?) {
            val params = JsonObject().apply {
                addProperty("groupId", groupId ?: "")
            }
            navigateBriralioPage("BXGroupMessage_BXGroupAtAtSomeOnePanel", params.toString())
        }

        /**
         * Unlike the other openers, which substitute "", an empty group id logs and skips
         * navigation.
         */
        fun openGroupRedPacketSend(groupId: String?) {
            if (groupId.isNullOrEmpty()) {
                LogUtil.d("naviToGroupRedPacketSendPage groupId:$groupId isNullOrEmpty")
                return
            }

            val params = JsonObject().apply {
                addProperty("groupId", groupId)
            }
            navigateBriralioPage("BXGroupMessage_BXGroupRedPacketSendPanel", params.toString())
        }

        fun openRedPacketOpen(dialogInfo: BXRedPacketDialogInfo) {
            navigateBriralioPage("BXGroupMessage_BXGroupRedPacketOpenPanel", JsonUtil.toJson(dialogInfo))
        }

        /**
         * Uses the dialog variant of the container route and returns the navigation result cast to
         * DialogFragment instead of showing it.
         */
        fun getRedPacketOpenDialog(dialogInfo: BXRedPacketDialogInfo) = ARouter.getInstance()
            .build("/briralio/container/dialog")
            .withString("bundle", "BXGroupMessage_BXGroupRedPacketOpenPanel")
            .withInt("hideNavBar", 1)
            .withString("extra", JsonUtil.toJson(dialogInfo))
            .navigation() as DialogFragment

        /**
         * Mirrors searchResultStrategy, including the rename to "keyword". The type value is sent
         * as a string, as that strategy declares it.
         */
        fun openSearchResultMore(searchKey: String?, type: String?) {
            val extras = Bundle()
            extras.putString("searchKey", searchKey ?: "")
            extras.putString("type", type ?: "")

            navigateBriralioPage("BXMessageSearch_BXMessageSearchMorePanel", bundleToJson(extras, mapOf("searchKey" to "keyword")))
        }

        /**
         * roleType is added as a JSON number, while a null groupId becomes "".
         */
        fun openUserRoomPanel(groupId: String?, roleType: Int) {
            val params = JsonObject().apply {
                addProperty("groupId", groupId ?: "")
                addProperty("roleType", roleType)
            }
            openBriralioPageWithJson("BXGroupMessage_BXUserRoomPanel", params)
        }
    }
}
