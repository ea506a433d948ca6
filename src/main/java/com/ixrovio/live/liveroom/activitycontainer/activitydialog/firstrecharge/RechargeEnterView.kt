/*
 * Shows one FirstRechargeRewardGift as a row in a ConstraintLayout. The row has a picture, a name
 * and a validity button. The text colour is read only inside bindGift, so setDescColor must be
 * called before bindGift for the colour to apply. Each lookup goes through getCachedView, which
 * keeps found children in a per-instance map.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.QMUIFontFitTextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeRewardGift
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView

class RechargeEnterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Stays live_A13603 until setDescColor replaces it.
     */
    private var descColor = ResourceUtil.getColor(R.color.live_A13603)

    fun setDescColor(color: Int) {
        descColor = color
    }

    init {
        AppMethodBeat.i(10120)
        // Inflates the item layout straight into this view, so bindGift's ids resolve among its
        // own children.
        inflate(context, R.layout.live_recharge_item_enter_layout, this)
        AppMethodBeat.o(10120)
    }

    fun bindGift(item: FirstRechargeRewardGift) {
        AppMethodBeat.i(10117)
        getCachedView<QMUIFontFitTextView>(R.id.tvEnterContent)!!.run {
            setTextColor(descColor)
        }
        getCachedView<YppImageView>(R.id.ivEnterImage)!!.run {
            load(item.giftPicture)
        }
        getCachedView<QMUIFontFitTextView>(R.id.tvEnterContent)!!.run {
            text = item.giftName
        }
        // The validity text takes the intOrZero value of giftDuration. The button is shown only
        // when that value is above 0, so 7 shows it and 0 hides it.
        getCachedView<QMUIRoundButton>(R.id.btnEnterValidity)!!.run {
            text = ResourceUtil.getString(R.string.live_recharge_gift_deadline, item.giftDuration.intOrZero())
        }
        getCachedView<QMUIRoundButton>(R.id.btnEnterValidity)!!.run {
            visibleOrGone(item.giftDuration.intOrZero() > 0)
        }
        AppMethodBeat.o(10117)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks up an id with findViewById on a miss and stores the result. Because T is erased, the
     * as? cast is not checked here, and a wrong T fails where the caller uses the value.
     */
    fun <T : View?> getCachedView(id: Int): T? {
        AppMethodBeat.i(10126)
        if (viewCache === null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        AppMethodBeat.o(10126)
        return view as? T
    }

}
