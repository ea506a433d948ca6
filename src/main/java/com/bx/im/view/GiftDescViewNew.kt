/*
 * Shows a tappable tip card for a gift or emoji notice, filled from a BxGifTip. showGift and
 * showEmoji wrap their arguments in a DescNoticeNew and pass it to updateNotice. updateNotice
 * stores the notice, resizes the layout through updateLayout (skipped when the tip equals the last
 * one), binds images, texts and colours in updateViews, makes the card visible and reports an
 * exposure event. A click is throttled to one per 500 ms and forwarded to noticeClickListener with
 * the stored notice's schemeType and scheme, followed by a click event. Both events are sent only
 * for emoji or type "1" notices that carry a token.
 */
package com.bx.im.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bx.baseim.model.gift.BxGifTip
import com.bx.bxui.common.IconfontTextView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.R
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResDrawable
import com.velvatra.lux.utils.parseColorOrNull
import com.velvatra.util.log.LogUtil

class GiftDescViewNew @JvmOverloads constructor(context: Context, attrs: AttributeSet ? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val tag: String = GiftDescViewNew::class.java.simpleName
    /**
     * Tip whose sizes were last applied by updateLayout; it is compared with ==, so the tip's
     * equals decides whether the resize runs again.
     */
    private var currentGifTip: BxGifTip? = null
    private var descNotice: DescNoticeNew? = null
    /**
     * showEmoji sets this to true and showGift resets it to false; nothing else in this class
     * changes it.
     */
    var showLockEmojiTips = false
    private val whiteDrawable = ColorDrawable(Color.WHITE)
    private var placeholderDrawable: Drawable = getResDrawable(R.drawable.z0)!!
    var noticeClickListener: NoticeClickListener? = null
    /**
     * Time of the last accepted click, used by the 500 ms throttle in the click listener.
     */
    private var lastClickTime = 0L

    init {
        AppMethodBeat.i(50389)
        View.inflate(context, R.layout.q0, this)

        setOnClickListener {
            AppMethodBeat.i(50375)
            // Only accepted clicks move lastClickTime: taps at 0, 300 and 600 ms fire at 0 and 600
            // ms, because 300 is within 500 ms of 0.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                lastClickTime = System.currentTimeMillis()
                // With no notice stored, a tap does nothing even though the view still takes
                // clicks.
                descNotice?.let {
                    noticeClickListener?.onNoticeClick(this, it.schemeType, it.scheme)
                    reportEvent("ElementId-65C26387")
                }
            }
            AppMethodBeat.o(50375)
        }

        AppMethodBeat.o(50389)
    }

    fun hide() {
        AppMethodBeat.i(50385)
        visibility = View.GONE
        AppMethodBeat.o(50385)
    }

    fun isEmojiOrGiftNotice(): Boolean {
        AppMethodBeat.i(50388)
        // Type "1" is the string that showGift produces for gifType 1, and reportEvent reports it
        // as "gift".
        val value = (descNotice?.typeString == "emoji" || descNotice?.typeString == "1")
        AppMethodBeat.o(50388)
        return value
    }

    fun reportEvent(eventId: String) {
        AppMethodBeat.i(50387)
        if (isEmojiOrGiftNotice()) {
            descNotice?.let {
                // A notice without a token sends no event at all.
                val token = it.token ?: return@let
                val params = HashMap<String, String?>(5)
                params["token"] = token
                params["content"] = it.gifTip?.title
                params["type"] = if (it.typeString == "1") "gift" else it.typeString
                params["emoji_type"] = it.emojiType.toString()
                // The button field is filled only for the click event, not for the exposure event
                // sent from updateNotice.
                if (eventId == "ElementId-65C26387") {
                    params["button"] = it.gifTip?.subTitle
                }
                AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", eventId, params)
            }
        }
        AppMethodBeat.o(50387)
    }

    fun show() {
        AppMethodBeat.i(50384)
        visibility = View.VISIBLE
        AppMethodBeat.o(50384)
    }

    fun showGift(gifType: Int, gifTip: BxGifTip, themeMode: Boolean, token: String?) {
        AppMethodBeat.i(50376)
        // gifType becomes the notice's typeString, so only gifType 1 makes isEmojiOrGiftNotice
        // true and lets events be reported.
        updateNotice(DescNoticeNew(gifType.toString(), gifTip, themeMode, gifTip.linkType, gifTip.linkUrl, token))
        // Set after updateNotice, whereas showEmoji sets its flag before calling updateNotice.
        showLockEmojiTips = false
        AppMethodBeat.o(50376)
    }

    fun updateNotice(notice: DescNoticeNew?) {
        AppMethodBeat.i(50379)
        // A null notice only hides the card; descNotice keeps the previous notice.
        notice ?: run {
            hide()
            AppMethodBeat.o(50379)
            return
        }
        // Must be stored before updateLayout, because the margin chosen there calls
        // isEmojiOrGiftNotice, which reads descNotice.
        this.descNotice = notice
        updateLayout(notice.gifTip, notice.themeMode)
        updateViews(notice)
        visibility = View.VISIBLE
        // Sent on every call, including repeated calls with the same tip.
        reportEvent("ElementId-3A69974F")
        AppMethodBeat.o(50379)
    }

    fun setVisible(show: Boolean) {
        AppMethodBeat.i(50382)
        if (show) {
            show()
        } else {
            hide()
        }
        AppMethodBeat.o(50382)
    }

    fun showEmoji(gifTip: BxGifTip, token: String?, emojiType: Int?, themeMode: Boolean) {
        AppMethodBeat.i(50377)
        showLockEmojiTips = true
        updateNotice(DescNoticeNew("emoji", gifTip, themeMode, gifTip.linkType, gifTip.linkUrl, token, emojiType))
        AppMethodBeat.o(50377)
    }

    private fun updateViews(notice: DescNoticeNew) {
        AppMethodBeat.i(50380)
        val gifTip = notice.gifTip
        // Loads subBanner and shows the z0 drawable while loading and on failure.
        findViewById<YppImageView>(R.id.w3)?.apply {
            setPlaceholder(placeholderDrawable)
            setErrorDrawable(placeholderDrawable)
            loadUrl(gifTip.subBanner)
        }

        // When textColor does not parse, neither text view's colour is touched, so a colour from
        // an earlier notice stays.
        parseColorOrNull(gifTip.textColor)?.let { color ->
            findViewById<JRichTextView>(R.id.q9)?.setTextColor(color)
            findViewById<JRichTextView>(R.id.z8)?.setTextColor(color)
        }
        findViewById<JRichTextView>(R.id.q9)?.setRichText(gifTip.title)
        findViewById<JRichTextView>(R.id.z8)?.setRichText(gifTip.subTitle)
        // Color.parseColor throws on a malformed string; the exception is logged and the arrow
        // keeps its current colour.
        if (!gifTip.arrowColor.isNullOrEmpty()) {
            try {
                findViewById<IconfontTextView>(R.id.p8)?.setTextColor(Color.parseColor(gifTip.arrowColor))
            } catch (e: Exception) {
                LogUtil.e(tag, "updateInfo tvIcon setTextColor exception:${e.message}")
            }
        }

        findViewById<YppImageView>(R.id.c3)?.apply {
            setPlaceholder(whiteDrawable)
            setErrorDrawable(whiteDrawable)
            loadUrl(gifTip.banner)
        }

        // The arrow icon is shown only when the tip reports a usable link.
        findViewById<IconfontTextView>(R.id.p8)?.visibility = if (gifTip.linkUrlAvailable()) View.VISIBLE else View.GONE

        AppMethodBeat.o(50380)
    }

    private fun updateLayout(gifTip: BxGifTip, themeMode: Boolean) {
        AppMethodBeat.i(50381)
        // An equal tip skips the resize, the margin and applyTheme, so a different themeMode on
        // the same tip is not applied here.
        if (currentGifTip == gifTip) {
            AppMethodBeat.o(50381)
            return
        }
        currentGifTip = gifTip
        findViewById<YppImageView>(R.id.w3)?.layoutParams?.apply {
            // Tip sizes are in dp; a width of 40 becomes 40 times the screen density in pixels.
            width = LuxScreenUtil.dp2px(gifTip.width)
            height = LuxScreenUtil.dp2px(gifTip.height)
            // Assigning layoutParams back makes the view request a new layout with the changed
            // size.
            findViewById<YppImageView>(R.id.w3)?.layoutParams= this
        }

        (findViewById<JRichTextView>(R.id.q9)?.layoutParams as? LinearLayout.LayoutParams)?.apply {
            // Emoji and type "1" notices get a 4 dp start margin on the title, and all other
            // notices get 8 dp.
            marginStart = if (isEmojiOrGiftNotice()) LuxScreenUtil.dp2px(4f) else LuxScreenUtil.dp2px(8f)
            findViewById<JRichTextView>(R.id.q9)?.layoutParams = this
        }
        applyTheme(themeMode)

        AppMethodBeat.o(50381)
    }

    private fun applyTheme(themeMode: Boolean) {
        AppMethodBeat.i(50386)
        if (currentGifTip != null) {
            // themeMode true dims the whole card to 80 % opacity; false restores it to full
            // opacity.
            alpha = if (themeMode) 0.8f else 1f
        }
        AppMethodBeat.o(50386)
    }

    interface NoticeClickListener {
        /**
         * Receives this card together with the notice's schemeType and scheme.
         */
        fun onNoticeClick(gifDescView: View, type: Int, scheme: String?)
    }
}
