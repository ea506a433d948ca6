/*
 * A fixed-size vertical cell that shows a gift's image, name and price, and outlines itself when
 * the gift is selected. bindData copies a GiftCellData into the child views. It reaches them
 * through getViewById, which caches findViewById results in a lazily created map keyed by view id.
 */
package com.ixrovio.gift.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.gift.R
import com.ixrovio.gift.data.model.GiftCellData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ScreenUtil
import java.util.HashMap

class GiftCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.gift_cell_layout, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        // The 64 by 90 dp size is set on the view itself, so a parent that adds it without its own
        // params uses this size.
        layoutParams = LayoutParams(ScreenUtil.dp2px(64f), ScreenUtil.dp2px(90f))
    }

    fun bindData(data: GiftCellData,isAnchor:Boolean) {
        (getViewById(R.id.ivCellGiftImg) as YppImageView).load(data.giftImg)
        (getViewById(R.id.tvCellGiftName) as TextView).text = data.giftName
        (getViewById(R.id.tvCellGiftPrice) as TextView).text = "${data.price}"
        // When isAnchor is false, the name keeps whatever color the layout or an earlier binding
        // gave it.
        if (isAnchor){
            (getViewById(R.id.tvCellGiftName) as TextView).setTextColor(Color.WHITE)
        }
        updateBackground(data.select)
        IconFontUtils.setIcon(getViewById(R.id.tvCellDiamondIcon) as TextView?)
    }

    /**
     * Selected gets a 0.5 dp lux_c42 stroke with 8 dp corners. Unselected clears the background
     * entirely, including any background set on this view from attributes.
     */
    private fun updateBackground(select: Boolean) {
        if (select) {
            val background = GradientDrawable()
            background.setStroke(ScreenUtil.dp2px(0.5f), ResourceUtil.getColor(R.color.lux_c42))
            background.cornerRadius = ScreenUtil.dp2px(8f).toFloat()
            setBackground(background);
        } else {
            setBackground(null);
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A null from findViewById is stored, but a stored null reads back as null, so that id is
     * looked up again on the next call.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap();
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view;
    }
}
