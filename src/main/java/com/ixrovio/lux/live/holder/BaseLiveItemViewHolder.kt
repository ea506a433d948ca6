/*
 * Binds a live-room card for one HomeItemInfo in a multi-type list. Subclasses choose the card
 * layout through getCardLayoutId, and convert fills the cover, title, heat count, red-packet icon,
 * corner tags and live-type labels from the item's liveRoomInfoVO. Because card views are rebound,
 * most branches set both the shown and the hidden state of a view rather than only one.
 * formatHotValue and parseThemeColor turn raw fields into display text and a color, and
 * setLiveTypeVisibility switches between the heat count and the live-type labels. Every method
 * first calls PatchDispatcher.dispatch and returns early when it reports isSupported, using its
 * result where the method returns one.
 */
package com.ixrovio.lux.live.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

abstract class BaseLiveItemViewHolder : ItemViewDelegate<HomeItemInfo> {

    /**
     * 获取卡片布局Id
     */
    abstract fun getCardLayoutId(): Int

    /**
     * This is the default value of getAspectRatio, which subclasses may override.
     */
    private val aspectRatio = "3:4"
    /**
     * liveType values 1 and 3 show the tvGreen and tvLiveCallback labels instead of the heat
     * count; see setLiveTypeVisibility.
     */
    private val liveTypeOne = 1
    private val liveTypeTwo = 3

    open fun getAspectRatio(): String {
        return aspectRatio
    }

    override fun getLayoutId(): Int {
        val interceptPlugin = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6708, 0)
        if (interceptPlugin.isSupported) {
            return interceptPlugin.result as Int
        }
        return getCardLayoutId()
    }

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(holder, item, position), this, false, 6708, 1).isSupported) {
            return
        }
        // A null item leaves the recycled views as they were last bound.
        if (item == null) return

        val simpleRoomInfo = item.homeSimpleRoomInfo
        if (simpleRoomInfo != null) {
            // The theme color is painted behind the cover before any image loads; a missing or
            // unparsable value gives opaque white.
            val bgColor = parseThemeColor(simpleRoomInfo.liveRoomInfoVO?.liveRoomCoverInfoVO?.themeColor)
            holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)!!.setBackgroundColor(bgColor)
            // Request options are reset on every bind. The cover and frame images below are loaded
            // only when liveRoomInfoVO exists and isZeroPosition is false.
            holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)?.resetRequestOptions()
            // 封面图片加载
            if (simpleRoomInfo.liveRoomInfoVO != null && !simpleRoomInfo.liveRoomInfoVO.isZeroPosition) {
                val cover = simpleRoomInfo.liveRoomInfoVO.liveRoomCoverInfoVO
                holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)!!
                    .load(cover?.coverImgUrlOfVertical)
                holder.itemView.findViewById<YppImageView>(R.id.ivYearLabel)
                    ?.load(cover?.coverFrameOfVertical)
            }
            // 设置直播间标题
            holder.itemView.findViewById<TextView>(R.id.tvLiveTitle)!!.text = simpleRoomInfo.liveRoomInfoVO?.title
            // 热度
            val tvHeatIconFont = holder.itemView.findViewById<TextView>(R.id.tvHeatIconFont)!!
            IconFontUtils.setIcon(tvHeatIconFont, R.string.llux_xe6b8)

            val tvWatchCount = holder.itemView.findViewById<TextView>(R.id.tvWatchCount)!!
            tvWatchCount?.let {
                DinFontUtils.applyAlternateTypeface(tvWatchCount)
            }
            tvWatchCount?.includeFontPadding = false
            tvWatchCount?.text = formatHotValue(simpleRoomInfo.liveRoomInfoVO?.hotValue)

            val ivPacket = holder.itemView.findViewById<ImageView>(R.id.ivPacket)
            val redPacketInfoVO = simpleRoomInfo.liveRoomInfoVO?.liveRoomRedPacketInfoVO
            // The red-packet icon shows only while the packet's endTime lies in the future.
            // Otherwise it is hidden and its drawable is cleared, so a recycled card does not keep
            // a stale image.
            if (redPacketInfoVO != null  && redPacketInfoVO.endTime > System.currentTimeMillis()) {
                ivPacket?.visibility = View.VISIBLE
                ImageLoaderNew.loadImage(R.raw.llux_home_redbag, ivPacket)
            } else {
                ivPacket?.visibility = View.GONE
                ivPacket?.setImageDrawable(null)
            }
            // 角标
            val anchorMarkInfo: com.ixrovio.lux.live.data.LiveRoomTagInfo? =
                simpleRoomInfo.liveRoomInfoVO?.tagInfoList?.find { it.positionType == "PERSONAL" }
            val contentMarkInfo: com.ixrovio.lux.live.data.LiveRoomTagInfo? =
                simpleRoomInfo.liveRoomInfoVO?.tagInfoList?.find { it.positionType == "CONTENT" }
            // The first tag with positionType PERSONAL feeds the anchor label, and the first with
            // CONTENT feeds the content label; when no tag matches, load receives null.
            holder.itemView.findViewById<YppImageView>(R.id.ivAnchorLabel)!!.load(anchorMarkInfo?.tagImgUrl)
            holder.itemView.findViewById<YppImageView>(R.id.ivContentLabel)!!.load(contentMarkInfo?.tagImgUrl)

            // 无封面边框时才显示主播角标
            val cover = simpleRoomInfo.liveRoomInfoVO?.liveRoomCoverInfoVO?.coverFrameOfVertical
            // The anchor label is visible only when coverFrameOfVertical is null or empty, so a
            // cover frame and the anchor label never show together.
            holder.itemView.findViewById<YppImageView>(R.id.ivAnchorLabel)!!.apply {
                if (TextUtils.isEmpty(cover)) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            // 设置直播类型的显示
            setLiveTypeVisibility(simpleRoomInfo, holder, tvHeatIconFont, tvWatchCount)
        }
    }

    private fun setLiveTypeVisibility(
        simpleRoomInfo: HomeSimpleRoomInfo,
        holder: BaseViewHolder,
        tvHeatIconFont: TextView,
        tvWatchCount: TextView
    ) {
        if (PatchDispatcher.dispatch(arrayOf(simpleRoomInfo, holder, tvHeatIconFont, tvWatchCount), this, false, 6708, 2).isSupported) {
            return
        }
        // Any other liveType, including the null that comes from a missing liveRoomInfoVO, takes
        // the else branch and shows the heat count.
        when (simpleRoomInfo.liveRoomInfoVO?.liveType) {
            liveTypeOne, liveTypeTwo -> {
                // 绿色直播标签
                holder.itemView.findViewById<TextView>(R.id.tvGreen)!!.visibility = View.VISIBLE
                // 回调标签
                holder.itemView.findViewById<TextView>(R.id.tvLiveCallback)!!.visibility = View.VISIBLE
                tvHeatIconFont.visibility = View.GONE
                tvWatchCount.visibility = View.GONE
            }
            else -> {
                // 绿色直播标签
                holder.itemView.findViewById<TextView>(R.id.tvGreen)!!.visibility = View.GONE
                // 回调标签
                holder.itemView.findViewById<TextView>(R.id.tvLiveCallback)!!.visibility = View.GONE
                tvHeatIconFont.visibility = View.VISIBLE
                tvWatchCount.visibility = View.VISIBLE
            }
        }
    }

    private fun formatHotValue(hotValue: Long?): String {
        val interceptPlugin = PatchDispatcher.dispatch(arrayOf(hotValue), this, false, 6708, 3)
        if (interceptPlugin.isSupported) {
            return interceptPlugin.result as String
        }
        // Values of 10000 and up are shown in units of ten thousand with one decimal and a W
        // suffix. For example, 123456 becomes 12.3456, which is formatted as "12.3W". 9999 stays
        // "9999", and null gives "0".
        return if (hotValue == null) {
            "0"
        } else if (hotValue >= 10000) {
            val formatter = java.text.DecimalFormat("#.0")
            formatter.format(hotValue / 10000.0) + "W"
        } else {
            hotValue.toString()
        }
    }

    private fun parseThemeColor(themeColor: String?): Int {
        val interceptPlugin = PatchDispatcher.dispatch(arrayOf(themeColor), this, false, 6708, 4)
        if (interceptPlugin.isSupported) {
            return interceptPlugin.result as Int
        }
        // Only strings starting with # are parsed. "#FF0000" gives red, while "FF0000" keeps the
        // white default, and so does "#XYZ", after Color.parseColor throws and the exception is
        // printed.
        var parseColor = Color.parseColor("#FFFFFFFF")
        if (!themeColor.isNullOrEmpty()) {
            try {
                if (themeColor.startsWith("#")) {
                    parseColor = Color.parseColor(themeColor)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return parseColor
    }
}
