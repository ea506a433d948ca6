/*
 * Renders the video rows of the same multi-type list. convert casts each entity to
 * LiveVideoSimple, and bindVideo fills the type icon, cover, duration, title, start time and
 * selection status. These come from item.info together with the row's own isSelected and isHidden
 * flags.
 */
package com.ixrovio.usercenter.livevideo

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.mivomex.common.util.DateUtil
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class LiveVideoViewHolder : ItemViewDelegate<MultiItemEntity> {

    companion object {
        init {
            AppMethodBeat.i(51158)
            AppMethodBeat.o(51158)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.uc_item_live_video
    }

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        AppMethodBeat.i(51156)
        // Same cast as the title delegate: an entity that is not a LiveVideoSimple throws here.
        bindVideo(holder, entity as LiveVideoSimple, position)
        AppMethodBeat.o(51156)
    }


    fun bindVideo(helper: BaseViewHolder, item: LiveVideoSimple, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(helper, item, position), this, false, 884, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51155)
        // When info is null, nothing inside this block runs, so a recycled row keeps whatever the
        // previous binding left in its views.
        item.info?.let {
            val tvSelectStatus = helper.itemView.findViewById<TextView>(R.id.tvSelectStatus)
            val vSpace = helper.itemView.findViewById<View>(R.id.vSpace)

            helper.setViewVisible(R.id.tvSelectStatus, item.isSelected)

            val videoType = it.liveType
            val ivLiveType = helper.itemView.findViewById<TextView>(R.id.ivLiveType)
            // liveType 0 gets the video icon; every other value, including unexpected ones, gets
            // the audio icon.
            if (videoType == 0) {
                IconFontUtils.setIconText(ivLiveType, R.string.uc_live_playback_icon_video)
            } else {
                IconFontUtils.setIconText(ivLiveType, R.string.uc_live_playback_icon_audio)
            }
            // vSpace shows only when the row is both selected and hidden; every other combination
            // hides it.
            if (item.isSelected) {
                if (item.isHidden) vSpace.visibility = View.VISIBLE
                else vSpace.visibility = View.GONE
            } else {
                vSpace.visibility = View.GONE
            }
            // scheduled picks both the status text and its colour. The icon font is applied
            // afterwards, so it covers whichever string was set.
            if (it.scheduled) {
                tvSelectStatus.text = ResourceUtil.getString(R.string.uc_live_video_select)
                tvSelectStatus.setTextColor(ResourceUtil.getColor(R.color.xxqui_colorAccent))
            } else {
                tvSelectStatus.text = ResourceUtil.getString(R.string.uc_live_video_not_select)
                tvSelectStatus.setTextColor(ResourceUtil.getColor(R.color.lux_c7))
            }
            IconFontUtils.applyIconFont(tvSelectStatus)
            // The cover is loaded with corners rounded by 8 dp, converted to pixels first.
            helper.itemView.findViewById<YppImageView>(R.id.ivLiveCover)
                    .setCornerRadius(LuxScreenUtil.dp2px(8f))
                    .load(it.coverImg)
            // duration is multiplied by 1000 before formatting, so a value of 90 is passed as
            // 90000.
            helper.itemView.findViewById<TextView>(R.id.tvVideoDuration).text = DateUtil.formatDuration(it.duration * 1000)
            helper.itemView.findViewById<TextView>(R.id.tvLiveTitle).text = it.title ?: ""
            // A null start time shows as empty text, the same as a null title.
            helper.itemView.findViewById<TextView>(R.id.tvDate).text = it.liveStartTime ?: ""
        }
        AppMethodBeat.o(51155)
    }
}
