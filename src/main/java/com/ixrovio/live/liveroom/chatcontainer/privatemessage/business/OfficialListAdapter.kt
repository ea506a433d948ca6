/*
 * Binds official messages into list rows. Time, title and content are set as text. The notice
 * image is sized to a fixed ratio of the screen width and shown, or hidden when the message has no
 * image URL.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.text.TextUtils
import android.view.View

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.BusinessOfficialMessage
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ScreenUtil


class OfficialListAdapter : BaseQuickAdapter<BusinessOfficialMessage, BaseViewHolder>(R.layout.live_item_official_list) {

    override fun convert(holder: BaseViewHolder, message: BusinessOfficialMessage?) {
        holder.setText(R.id.tvNotifyTime, message?.sendTimeStr)
        holder.setText(R.id.tvNotifyTitle, message?.title)
        holder.setText(R.id.tvNotifyContent, message?.content)

        val ivNoticeImg = holder.itemView.findViewById<YppImageView>(R.id.ivNoticeImg)

        // The height is reset on every bind, even when the image ends up hidden. The assertion
        // throws if the row layout lacks ivNoticeImg.
        adjustImageHeight(ivNoticeImg!!)

        if (TextUtils.isEmpty(message?.image)) {
            ivNoticeImg.visibility = View.GONE
        } else {
            ivNoticeImg.visibility = View.VISIBLE

            ivNoticeImg.load(message?.image)
        }
    }

    private fun adjustImageHeight(view: View) {
        val layoutParams = view.layoutParams
        // The height is the screen width minus dp_32, divided by 2.432624 and rounded up. For
        // example, 1080 px minus 96 px gives 984, and 984 / 2.432624 ≈ 404.5, which becomes 405.
        // The params object is changed in place.
        layoutParams.height = Math.ceil(((ScreenUtil.getScreenWidth() - mContext.resources.getDimensionPixelOffset(R.dimen.dp_32)) / 2.432624f).toDouble()).toFloat().toInt()
    }
}
