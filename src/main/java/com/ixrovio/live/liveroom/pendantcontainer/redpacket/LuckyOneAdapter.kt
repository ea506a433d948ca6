/*
 * Binds one receiver row of a red-packet result list. It applies the icon font to the star icon
 * and sets the amount, name and avatar. Rows at the first three adapter positions get a crown
 * background, and all other rows hide it.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.ReceiverListBean
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView

class LuckyOneAdapter(data: MutableList<ReceiverListBean>?) : BaseQuickAdapter<ReceiverListBean, BaseViewHolder>(R.layout.live_item_re_lucky_one, data) {
    override fun convert(helper: BaseViewHolder, item: ReceiverListBean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 6000, 0).isSupported) {
            return
        }

        AppMethodBeat.i(58374)
        IconFontUtils.applyIconFont(helper.itemView.findViewById(R.id.tvStartIcon))
        helper.itemView.requireViewById<TextView>(R.id.tvStartCount).text = item.redpacketAmount
        helper.itemView.requireViewById<TextView>(R.id.tvName).text = item.name
        helper.itemView.requireViewById<LuxAvatarView>(R.id.ivAvatar).loadImage(item.avatar)
        val ivAvatarBg = helper.itemView.requireViewById<ImageView>(R.id.ivAvatarBg)
        // Reset to VISIBLE on every bind because rows are recycled; a holder hidden at position 5
        // and reused at position 1 would otherwise stay GONE.
        ivAvatarBg.visibility = View.VISIBLE
        //前三名显示对应的王冠背景
        when (helper.adapterPosition) {
            // Positions 0, 1 and 2 map to crowns one to three; any other position, including -1
            // for a holder without a position, hides the background.
            0 -> ivAvatarBg.setBackgroundResource(R.drawable.live_redbag_crown_no1)
            1 -> ivAvatarBg.setBackgroundResource(R.drawable.live_redbag_crown_no2)
            2 -> ivAvatarBg.setBackgroundResource(R.drawable.live_redbag_crown_no3)
            else -> ivAvatarBg.visibility = View.GONE
        }
        AppMethodBeat.o(58374)
    }


}
