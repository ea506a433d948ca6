/*
 * Binds a live-room card for a multi-type list. convert hands each item to bindItem, which reads
 * the nested room info and fills a fixed-size card with the cover, title, anchor avatar and name,
 * an optional tag label and an optional red packet badge. The card size is computed once, when the
 * delegate is constructed, from the screen width. So every card it binds gets the same half-screen
 * width and 16:9 height.
 */
package com.ixrovio.live.pages.community

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

class CommunityLieViewHolder : ItemViewDelegate<HomeItemInfo> {

    /**
     * Integer division, so a 1081px screen also gives 540.
     */
    private val itemWidth = (ScreenUtil.getScreenWidth() / 2)
    /**
     * Multiplying first keeps the 16:9 ratio: a 1080px screen gives width 540 and height
     * 540 * 9 / 16 = 303.
     */
    private val itemHeight = ((itemWidth * 9) / 16)

    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(59235);
        bindItem(holder, entity as HomeItemInfo?, position)
        AppMethodBeat.o(59235);
    }

    override fun getLayoutId(): Int {
        return R.layout.live_item_community
    }

    fun bindItem(holder: BaseViewHolder, info: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, info, position), this, false, 6228, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59234);
        val itemInfo = info?.homeSimpleRoomInfo
        // The card is resized on every bind. The !! calls throw if the inflated layout lacks one
        // of these views.
        holder.itemView.findViewById<CardView>(R.id.cardView)!!.apply {
            layoutParams.apply {
                height = itemHeight
                width = itemWidth
            }
        }
        ImageLoaderNew.loadImage(R.raw.live_community_state_icon, holder.itemView.findViewById<ImageView>(R.id.ivTag))
        holder.itemView.findViewById<TextView>(R.id.tvRoomTitle)!!.text = itemInfo?.liveRoomInfoVO?.title
        holder.itemView.findViewById<YppImageView>(R.id.ivUserAvatar)!!.apply {
            setBackgroundColor(Color.parseColor("#F6F7F9"))
            load(itemInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorAvatar)
        }
        holder.itemView.findViewById<TextView>(R.id.tvUsername)!!.text = itemInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorNickName
        val tagName = itemInfo?.liveRoomInfoVO?.liveRoomTagInfoVO?.tagName
        holder.itemView.findViewById<TextView>(R.id.tvCommunityLabel)!!.text = tagName
        // TextUtils.isEmpty treats both null and empty strings as empty, so a missing tag hides
        // the label view.
        holder.setVisible(R.id.tvCommunityLabel, !TextUtils.isEmpty(tagName))
        holder.itemView.findViewById<ImageView>(R.id.ivPacket).let { packetView ->
            val redPacket = itemInfo?.liveRoomInfoVO?.liveRoomRedPacketInfoVO
            // the red packet badge is shown only while the packet has not expired
            if (redPacket != null && redPacket.endTime > System.currentTimeMillis()) {
                // endTime is compared with System.currentTimeMillis(), so it is read as epoch
                // milliseconds.
                packetView?.visibility = View.VISIBLE
                ImageLoaderNew.loadImage(R.raw.live_home_redbag, packetView)
            } else {
                // Clearing the drawable stops a recycled view from keeping the badge of an earlier
                // item.
                packetView?.visibility = View.GONE
                packetView?.setImageDrawable(null)
            }
        }
        holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)!!.apply {
            // The light gray background is set first, so it shows wherever the cover image does
            // not fill the view.
            setBackgroundColor(Color.parseColor("#F6F7F9"))
            val coverUrl = itemInfo?.liveRoomInfoVO?.liveRoomCoverInfoVO?.coverImageUrlOfRectangle
            this?.setOptionEnabled(true)?.setOptionValue(200)?.setImageUrl(coverUrl)
        }
        AppMethodBeat.o(59234);
    }

}
