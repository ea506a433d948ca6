/*
 * Downloads a gift icon into Glide's cache without showing it and stores the cached file's path in
 * SPCacheService under "bx_im_gift_icon_long". The path is written only in the success callback,
 * so a failed download just logs and leaves any earlier stored path in place. With no application
 * context the call does nothing.
 */
package com.bx.im.gift.base

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.log.LogUtil
import java.io.File

/**
 * Desc: 礼物icon缓存
 */
object GiftIconManager {
    /**
     * Returns right after submit; the download runs asynchronously and the path is saved later in
     * onResourceReady.
     */
    fun downloadAndSave(iconUrl: String) {
        AppMethodBeat.i(46600);
        // If EnvironmentService has no context, the download is skipped without logging.
        val context = EnvironmentService.getInstance().getContext() ?: run {
            AppMethodBeat.o(46600);
            return
        }
        Glide.with(context)
            .downloadOnly()
            .load(iconUrl)
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    AppMethodBeat.i(46594);
                    LogUtil.log("im gift icon download error msg = ${e?.message}")
                    AppMethodBeat.o(46594);
                    // Returning false lets Glide go on with its normal failure handling; the
                    // stored key is not touched.
                    return false
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    AppMethodBeat.i(46595);
                    LogUtil.log("im gift icon download success path = ${resource.path}")
                    // Each successful download overwrites the previous path under the same key.
                    SPCacheService.getInstance().put("bx_im_gift_icon_long", resource.path)
                    AppMethodBeat.o(46595);
                    return false
                }
            }).submit()
        AppMethodBeat.o(46600);
    }
}
