/*
 * Builds ordered lists of share targets, taking every item from YppShareService.getService(). The
 * five external platforms (wechatFriends, wechatMoment, qqFriends, qqZone, sinaWeibo) are added
 * only when the service returns an item and isPluginRegistered finds that same key in
 * ShareSingleton's registry; the friends and timeline items skip that check.
 * buildDefaultShareItems puts the friends item before platformItems, addTimelineAt inserts a
 * timeline item into that default list, and createShareItems follows caller-supplied keys. Nothing
 * is cached, so each call fetches the service and builds a new list.
 */
package com.velvatra.share.share.model.threepart

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.share.share.callback.YppShareService
import com.velvatra.share.share.common.ShareSingleton
import com.velvatra.share.share.model.ShareItemBean

object ThreePartDataCreator {
    /**
     * With isOnlyShowBxFriend true the result holds at most the friends item; otherwise it is the
     * friends item, when present, followed by platformItems. Example: friends item present and
     * only the two wechat plugins registered gives [friends, wechat friends, wechat moment].
     */
    @JvmStatic
    fun buildDefaultShareItems(isOnlyShowBxFriend: Boolean = false): MutableList<ShareItemBean> {
        AppMethodBeat.i(4898);
        val items: MutableList<ShareItemBean> = ArrayList()
        if (isOnlyShowBxFriend) {
            val bxFriends: ShareItemBean? = YppShareService.getService().getYppFriendsItem()
            if (bxFriends != null) {
                items.add(bxFriends)
            }
            AppMethodBeat.o(4898);
            return items
        }
        val bxFriends: ShareItemBean? = YppShareService.getService().getYppFriendsItem()
        if (bxFriends != null) {
            items.add(bxFriends)
        }
        // platformItems is a computed getter, so plugin registration is checked again on every
        // call.
        items.addAll(platformItems)
        AppMethodBeat.o(4898);
        return items
    }

    /**
     * Maps each key to its item in the caller's order; null entries and unknown keys are skipped,
     * and a repeated key adds the item again, so [qqZone, null, yppFriends, qqZone] yields [qzone,
     * friends, qzone] when qqZone is registered.
     */
    @JvmStatic
    fun createShareItems(shareContentList: List<String?>?): List<ShareItemBean> {
        AppMethodBeat.i(4904);
        val items: MutableList<ShareItemBean> = ArrayList()
        // A null or empty list returns an empty list without touching the service.
        if (shareContentList == null || shareContentList.isEmpty()) {
            AppMethodBeat.o(4904);
            return items
        }
        for (content in shareContentList) {
            // yppFriends and bxFriends are two accepted keys for the same friends item, which
            // needs no plugin registration.
            if (TextUtils.equals(content, "yppFriends") || TextUtils.equals(
                    content,
                    "bxFriends"
                )
            ) {
                val shareItemBean: ShareItemBean? = YppShareService.getService().getYppFriendsItem()
                if (shareItemBean != null) {
                    items.add(shareItemBean)
                }
            } else if (TextUtils.equals(content, "wechatFriends")) {
                val shareItemBean: ShareItemBean? = YppShareService.getService().getWechatItem()
                // The registry key checked is the same string as the content key.
                if (shareItemBean != null && isPluginRegistered("wechatFriends")) {
                    items.add(shareItemBean)
                }
            } else if (TextUtils.equals(content, "wechatMoment")) {
                val shareItemBean: ShareItemBean? = YppShareService.getService().getWechatMomentItem()
                if (shareItemBean != null && isPluginRegistered("wechatMoment")) {
                    items.add(shareItemBean)
                }
            } else if (TextUtils.equals(content, "qqFriends")) {
                val shareItemBean: ShareItemBean? = YppShareService.getService().getQqItem()
                if (shareItemBean != null && isPluginRegistered("qqFriends")) {
                    items.add(shareItemBean)
                }
            } else if (TextUtils.equals(content, "qqZone")) {
                val shareItemBean: ShareItemBean? = YppShareService.getService().getQzoneItem()
                if (shareItemBean != null && isPluginRegistered("qqZone")) {
                    items.add(shareItemBean)
                }
            } else if (TextUtils.equals(content, "sinaWeibo")) {
                val shareItemBean: ShareItemBean? = YppShareService.getService().getWeiboItem()
                if (shareItemBean != null && isPluginRegistered("sinaWeibo")) {
                    items.add(shareItemBean)
                }
            } else if (TextUtils.equals(content, "timeline")) {
                // timeline is included whenever the service returns an item, with no registration
                // check.
                val shareItemBean: ShareItemBean? = YppShareService.getService().getTimelineItem()
                if (shareItemBean != null) {
                    items.add(shareItemBean)
                }
            }
        }
        AppMethodBeat.o(4904);
        return items
    }

    /**
     * Inserts the timeline item only when index is below the default list's size, so index equal
     * to size does not append; for a 3-item default list, index 2 makes timeline the third of 4
     * items, while index 3 returns the list unchanged.
     */
    @JvmStatic
    fun addTimelineAt(index: Int): MutableList<ShareItemBean> {
        AppMethodBeat.i(4903);
        val result: MutableList<ShareItemBean> = buildDefaultShareItems(false)
        if (result.size > index) {
            val shareItemBean: ShareItemBean? = YppShareService.getService().getTimelineItem()
            if (shareItemBean != null) {
                result.add(index, shareItemBean)
            }
        }
        AppMethodBeat.o(4903);
        return result
    }

    /**
     * Fixed order wechat friends, wechat moment, qq friends, qq zone, weibo; each needs a non-null
     * service result and a registered plugin, and a fresh list is built on every access.
     */
    @JvmStatic
    val platformItems: List<ShareItemBean>
        get() {
            AppMethodBeat.i(4902);
            val items: MutableList<ShareItemBean> = ArrayList()
            val localWechatFriendsItem: ShareItemBean? = YppShareService.getService().getWechatItem()
            if (localWechatFriendsItem != null && isPluginRegistered("wechatFriends")) {
                items.add(localWechatFriendsItem)
            }
            val localWechatMomentItem: ShareItemBean? = YppShareService.getService().getWechatMomentItem()
            if (localWechatMomentItem != null && isPluginRegistered("wechatMoment")) {
                items.add(localWechatMomentItem)
            }
            val localQQFriendsItem: ShareItemBean? = YppShareService.getService().getQqItem()
            if (localQQFriendsItem != null && isPluginRegistered("qqFriends")) {
                items.add(localQQFriendsItem)
            }
            val localQQZoneItem: ShareItemBean? = YppShareService.getService().getQzoneItem()
            if (localQQZoneItem != null && isPluginRegistered("qqZone")) {
                items.add(localQQZoneItem)
            }
            val localWeiboItem: ShareItemBean? = YppShareService.getService().getWeiboItem()
            if (localWeiboItem != null && isPluginRegistered("sinaWeibo")) {
                items.add(localWeiboItem)
            }
            AppMethodBeat.o(4902);
            return items
        }


    /**
     * True only when content equals one of the five platform keys; null, the friends keys and
     * timeline give false, so qqZone is true and timeline false.
     */
    @JvmStatic
    fun isSharePlatform(content: String?): Boolean {
        AppMethodBeat.i(4897);
        val platformContentList: MutableList<String> = ArrayList()
        platformContentList.add("wechatFriends")
        platformContentList.add("wechatMoment")
        platformContentList.add("qqFriends")
        platformContentList.add("qqZone")
        platformContentList.add("sinaWeibo")
        val filterPlatform: MutableCollection<String> = ArrayList<String>()
        for (platformName: String in platformContentList) {
            if (TextUtils.equals(content, platformName)) {
                filterPlatform.add(platformName)
            }
        }
        val result = !filterPlatform.isEmpty()
        AppMethodBeat.o(4897);
        return result
    }

    /**
     * 判断插件是否已注册
     *
     * @param pluginName 插件name常量
     * @return true for registered, false for not registered
     */
    fun isPluginRegistered(pluginName: String?): Boolean {
        AppMethodBeat.i(4901);
        val pluginRegistry = ShareSingleton.getInstance().registry
        // Registration means only that metaInfos holds the name as a key; the stored value is not
        // inspected.
        val isRegister = pluginRegistry.metaInfos.containsKey(pluginName)
        AppMethodBeat.o(4901);
        return isRegister
    }
}
