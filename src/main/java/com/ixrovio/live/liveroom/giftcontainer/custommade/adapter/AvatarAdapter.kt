/*
 * Binds each CustomizationTabInfo into the avatar item layout. It loads the icon, writes the name
 * and price, and picks one of two background drawables from the select flag.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.adapter

import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTabInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class AvatarAdapter : BaseQuickAdapter<CustomizationTabInfo, BaseViewHolder>(R.layout.live_customization_gift_avatar_item) {

    override fun convert(holder: BaseViewHolder, info: CustomizationTabInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, info), this, false, 4840, 0).isSupported) {
            return
        }
        AppMethodBeat.i(53851)

        // A null item leaves the holder's views untouched, so they keep whatever they last
        // displayed.
        info?.let {
            holder.getView<YppImageView>(R.id.ivAvatar).load(it.icon)
            holder.getView<TextView>(R.id.tvName).text = it.name
            // The price is shown in its toString form, with no unit or formatting added.
            holder.getView<TextView>(R.id.tvAvatarPrice).text = it.price.toString()
            val background = holder.getView<YppImageView>(R.id.ivSculpt)
            // These are the same two sculpt drawables that SculptAdapter uses for its selection
            // state.
            if (it.select) {
                background.setImageResource(R.drawable.live_customization_gift_sculpt_select_bg)
            } else {
                background.setImageResource(R.drawable.live_customization_gift_sculpt_un_select_bg)
            }
        }
        AppMethodBeat.o(53851)
    }
}
