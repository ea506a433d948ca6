/*
 * Binds a room card on the home list, using the same layout as the follow card. After the shared
 * base binding, it shows the normal footer instead of the follow footer and sizes the cover and
 * video frame by getAspectRatio. It then fills in the anchor's avatar, nickname and city. The
 * class is open, so a subclass can override convert further.
 */
package com.ixrovio.lux.live.holder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description 首页房间信息
 */
open class LiveItemViewHolder : BaseLiveItemViewHolder()  {

    override fun getCardLayoutId(): Int = R.layout.llux_home_live_item

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 6718, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8394)
        // The base binding runs first; only the two footers are toggled here, so the right-bottom
        // footer, content label and title keep whatever the base binding or the layout set.
        super.convert(holder, item, position)
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFollowBottom)!!.visibility = View.GONE
        holder.itemView.findViewById<ConstraintLayout>(R.id.clNormalBottom)!!.visibility = View.VISIBLE
        if (item != null) {
            holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)!!.run {
                (this.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // Applied only when the parent is a ConstraintLayout; the video frame below
                    // gets the same ratio.
                    dimensionRatio = getAspectRatio()
                }
            }

            holder.itemView.findViewById<FrameLayout>(R.id.llVideoCover)!!.run {
                (this.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    dimensionRatio = getAspectRatio()
                }
            }

            // When room info is null, none of the anchor views below are updated.
            item.homeSimpleRoomInfo?.let { homeSimpleRoomInfo ->
                val smallAvatar = holder.itemView.findViewById<YppImageView>(R.id.smallUserAvatar)!!
                smallAvatar.load(
                    homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorAvatar
                )
                val tvUserName: TextView = holder.itemView.findViewById(R.id.tvUsername)!!
                tvUserName.text =
                    homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorNickName
                // 判断位置
                val city = homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.city
                // Hidden when the city is null or empty; for example, a null city hides the icon
                // and also sets a null city text, which a TextView shows as blank.
                holder.setVisible(R.id.ivLocation, !TextUtils.isEmpty(city))
                // Despite its name, ivLocation is a TextView that holds an icon-font glyph, so the
                // icon font is applied to it; the city name goes into tvLocation.
                val tvLocation = holder.itemView.findViewById<TextView>(R.id.ivLocation)
                IconFontUtils.setIconFont(tvLocation)
                val tvCity: TextView = holder.itemView.findViewById(R.id.tvLocation)!!
                tvCity.text = homeSimpleRoomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.city
            }
        }
        AppMethodBeat.o(8394)
    }
}
