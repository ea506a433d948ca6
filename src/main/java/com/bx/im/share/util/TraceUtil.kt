/*
 * Picks the share-tracking type from an extras bundle. A mention flag wins and gives content;
 * otherwise a ShareContentModel under ypp_share with type 100 gives card; anything else gives
 * share.
 */
package com.bx.im.share.util

import android.os.Bundle
import com.bx.repository.model.wywk.ShareContentModel
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 获取分享埋点类型：content、card 或 share
 */
object TraceUtil {
    fun getShareType(bundle: Bundle?): String {
        AppMethodBeat.i(49770)
        var shareContent: ShareContentModel? = null
        var shareType = "share"
        val serializable = bundle?.getSerializable("ypp_share")
        if (serializable is ShareContentModel) {
            shareContent = serializable
        }
        // Either key spelling counts. A null bundle matches nothing and yields share, while
        // is_mention_friend true with type 100 still yields content.
        if (bundle?.getBoolean("is_mention_friend", false) == true || bundle?.getBoolean(
                "isMentionFriend",
                false
            ) == true) {
            shareType = "content"
        } else if (shareContent != null && shareContent.type == 100) {
            shareType = "card"
        }
        AppMethodBeat.o(49770)
        return shareType
    }
}
