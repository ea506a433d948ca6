/*
 * Shows a banner for a red-packet notice or for any other notice type, chosen by notice.type.
 * Red-packet notices go to bindRedPacketNotice, which loads the file at path into a separate tips
 * image. All other types go to showLoaded, which appends the file's drawable after the content
 * text. Both paint a rounded gradient background, set the tvEndNow label and then call
 * layoutDiversionContent, which caps the content width so the text leaves room for that label.
 * updateVertical reruns the cap when the vertical flag changes, and onHidden drops the background.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.MarqueeTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.LuxScreenUtil
import java.io.File

/**
 * 更新app 或者 发红包的公屏
 */
class RedPacketOrUpdateNoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {


    /**
     * 控制导流的显示位置
     */
    override fun updateVertical(isVertical: Boolean) {
        if (!PatchDispatcher.dispatch(arrayOf(isVertical), this, false, 5057, 0).isSupported) {
            AppMethodBeat.i(54706);
            super.updateVertical(isVertical)
            // currentNotice may be null here; layoutDiversionContent then treats it as not a red
            // packet and still reserves the label width.
            layoutDiversionContent(currentNotice)
            AppMethodBeat.o(54706);
        }

    }

    override fun onHidden() {
        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 5057, 1).isSupported) {
            AppMethodBeat.i(54707);
            super.onHidden()
            // Removes the gradient painted by setGradientColors; the next show call paints a fresh
            // one.
            setBackground(null)
            AppMethodBeat.o(54707);
        }
    }

    override fun getBannerType(): String {
        val hookResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5057, 2)
        if (hookResult.isSupported) {
            return hookResult.result as String
        }
        AppMethodBeat.i(54708);
        // Only UpdateNotice maps to upgrade_banner; any other type, or no current notice, reports
        // red_packet_banner.
        val bannerType = if (currentNotice?.type == NoticeType.UpdateNotice) "upgrade_banner" else "red_packet_banner";
        AppMethodBeat.o(54708);
        return bannerType
    }

    override fun getImagePath(): String {
        val hookResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5057, 3)
        if (hookResult.isSupported) {
            return hookResult.result as String
        }
        AppMethodBeat.i(54709);
        // Falls back via orEmpty when there is no current notice or no icon.
        val iconPath = currentNotice?.icon.orEmpty()
        AppMethodBeat.o(54709);
        return iconPath
    }

    override fun showNotice(path: String, notice: LiveRoomNotification) {
        if (!PatchDispatcher.dispatch(arrayOf(path, notice), this, false, 5057, 4).isSupported) {
            AppMethodBeat.i(54710);
            // Red packets get their own image view; every other type has the icon inlined in the
            // text.
            if (notice.type == NoticeType.RedPacketNotice) {
                bindRedPacketNotice(path, notice);
            } else {
                showLoaded(path, notice);
            }
            AppMethodBeat.o(54710);
        }

    }

    /**
     * 布局导流的布局控制UI,避免覆盖
     */
    private fun layoutDiversionContent(notice: LiveRoomNotification?) {
        if (!PatchDispatcher.dispatch(arrayOf(notice), this, false, 5057, 5).isSupported) {
            AppMethodBeat.i(54711);
            // The label width is reserved only when navigation isn't filtered. Measuring with
            // UNSPECIFIED lets the label report its natural width.
            val rightTextWidth: Int = if (!notice?.filterNavigation.booleanOrFalse()) {
                val exactly: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                requireViewById<TextView>(R.id.tvEndNow).measure(exactly, exactly);
                requireViewById<TextView>(R.id.tvEndNow).measuredWidth
            } else {
                0
            }
            val redRedPacketPadding: Int = if (notice?.type == NoticeType.RedPacketNotice) ResourceUtil.getDimen(R.dimen.qb_px_17) else 0
            // Taking the smaller screen side gives the same base in either orientation. Example:
            // min side 1080, qb_px_56 = 150, label 120 and red-packet padding 45 give 1080 − 150 −
            // 120 − 45 = 765.
            val contentMaxWidth = Math.min(LuxScreenUtil.getScreenHeight(), LuxScreenUtil.getScreenWidth()) - ResourceUtil.getDimen(R.dimen.qb_px_56) - rightTextWidth - redRedPacketPadding
            // When vertical is true the cap is used as is; otherwise it grows by qb_px_66.
            requireViewById<MarqueeTextView>(R.id.tvDiversionContent).maxWidth = select(vertical, contentMaxWidth, contentMaxWidth + ResourceUtil.getDimen(R.dimen.qb_px_66))
            AppMethodBeat.o(54711);
        }
    }


    /**
     * 正常的导流通知
     */
    private fun showLoaded(path: String, notice: LiveRoomNotification) {
        if (!PatchDispatcher.dispatch(arrayOf(path, notice), this, false, 5057, 6).isSupported) {
            AppMethodBeat.i(54712);
            setGradientColors(R.color.live_6276FF, R.color.live_AC80FF)
            visibleOrGone(true)
            // The tips image stays hidden because bindContent puts the icon inside the text.
            requireViewById<YppImageView>(R.id.ivDiversionTips).visibleOrGone(false)
            requireViewById<TextView>(R.id.tvEndNow).text = ResourceUtil.getString(R.string.live_right_onlooker)
            requireViewById<TextView>(R.id.tvEndNow).visibleOrGone(!notice.filterNavigation)
            layoutDiversionContent(notice)
            // Drawable.createFromPath returns null for an unreadable file, and bindContent then
            // shows the plain content.
            bindContent(Drawable.createFromPath(path), notice)
            AppMethodBeat.o(54712);
        }
    }


    /**
     * 绑定红包公屏UI
     */
    private fun bindRedPacketNotice(path: String, notice: LiveRoomNotification) {
        if (!PatchDispatcher.dispatch(arrayOf(path, notice), this, false, 5057, 7).isSupported) {
            AppMethodBeat.i(54713);
            setGradientColors(R.color.live_FF0D2C, R.color.live_FF607F)
            visibleOrGone(true)
            requireViewById<YppImageView>(R.id.ivDiversionTips).visibleOrGone(true)
            requireViewById<TextView>(R.id.tvEndNow).text = ResourceUtil.getString(R.string.live_right_now)
            // The image at path is loaded into its own view rather than spanned into the text.
            requireViewById<YppImageView>(R.id.ivDiversionTips).load(File(path))
            requireViewById<MarqueeTextView>(R.id.tvDiversionContent).text = notice.content
            requireViewById<TextView>(R.id.tvEndNow).visibleOrGone(!notice.filterNavigation)
            layoutDiversionContent(notice)
            AppMethodBeat.o(54713);
        }
    }

    /**
     * 导流文案后拼接图标
     */
    private fun bindContent(drawable: Drawable?, notice: LiveRoomNotification) {
        if (!PatchDispatcher.dispatch(arrayOf(drawable, notice), this, false, 5057, 8).isSupported) {
            AppMethodBeat.i(54714);
            val content: CharSequence = notice.content.orEmpty
            val contentView: MarqueeTextView = requireViewById(R.id.tvDiversionContent)
            contentView.text = drawable?.let {
                // Bounds must be set before spanning, or the drawable draws with zero size; its
                // minimum size is used.
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                SpanUtils()
                    .append(content).appendImage(it, 2)
                    .create()
            } ?: content
            AppMethodBeat.o(54714);
        }
    }

    /**
     * 设置渐变色
     */
    private fun setGradientColors(startColor: Int, endColor: Int) {
        if (!PatchDispatcher.dispatch(arrayOf(startColor, endColor), this, false, 5057, 9).isSupported) {
            AppMethodBeat.i(54715);
            val colors = intArrayOf(getColor(startColor), getColor(endColor))
            // A 15 dp radius is repeated in all eight entries, so every corner gets the same
            // rounding.
            val radius: Float = LuxScreenUtil.dp2px(15f).toFloat()
            this.gradientsBackground(
                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
                colors
            )

            AppMethodBeat.o(54715);
        }

    }


    init {
        AppMethodBeat.i(54716);
        // Inflates the layout into this view before initView runs.
        inflate(context, R.layout.live_red_packet_or_update_layout, this)
        initView()
        AppMethodBeat.o(54716);
    }
}
