/*
 * Shows one FirstRechargeRewardGift as a cell in a RelativeLayout. The cell has a picture, a count
 * badge, a validity button and a description whose format depends on giftType. Each time the cell
 * is attached, a light SVGA is parsed and played in ivLight. On every bind, setRadius clips
 * ivLight to a rounded rectangle. The description colour is read at bind time, so setDescColor
 * must come before bindGift.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeRewardGift
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.yppmageview.YppImageView

class RechargeGoodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var descColor = ResourceUtil.getColor(R.color.live_A13603)

    fun setDescColor(color: Int) {
        descColor = color
    }

    init {
        AppMethodBeat.i(10204)
        inflate(context, R.layout.live_recharge_item_goods_layout, this)
        // Lets child views draw past this layout's own bounds.
        clipChildren = false
        AppMethodBeat.o(10204)
    }

    public override fun onAttachedToWindow() {
        AppMethodBeat.i(10191)
        super.onAttachedToWindow()
        // Parses again on every attach. The animation plays only when parsing gives an entity and
        // ivLight exists.
        EffectHelper.parseSVGA("recharge_light.svga") { entity ->
            val light = getCachedView<SVGAImageView>(R.id.ivLight)
            if (entity != null && light != null) EffectHelper.showSVGA(entity, light)
        }
        AppMethodBeat.o(10191)
    }

    fun bindGift(item: FirstRechargeRewardGift) {
        AppMethodBeat.i(10197)
        setRadius()
        getCachedView<TextView>(R.id.tvDesc)!!.run {
            setTextColor(descColor)
        }
        getCachedView<YppImageView>(R.id.ivImage)!!.run {
            load(item.giftPicture)
        }
        // The count badge shows the amount only when it is above 1. An amount of 3 shows "3",
        // while 1 or 0 hides the badge.
        getCachedView<QMUIRoundButton>(R.id.tvCount)!!.text = item.amount.intOrZero().toString()
        getCachedView<QMUIRoundButton>(R.id.tvCount)!!.visibleOrGone(item.amount.intOrZero() > 1)
        getCachedView<QMUIRoundButton>(R.id.btnEnterValidity)!!.text =
            ResourceUtil.getString(R.string.live_recharge_gift_deadline, item.giftDuration.intOrZero())
        // The validity button is shown only for a positive duration, and the same number fills its
        // deadline text.
        getCachedView<QMUIRoundButton>(R.id.btnEnterValidity)!!.visibleOrGone(
            item.giftDuration.intOrZero() > 0
        )

        // Type 1 formats the name with totalPrice, and type 8 formats the name with giftDesc.
        // Types 4 and 5 build two lines: the name, then giftDesc. Any other type leaves tvDesc's
        // text as it was.
        when (item.giftType) {
            1 -> {
                getCachedView<TextView>(R.id.tvDesc)!!.run {
                    text =
                        ResourceUtil.getString(
                            R.string.live_first_recharge_desc,
                            item.giftName.orEmpty(),
                            item.totalPrice.intOrZero()
                        )
                }

            }
            8 -> {
                getCachedView<TextView>(R.id.tvDesc)!!.run {
                    text =
                        ResourceUtil.getString(
                            R.string.live_refresh_give_noble_card,
                            item.giftName.orEmpty(),
                            item.giftDesc.orEmpty()
                        )
                }
            }
            4, 5 -> {
                // The grey colour and size 11 are set after giftDesc is appended, on the span
                // built for this two-line text.
                getCachedView<TextView>(R.id.tvDesc)!!.text = (SpanUtils()
                    .append(item.giftName.orEmpty())
                    .append("\n")
                    .append(item.giftDesc.orEmpty())
                    .setForegroundColor(ResourceUtil.getColor(R.color.live_A6A6A6))
                    .setFontSize(11, true)
                    .create())
            }
        }

        AppMethodBeat.o(10197)
    }

    /**
     * 设置圆角
     */
    private fun setRadius() {
        AppMethodBeat.i(10199)
        // Outline clipping needs API 21 (ViewOutlineProvider and clipToOutline), so older devices
        // keep square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            getCachedView<SVGAImageView>(R.id.ivLight)!!.run {
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        AppMethodBeat.i(10168)
                        // The radius comes from qb_px_8 and is read again on each outline request.
                        // The rectangle covers the view's full current width and height, and
                        // becomes 0 by 0 when the view is null.
                        val radius = ResourceUtil.getDimension(R.dimen.qb_px_8).toFloat()
                        outline?.setRoundRect(0, 0, view?.width.intOrZero(), view?.height.intOrZero(), radius)
                        AppMethodBeat.o(10168)
                    }
                }
                clipToOutline = true
            }
        }
        AppMethodBeat.o(10199)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the child for an id, finding it with findViewById on the first miss and caching the
     * result. An id cached as null is looked up again. The unchecked as? T cannot catch a wrong T
     * here.
     */
    fun <T : View?> getCachedView(id: Int): T? {
        AppMethodBeat.i(10212)
        if (viewCache === null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        AppMethodBeat.o(10212)
        return view as? T
    }

}
