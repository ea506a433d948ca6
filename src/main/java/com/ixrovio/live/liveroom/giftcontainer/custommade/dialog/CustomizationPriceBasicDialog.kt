/*
 * Builds the price explanation from the CustomizationBasicInfo that the of factory puts in the
 * arguments. It fills the category and quantity line and the gift's base price, adds one text row
 * to the list for each part's price, and dismisses when the know button is clicked.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean.CustomizationBasicInfo
import com.mivomex.common.view.BaseDialogFragment

/** Explains the custom-made gift's price: its base price and quantity, and each custom part's price. */
class CustomizationPriceBasicDialog : BaseDialogFragment() {

    override fun getLayoutResId(): Int = R.layout.live_customization_price_basic_dialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initViews() {
        // With no info in the arguments, the views stay as the layout has them.
        val info = arguments?.getSerializable(KEY_INFO) as? CustomizationBasicInfo ?: return
        contentView.findViewById<TextView>(R.id.tvBasicPrice)?.text =
            getString(R.string.live_customization_basic_price, info.category, info.quantity)
        contentView.findViewById<TextView>(R.id.tvGiftBasicPrice)?.text =
            getString(R.string.live_customization_gift_price, info.giftBasicPrice)
        val list = contentView.findViewById<LinearLayout>(R.id.llPriceList) ?: return
        // An empty price list adds no rows; a part with no title shows an empty title before its
        // price.
        info.priceInfoList.forEach { priceInfo ->
            val item = LayoutInflater.from(list.context)
                .inflate(R.layout.live_customization_price_item, list, false) as TextView
            item.text = getString(R.string.live_customization_part_price, priceInfo.title.orEmpty(), priceInfo.price)
            list.addView(item)
        }
        contentView.findViewById<TextView>(R.id.tvPriceKnow)?.setOnClickListener { dismiss() }
    }

    /**
     * Shows the dialog through the base class's showDialog.
     */
    fun show(fragmentManager: FragmentManager) = showDialog(fragmentManager)

    companion object {
        private const val KEY_INFO = "basic_info"

        fun of(info: CustomizationBasicInfo) = CustomizationPriceBasicDialog().apply {
            arguments = Bundle().apply { putSerializable(KEY_INFO, info) }
        }
    }
}
