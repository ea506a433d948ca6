/*
 * Binds a followed room's card by reusing BaseLiveItemViewHolder's shared binding and then
 * switching the card to its follow form. The follow footer is shown, while the normal and
 * right-bottom footers, the content label and the title are hidden. The cover and video frame take
 * their ratio from getAspectRatio, and the anchor's avatar and nickname fill the follow footer.
 */
package com.ixrovio.lux.live.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description 关注页房间信息
 */
class FollowLiveItemViewHolder : BaseLiveItemViewHolder() {

    override fun getCardLayoutId(): Int = R.layout.llux_home_live_item

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 6717, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8373)
        // The base binding runs first, so every visibility change below overrides anything it set
        // on the layout.
        super.convert(holder, item, position)
        // LiveItemViewHolder uses the same layout, so each footer's visibility is set on every
        // bind instead of relying on the XML defaults.
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFollowBottom)!!.visibility = View.VISIBLE
        holder.itemView.findViewById<ConstraintLayout>(R.id.clNormalBottom)!!.visibility = View.GONE
        holder.itemView.findViewById<ConstraintLayout>(R.id.clRightBottom)!!.visibility = View.GONE

        holder.itemView.findViewById<YppImageView>(R.id.ivContentLabel)!!.visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvLiveTitle)!!.visibility = View.GONE

        if (item != null) {
            holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)!!.run {
                (this.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    dimensionRatio = getAspectRatio()
                }
            }
            holder.itemView.findViewById<FrameLayout>(R.id.llVideoCover)!!.run {
                (this.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // The video frame takes the same ratio as the cover, so the two stay the same
                    // shape.
                    dimensionRatio = getAspectRatio()
                }
            }

            // When room info is null, the avatar and nickname views are not updated on this bind.
            item.homeSimpleRoomInfo?.let { homeSimpleRoomInfo ->
                val ivFollowAvatar = holder.itemView.findViewById<YppImageView>(R.id.ivFollowAvatar)!!
                ivFollowAvatar.load(
                    homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorAvatar
                )
                val tvFollowUsername: TextView = holder.itemView.findViewById(R.id.tvFollowUsername)!!
                tvFollowUsername.text =
                    homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorNickName
            }
        }
        AppMethodBeat.o(8373)
    }
}
