/*
 * Glide request listener that reports failed image loads to Soraka and to the log, tagged with the
 * scene, event and reason given at construction, and otherwise leaves Glide's behavior unchanged.
 */
package com.ixrovio.basemoments.listener

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * description:中间层用于监听 glide 加载失败的异常信息并上报
 */
class GlideMonitorRequestListener(private val scene: String, private val event: String, private val reason: String) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        AppMethodBeat.i(32324);
        // The stack trace of the GlideException goes into the detail text of both the report and
        // the log line.
        Soraka.error(scene, event, reason, "具体错误信息： ${ExceptionUtils.getStackTrace(e)}")
        LogUtil.e("scene:$scene,event:$event,reason:$reason,content:${ExceptionUtils.getStackTrace(e)}")
        AppMethodBeat.o(32324);
        // Returning false tells Glide the failure is not consumed, so the target still gets its
        // normal failure handling, such as an error drawable.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                 dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Likewise, false lets Glide deliver the loaded resource to the target as usual.
        return false
    }
}
