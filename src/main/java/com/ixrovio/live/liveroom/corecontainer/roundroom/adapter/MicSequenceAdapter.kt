/*
 * Binds each row of a reorderable seat queue. A row shows its rank number, avatar, gender icon, a
 * row of label images and the user name. It also shows one of two action controls and a status,
 * which is either a coloured dot with text or an animated image. BaseQuickAdapter calls convert
 * for each row, which narrows the item to LiveMicSequence and passes it to bindSequence, and
 * createStatusDot supplies the circle beside the status text. Taps on the remove button and long
 * presses on the drag handle are registered with the holder, so they reach the adapter's child
 * click listeners instead of being handled here.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveMicSequence
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil

class MicSequenceAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.live_item_mic_sequence) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(38407);
        // A non-null item that is not a LiveMicSequence throws here. A null item passes through,
        // and bindSequence then returns without touching the row.
        item as LiveMicSequence?
        bindSequence(holder, item)
        AppMethodBeat.o(38407);
    }

    fun bindSequence(holder: BaseViewHolder, sequence: LiveMicSequence?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, sequence), this, false, 3689, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38406);
        // AppMethodBeat.o is called before this early return so the i call above stays paired with
        // an o on this path too.
        sequence ?: run {
            AppMethodBeat.o(38406);
            return
        }

        // These are registered on every bind. The adapter's item child click and long click
        // listeners then receive these gestures for the row.
        holder.addOnClickListener(R.id.btnRemoveMic)
        holder.addOnLongClickListener(R.id.btnDrag)
        holder.itemView.apply {
            DinFontUtils.applyAlternateTypeface(
                findViewById<TextView>(R.id.tvSequenceNo)!!
            )
            findViewById<TextView>(R.id.tvSequenceNo)!!.run{
                text = sequence.rankNo.toString()
            }

            findViewById<YppImageView>(R.id.ivAvatar)!!.setShapeMode(1).load(sequence.avatar)
            findViewById<ImageView>(R.id.ivGender)!!.setImageResource(
                LiveCommonUtils.getGenderIcon(LiveCommonUtils.parseGender(sequence.gender))
            )

            // The container is emptied first because the holder may be reused. Without this,
            // labels from the previous item would stay and the new ones would be added after them.
            findViewById<LinearLayout>(R.id.ivLevelLabel)!!.removeAllViews()
            sequence.labelList?.forEach {
                val iv = YppImageView(context)
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                iv.load(it.param?.url)
                // Only label types 1 and 2 get a fixed 30 by 12 dp box. Every other type keeps the
                // default layout params the LinearLayout assigns in addView.
                if (it.type == 1 || it.type == 2) {
                    iv.layoutParams = ViewGroup.LayoutParams(LuxScreenUtil.dp2px(30f), LuxScreenUtil.dp2px(12f))
                }
                findViewById<LinearLayout>(R.id.ivLevelLabel)!!.addView(iv)
            }
            findViewById<TextView>(R.id.tvName)!!.text = sequence.username

            // Only the row at position 0 shows the remove button. Every other row shows
            // the drag handle, so exactly one of the two is visible.
            findViewById<QMUIRoundButton>(R.id.btnRemoveMic)!!.visibleOrGone(holder.adapterPosition == 0)
            findViewById<TextView>(R.id.btnDrag)!!.visibleOrGone(holder.adapterPosition != 0)
            IconFontUtils.applyIconFont(findViewById<TextView>(R.id.btnDrag)!!)

            // Only states 0, 1 and 2 are handled. Any other value leaves the status views exactly
            // as this holder's previous binding set them. States 0 and 1 share one layout and
            // differ only in colour and text.
            when (sequence.state)  {
                0 ->  {
                    findViewById<YppImageView>(R.id.ivLiveing)!!.visibleOrGone(false)
                    findViewById<TextView>(R.id.tvStatus)!!.visibleOrGone(true)
                    findViewById<TextView>(R.id.tvStatus)!!
                        .setCompoundDrawablesWithIntrinsicBounds(
                            createStatusDot(ResourceUtil.getColor(R.color.lux_c5)), null, null, null)

                    findViewById<TextView>(R.id.tvStatus)!!.setTextColor(ResourceUtil.getColor(R.color.lux_c5))
                    findViewById<TextView>(R.id.tvStatus)!!.text = "未准备"
                    // Clearing the image drops any animation loaded when this holder last showed
                    // state 2.
                    findViewById<YppImageView>(R.id.ivLiveing)!!.setImageDrawable(null)
                }
                1 ->  {
                    findViewById<YppImageView>(R.id.ivLiveing)!!.visibleOrGone(false)
                    findViewById<TextView>(R.id.tvStatus)!!.visibleOrGone(true)
                    findViewById<TextView>(R.id.tvStatus)!!
                        .setCompoundDrawablesWithIntrinsicBounds(
                            createStatusDot(ResourceUtil.getColor(R.color.lux_c40)), null, null, null)

                    findViewById<TextView>(R.id.tvStatus)!!.setTextColor(ResourceUtil.getColor(R.color.lux_c40))
                    findViewById<TextView>(R.id.tvStatus)!!.text = "已准备"
                    findViewById<YppImageView>(R.id.ivLiveing)!!.setImageDrawable(null)
                }
                2 ->  {
                    // State 2 hides the text status and plays the raw animation in its place,
                    // starting it automatically.
                    findViewById<YppImageView>(R.id.ivLiveing)!!.visibleOrGone(true)
                    findViewById<TextView>(R.id.tvStatus)!!.visibleOrGone(false)
                    findViewById<YppImageView>(R.id.ivLiveing)!!
                        .setLoopCount(0)
                        .autoPlay(true)
                        .load(R.raw.live_mic_sequnce_liveing)
                }
            }
        }
        AppMethodBeat.o(38406);
    }

    /**
     * A new drawable is built on each call, so rows never share one instance. The 6 dp size
     * becomes its intrinsic size, which setCompoundDrawablesWithIntrinsicBounds uses as its
     * bounds. The 3 dp corner radius is half of that, which turns the square into a circle: at 3
     * px per dp, that is an 18 px square with a 9 px radius.
     */
    private fun createStatusDot(color: Int): GradientDrawable {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(color), this, false, 3689, 1)
        if (result.isSupported) {
            return result.result as GradientDrawable
        }
        AppMethodBeat.i(38408);
        val drawable = GradientDrawable()
        drawable.setSize(LuxScreenUtil.dp2px(6f), LuxScreenUtil.dp2px(6f))
        drawable.cornerRadius = LuxScreenUtil.dp2px(3f).toFloat()
        drawable.setColor(color)
        AppMethodBeat.o(38408);
        return drawable
    }
}
