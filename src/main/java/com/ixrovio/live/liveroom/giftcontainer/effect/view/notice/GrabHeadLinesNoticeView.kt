/*
 * Renders the grab-headlines banner, which starts hidden with the icon font applied. showNotice
 * decodes the given file into a nine-patch background stretched on left and right. It shows a
 * go-look action only when a scheme description exists and the viewer is not the anchor, then
 * fills both texts, makes itself visible and reports an exposure event. If decoding fails, the
 * failure is logged and nextBlock is invoked instead, leaving the view untouched.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.view.MarqueeRichView
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.tracker.YppTracker

internal class GrabHeadLinesNoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(54636)
        // attachToRoot true makes this view the parent, so requireViewById finds the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.live_grab_headlines_notice_layout, this, true)
        moveOffscreen()
        // Starts gone; showNotice is the only place here that makes it visible.
        visibleOrGone(false)
        IconFontUtils.setIconFont(requireViewById<TextView>(R.id.tvGoLookFont))
        AppMethodBeat.o(54636)
    }

    override fun getImagePath(): String {
        AppMethodBeat.i(54635)
        val imagePath = currentNotice?.backgroundImg.orEmpty()
        AppMethodBeat.o(54635)
        return imagePath
    }

    override fun showNotice(path: String, notification: LiveRoomNotification) {
        AppMethodBeat.i(54634)
        // On decode failure the same monitor call as the confession banner records it, and
        // nextBlock moves on to the next notice.
        val bitmap = BitmapFactory.decodeFile(path) ?: kotlin.run {
            LiveGiftMonitor.logConfessionDecodeEmpty()
            nextBlock?.invoke()
            AppMethodBeat.o(54634)
            return
        }

        // Both left and right edges are set to 1 for the nine-patch.
        NinePatchBuilder(context.resources, bitmap).apply {
            setLeft(1)
            setRight(1)
            requireViewById<View>(R.id.ivGrabHeaderLinesBg).setBackground(build())
        }
        // Example: schemeDesc "watch" and a viewer whose uid3 is not the anchor gives a visible
        // go-look layout; a null or empty schemeDesc, or the anchor viewing, hides it.
        requireViewById<LinearLayout>(R.id.layGoLook).visibleOrGone(
            !notification.schemeDesc.isNullOrEmpty() && !LiveRepository.sharedInstance.isAnchorUid(
                LiveUserManager.getInstance().uid3
            )
        )
        requireViewById<TextView>(R.id.tvGoLookContent).text =
            notification.schemeDesc.orEmpty()
        requireViewById<MarqueeRichView>(R.id.tvHeadLinesContent).text =
            notification.content.orEmpty
        visibleOrGone(true)

        // 上报 抢头条展示曝光埋点
        hashMapOf<String, String>().apply {
            // watch_button is read after the go-look visibility is set above: "0" when it is
            // visible, "1" when it is gone.
            put("watch_button", if (requireViewById<LinearLayout>(R.id.layGoLook).isVisible) "0" else "1")
            YppTracker.trackEvent("ElementId-7G28H964", "PageId-H89A69BG", this)
        }
        AppMethodBeat.o(54634)
    }

    override fun getBannerType(): String {
        return "grab_headlines_banner"
    }
}
