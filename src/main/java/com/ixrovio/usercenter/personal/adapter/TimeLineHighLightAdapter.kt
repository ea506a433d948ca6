/*
 * Binds timeline highlight entries in one of two modes set for the whole adapter. Video mode loads
 * a still image derived from each item's url and hides the avatar. Audio mode shows a fixed
 * background with the avatar set through setAvatarUrl. A tag label appears only for items with a
 * non-empty tag, and the last row gets extra side padding.
 */
package com.ixrovio.usercenter.personal.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.HighLightVideoInfo
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setHorizontalPadding

class TimeLineHighLightAdapter(data: MutableList<HighLightVideoInfo>?) :
    BaseQuickAdapter<HighLightVideoInfo, BaseViewHolder>(
        R.layout.uc_item_timeline_highlight,
        data
    ) {
    /**
     * Read at bind time. The setters do not refresh the list, so rows already bound keep their old
     * mode until they are rebound.
     */
    private var showVideo: Boolean = true
    private var avatarUrl: String? = ""

    fun setShowVideo(showVideo: Boolean) {
        this.showVideo = showVideo
    }

    fun setAvatarUrl(avatarUrl: String?) {
        this.avatarUrl = avatarUrl
    }

    override fun convert(helper: BaseViewHolder, item: HighLightVideoInfo?) {
        AppMethodBeat.i(51363)
        // Only the row at the last adapter position gets 8 dp of horizontal padding; for example,
        // with 5 items that is position 4.
        if (helper.adapterPosition == data.size - 1) {
            val paddingLR = QMUIDisplayHelper.dpToPx(8)
            val clHighLight = helper.getView<View>(R.id.clHighLight)
            clHighLight.setHorizontalPadding(paddingLR)
        }
        if (showVideo) {
            // A null item or url leaves the image untouched. Otherwise a fixed query suffix is
            // appended to the url to load a still frame.
            item?.url?.let {
                helper.getView<YppImageView?>(R.id.ivHighLight)?.load("$it?vframe/jpg/offset/0")
            }
            val avatarView = helper.getView<YppImageView>(R.id.ivAvatar)
            avatarView.setVisibility(View.GONE)
        } else {
            val backgroundView = helper.getView<YppImageView>(R.id.ivHighLight)
            backgroundView.load(R.drawable.uc_timeline_audio_bg)
            val avatarView = helper.getView<YppImageView>(R.id.ivAvatar)
            avatarView.setVisibility(View.VISIBLE)
            // Every row in audio mode shows this same avatar.
            avatarView.load(avatarUrl)
        }

        // A null item, or a null or empty tag, hides the label.
        if (!TextUtils.isEmpty(item?.tag)) {
            val tvTag = helper.itemView.findViewById<TextView>(R.id.tvTag)
            tvTag?.setVisibility(View.VISIBLE)
            helper.itemView.findViewById<TextView>(R.id.tvTag)?.text = item?.tag
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvTag)?.setVisibility(View.GONE)
        }
        AppMethodBeat.o(51363)
    }
}
