/*
 * Binds one live-video row in a multi-type recycler list. The list calls convert, which casts the
 * entity and passes it to bindLiveVideo, which fills the cover, title, duration and date views and
 * styles the setting button. The view model supplies shared state: the schedule start and end
 * times shown on a scheduled row, and the hasScheduled() flag that switches the other rows'
 * setting button to its disabled look.
 */
package com.ixrovio.anchorcenter.livevideo

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.response.LiveVideoSimple
import com.ixrovio.anchorcenter.utils.TimeExtensions
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.util.DateUtil
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getColor

/**
 * Holds no per-row state; everything else comes from the view model, so all rows see the same
 * schedule values.
 */
class LiveVideoViewHolder(private val viewModel: LiveVideoViewModel) : ItemViewDelegate {

    init {
        AppMethodBeat.i(9337)
        AppMethodBeat.o(9337)
    }

    companion object {
        init {
            AppMethodBeat.i(9338)
            AppMethodBeat.o(9338)
        }

        /**
         * When the dispatcher reports the call as supported, its result is returned; otherwise a
         * new holder is built around the given view model.
         */
        fun create(viewModel: LiveVideoViewModel): LiveVideoViewHolder {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(viewModel), this, false, 1239, 0)
            if (patchResult.isSupported) {
                return patchResult.result as LiveVideoViewHolder
            }
            AppMethodBeat.i(9331)
            val result = LiveVideoViewHolder(viewModel)
            AppMethodBeat.o(9331)
            return result
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.anchorcenter_item_live_video
    }

    /**
     * The cast throws if the list hands over any entity that is not a LiveVideoSimple, so this
     * delegate must only be registered for that item type.
     */
    override fun convert(baseViewHolder: BaseViewHolder, multiItemEntity: MultiItemEntity, position: Int) {
        AppMethodBeat.i(9333)
        bindLiveVideo(baseViewHolder, multiItemEntity as LiveVideoSimple, position)
        AppMethodBeat.o(9333)
    }

    fun bindLiveVideo(helper: BaseViewHolder, item: LiveVideoSimple, position: Int) {
        // A supported dispatch skips all binding below, including the click listeners.
        if (PatchDispatcher.dispatch(arrayOf<Any>(helper, item, position), this, false, 1240, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9332)
        // A null video info binds nothing, so a recycled row keeps the previous item's text and
        // images.
        item.getLiveVideoInfo()?.let {
            val ifPlay = helper.itemView.requireViewById<TextView>(R.id.ifPlay)
            IconFontUtils.setIcon(ifPlay, R.string.lego_font_icon_play1)
            val tvVideoMore = helper.itemView.requireViewById<TextView>(R.id.tvVideoMore)
            IconFontUtils.setIcon(tvVideoMore, R.string.lego_font_icon_nav_more)
            val ivCover = helper.itemView.requireViewById<YppImageView>(R.id.ivLiveCover)
            // 8 dp is converted to pixels for the current screen density before rounding the cover
            // corners.
            ivCover.setCornerRadius(LuxScreenUtil.dp2px(8f)).load(it.coverImg)
            val tvVideoDuration = helper.itemView.requireViewById<TextView>(R.id.tvVideoDuration)
            // duration is in seconds, the formatter expects milliseconds
            tvVideoDuration.text = DateUtil.formatDuration ((it.duration ?:0L)*1000)
            val tvLiveTitle = helper.itemView.requireViewById<TextView>(R.id.tvLiveTitle)
            tvLiveTitle.text = it.title

            // booleanOrFalse treats a null flag as false, so an unknown state takes the
            // unscheduled branch.
            if (item.getLiveVideoInfo()?.scheduled.booleanOrFalse()) {
                val tvDate = helper.itemView.requireViewById<TextView>(R.id.tvDate)
                // The range comes from the view model rather than the item, so every scheduled row
                // shows the same times.
                tvDate.text = "回放时间：${TimeExtensions.formatTimeRange(viewModel.scheduleStartTime,viewModel.scheduleEndTime)}"
                val tvVideoSetting = helper.itemView.requireViewById<TextView>(R.id.tvVideoSetting)
                // Visibility is set in both branches because recycled rows may carry the other
                // branch's state.
                tvVideoSetting.visibility = View.GONE
            } else {
                val tvDate = helper.itemView.requireViewById<TextView>(R.id.tvDate)
                tvDate.text = it.liveStartTime
                val tvVideoSetting = helper.itemView.requireViewById<TextView>(R.id.tvVideoSetting)
                tvVideoSetting.visibility = View.VISIBLE
                // Only the colour and background change; the button stays visible and clickable in
                // both styles.
                if (viewModel.hasScheduled()) {
                    helper.itemView.requireViewById<TextView>(R.id.tvVideoSetting).setTextColor(getColor(R.color.lux_c12))
                    helper.itemView.requireViewById<TextView>(R.id.tvVideoSetting).setBackgroundResource(R.drawable.anchorcenter_video_play_setting_disable)
                } else {
                    helper.itemView.requireViewById<TextView>(R.id.tvVideoSetting).setTextColor(getColor(R.color.lux_c40))
                    helper.itemView.requireViewById<TextView>(R.id.tvVideoSetting).setBackgroundResource(R.drawable.anchorcenter_video_play_setting)
                }
            }
            // Registered on every bind that has video info, so the adapter's child-click handler
            // receives taps on the setting and more views.
            helper.addOnClickListener(R.id.tvVideoSetting)
            helper.addOnClickListener(R.id.tvVideoMore)
        }
        AppMethodBeat.o(9332)

    }
}
