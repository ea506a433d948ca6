/*
 * Binds the zero-position live card by running the LiveItemViewHolder binding first and then
 * overriding parts of it. It shows the normal bottom bar in place of the follow bar and forces a
 * 16:9 ratio on both the cover image and the video container. It then loads the rectangle frame
 * and cover URLs from homeSimpleRoomInfo. Because the overrides run after super.convert, they take
 * precedence over anything the parent sets on the same views.
 */
package com.ixrovio.lux.live.holder

import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 第0档位
 *
 */
class ZeroPositionViewHolder : LiveItemViewHolder() {

    /**
     * ConstraintLayout reads dimensionRatio as width:height, so a 320 px wide cover gets a height
     * of 180 px.
     */
    private val aspectRatio = "16:9"//封面宽高比

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(8493);
        bindData(holder, item, position)
        AppMethodBeat.o(8493);
    }

    fun bindData(holder: BaseViewHolder, info: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(holder, info, position), this, false, 6723, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8492);
        // This must run first. Moving it later would let the parent binding undo the visibility,
        // ratio and image changes below.
        super.convert(holder, info, position)

        holder.itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clFollowBottom)!!.visibility =
            View.GONE

        holder.itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clNormalBottom)!!.visibility =
            View.VISIBLE

        // For a null info, only the bottom-bar switch applies, and the cover ratio and images keep
        // their earlier state.
        info?.let {

            // With as?, non-ConstraintLayout params give null and the ratio is simply not set.
            val layoutParams: ConstraintLayout.LayoutParams? =
                holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)!!.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.dimensionRatio = aspectRatio
            val llVideoCoveLayoutParams: ConstraintLayout.LayoutParams? =
                holder.itemView.findViewById<FrameLayout>(R.id.llVideoCover)!!.layoutParams as? ConstraintLayout.LayoutParams
            llVideoCoveLayoutParams?.dimensionRatio = aspectRatio

            // A null homeSimpleRoomInfo skips both loads, so images from an earlier bind stay in
            // place.
            info.homeSimpleRoomInfo?.apply {
                // The label is looked up with ?. and is skipped if missing, whereas the cover
                // lookup uses !! and would throw.
                holder.itemView.findViewById<YppImageView>(R.id.ivYearLabel)
                    ?.load(liveRoomInfoVO?.liveRoomCoverInfoVO?.coverFrameOfRectangle)
                holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)!!.load(liveRoomInfoVO?.liveRoomCoverInfoVO?.coverImageUrlOfRectangle)
            }
        }
        AppMethodBeat.o(8492);
    }
}
