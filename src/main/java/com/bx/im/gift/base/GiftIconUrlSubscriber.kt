/*
 * Handles the result of an icon-URL request: a null or empty URL removes the cached icon path, and
 * any other URL starts GiftIconManager's download, which saves the path under the same key once
 * the file is ready.
 */
package com.bx.im.gift.base

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.log.LogUtil

/**
 * Desc: 礼物icon地址回调，地址为空时清除缓存，否则下载并缓存icon
 */
class GiftIconUrlSubscriber : ResultSubscriber<String?>() {
    override fun onSuccesses(t: String?) {
        AppMethodBeat.i(46598);
        onIconUrlLoaded(t)
        AppMethodBeat.o(46598);
    }

    fun onIconUrlLoaded(iconUrl: String?) {
        AppMethodBeat.i(46597);
        // The base success handling runs here, so callers that use onIconUrlLoaded directly get
        // the same handling as onSuccesses.
        super.onSuccesses(iconUrl)
        LogUtil.log("im gift icon iconUrl = $iconUrl")
        if (TextUtils.isEmpty(iconUrl)) {
            SPCacheService.getInstance().remove("bx_im_gift_icon_long")
        } else {
            iconUrl?.let { GiftIconManager.downloadAndSave(it) }
        }
        AppMethodBeat.o(46597);
    }
}
