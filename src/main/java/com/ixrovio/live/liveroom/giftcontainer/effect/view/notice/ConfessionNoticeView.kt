/*
 * Renders a confession banner. getImagePath exposes the current notice's background image, and
 * showNotice turns a given file path into a nine-patch background, sizes the view for the current
 * orientation and fills in the text. If decoding fails, the banner is skipped and nextBlock is
 * invoked so the next notice can run. updateVertical and showNotice both reapply the width, and
 * onHidden clears the background again.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.MarqueeRichView
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.img.NinePatchBuilder

internal class ConfessionNoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(54630)
        // The layout is inflated with this view as parent, so the ids looked up later resolve
        // within it.
        View.inflate(context, R.layout.live_confession_notice_layout, this)
        moveOffscreen()
        AppMethodBeat.o(54630)
    }

    override fun updateVertical(vertical: Boolean) {
        AppMethodBeat.i(54624)
        super.updateVertical(vertical)
        // resetState reads vertical, so it runs after super.updateVertical.
        resetState()
        AppMethodBeat.o(54624)
    }

    private fun resetState() {
        AppMethodBeat.i(54625)
        // Width is chosen by select between qb_px_360 and qb_px_460 according to vertical; only
        // layoutParams is changed, so it applies on the next layout pass.
        layoutParams.width = select(
            vertical,
            ResourceUtil.getDimen(R.dimen.qb_px_360),
            ResourceUtil.getDimen(R.dimen.qb_px_460)
        )
        AppMethodBeat.o(54625)
    }

    override fun getBannerType(): String {
        return "confession_banner"
    }

    override fun getImagePath(): String {
        AppMethodBeat.i(54626)
        // orEmpty supplies the fallback when currentNotice or its backgroundImg is null.
        val imagePath = currentNotice?.backgroundImg.orEmpty()
        AppMethodBeat.o(54626)
        return imagePath
    }

    override fun showNotice(path: String, notification: LiveRoomNotification) {
        AppMethodBeat.i(54627)
        // An undecodable file skips this notice: nextBlock lets the next one show, and nothing in
        // the view is changed.
        val bitmap = decodeBitmap(path) ?: run {
            // 展示下一个消息
            nextBlock?.invoke()
            AppMethodBeat.o(54627)
            return
        }

        // The bitmap is wrapped as a nine-patch with setLeft(1) before becoming the
        // professBackground drawable.
        NinePatchBuilder(context.resources, bitmap).apply {
            setLeft(1)
            requireViewById<View>(R.id.professBackground).setBackground(build())
        }

        // Width is reset before the view becomes visible, so the banner appears at the size for
        // the current orientation.
        resetState()
        visibleOrGone(true)

        requireViewById<TextView>(R.id.tvRightNow).apply {
            // The right-now label is hidden whenever the notification has filterNavigation set.
            visibleOrGone(!notification.filterNavigation)
        }

        requireViewById<MarqueeRichView>(R.id.tvProfessContent).text = notification.content

        AppMethodBeat.o(54627)
    }

    override fun onHidden() {
        AppMethodBeat.i(54628)
        super.onHidden()
        // Clearing the background drops the view's reference to the decoded bitmap drawable
        // between notices.
        requireViewById<View>(R.id.professBackground).setBackground(null)
        AppMethodBeat.o(54628)
    }

    private fun decodeBitmap(path: String): Bitmap? {
        AppMethodBeat.i(54629)
        // decodeFile returns null for a missing or undecodable file; that case is logged and
        // passed up as null.
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap == null) {
            LiveGiftMonitor.logConfessionDecodeEmpty()
            AppMethodBeat.o(54629)
            return null
        }
        AppMethodBeat.o(54629)
        return bitmap
    }
}
