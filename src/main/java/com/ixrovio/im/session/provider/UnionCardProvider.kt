/*
 * Binds a MsgUnionModel to the card row layout. convert fills in the time, title, highlighted
 * content and an optional image, and sets the image height from the screen width through
 * adjustImageHeight. It also switches the divider, the click area and the content line limit on
 * whether url is empty. The shared linkViewOnTouchListener is attached to the content text so taps
 * on clickable spans fire without a movement method. Each method first asks PatchDispatcher and
 * returns at once if it reports the call as supported, skipping the AppMethodBeat pair too.
 */
package com.ixrovio.im.session.provider

import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.select
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.helper.ContentLightUtil
import com.ixrovio.lego.iconfont.IconFontUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.base.ScreenUtil

import kotlin.math.ceil

/**
 * @desc 卡片
 */
class UnionCardProvider : BaseItemProvider<MsgUnionModel>() {

    override fun getLayoutId(): Int {
        return R.layout.im_union_card_item
    }

    /**
     * UnionTextProvider serves view type 0, this one view type 1.
     */
    override fun getItemViewType(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder, data: MsgUnionModel?, position: Int) {
        // A supported dispatch result replaces the whole bind, so none of the views below are
        // touched.
        if (PatchDispatcher.dispatch(arrayOf(helper, data, position), this, false, 1653, 0).isSupported) {
            return
        }
        AppMethodBeat.i(48878);
        // With null data only the trace pair runs, and the views keep whatever they showed before.
        if (data != null) {
            helper.itemView.requireViewById<TextView>(R.id.tvCardGo).apply {
                IconFontUtils.setIconFont(this)
            }
            helper.itemView.requireViewById<TextView>(R.id.tvCardTime).apply {
                text = data.createTimeStr
            }
            helper.itemView.requireViewById<YppImageView>(R.id.ivCardImg).apply {
                // The height comes from the screen width alone and is set before the image loads,
                // so every card image gets the same height whatever the picture is.
                adjustImageHeight(this)
            }
            helper.itemView.requireViewById<YppImageView>(R.id.ivCardImg).apply {
                goneOrVisible(data.sendImg.isNullOrEmpty())
            }
            helper.itemView.requireViewById<YppImageView>(R.id.ivCardImg).load(data.sendImg)
            helper.itemView.requireViewById<TextView>(R.id.tvCardTitle).apply {
                text = data.title
            }
            // highlightContent builds the text from content and highlightedText; the touch
            // listener later casts this text to SpannedString to look up clickable spans.
            val content = ContentLightUtil.highlightContent(data.content, data.highlightedText)
            helper.itemView.requireViewById<TextView>(R.id.tvCardContent).apply {
                text = content
            }
            helper.itemView.requireViewById<TextView>(R.id.tvCardContent).apply {
                setOnTouchListener(this@UnionCardProvider.linkViewOnTouchListener)
            }
            // select picks between unlimited lines and four depending on whether url is empty, so
            // only cards with a url have their content cut short.
            helper.itemView.requireViewById<TextView>(R.id.tvCardContent).apply {
                maxLines = select(
                    data.url.isNullOrEmpty(),
                    Int.MAX_VALUE,
                    4
                )
            }
            helper.itemView.requireViewById<View>(R.id.ivCardDiver).apply {
                visibility = select(
                    data.url.isNullOrEmpty(),
                    View.INVISIBLE,
                    View.VISIBLE
                )
            }
            helper.itemView.requireViewById<ConstraintLayout>(R.id.cardClickView).apply {
                visibility = select(
                    data.url.isNullOrEmpty(),
                    View.GONE,
                    View.VISIBLE
                )
            }
            // Only cardClickView is registered for clicks, and it is GONE when url is empty, so a
            // card without a url has no visible click target there.
            helper.addOnClickListener(R.id.cardClickView)
        }
        AppMethodBeat.o(48878);
    }

    /**
     * Height = ceil((screen width - dp_32 px) / 2.432624). For example, 1080 and 96 give 984 /
     * 2.432624 ≈ 404.5, which is rounded up to 405, so the height never falls below the exact
     * quotient.
     */
    private fun adjustImageHeight(imageView: View) {
        if (PatchDispatcher.dispatch(arrayOf(imageView), this, false, 1653, 1).isSupported) {
            return
        }
        AppMethodBeat.i(48882);

        // 图片高度计算
        // 宽高比约为 2.432624
        val params = imageView.layoutParams
        val rate = 2.432624f
        params.height =
            ceil((((ScreenUtil.getScreenWidth() - mContext.resources.getDimensionPixelOffset(R.dimen.dp_32))).div(rate)).toDouble()).toFloat()
                .toInt()

        AppMethodBeat.o(48882);
    }

    /**
     * A single stateless listener instance is shared by every card this provider binds.
     */
    private val linkViewOnTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(v, event), this, false, 1652, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            var result = false
            AppMethodBeat.i(48876)
            val action = event.action
            val tv = v as TextView
            val span = tv.text as SpannedString
            // DOWN and UP are both claimed when they land on a span. Returning true on DOWN keeps
            // the gesture, and onClick fires only on UP, so a tap clicks once. Any other action
            // returns false.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                var x = event.x.toInt()
                var y = event.y.toInt()
                // Subtracting padding and adding scroll maps the touch into layout coordinates.
                // For example, x=50 with totalPaddingLeft 16 and scrollX 0 gives 34.
                x -= tv.totalPaddingLeft
                y -= tv.totalPaddingTop
                x += tv.scrollX
                y += tv.scrollY
                val layout = tv.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                // A zero-length range at off returns the spans covering that character; when
                // several overlap, only the first one gets the click.
                val stops = span.getSpans(off, off, ClickableSpan::class.java)
                if (stops.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) {
                        stops[0].onClick(tv)
                    }
                    result = true
                }
            }
            AppMethodBeat.o(48876)
            return result
        }
    }

}
