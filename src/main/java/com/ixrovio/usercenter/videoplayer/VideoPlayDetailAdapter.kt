/*
 * Binds each VideoPlayerItem into a list row and lets the host refresh the gift, like or comment
 * icon of the row at currentPosition after that item changes. convert reads the shared sourceType
 * and avatarUrl at bind time. Both setters should therefore run before rows are bound, or the list
 * must be refreshed after they change.
 */
package com.ixrovio.usercenter.videoplayer

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.VideoVerticalAdapter
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.util.VideoListViewUtils
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class VideoPlayDetailAdapter(data: ArrayList<VideoPlayerItem>) : VideoVerticalAdapter<VideoPlayerItem>(R.layout.uc_item_videoplayer_list_item, data) {
    private val videoItems = data
    /**
     * Loaded into ivPlayerAvatar only for audio rows; only convert reads it.
     */
    private var avatarUrl: String? = ""
    /**
     * Value 0 is the only one that can show the audio container;
     * VideoPlayDetailViewModel.loadPackage treats 0 as the timeline source and 1 as the highlight
     * source.
     */
    private var sourceType = 0

    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    fun setAvatarUrl(url: String?) {
        avatarUrl = url
    }

    /**
     * 绑定视频数据
     */
    override fun convert(helper: BaseViewHolder, item: VideoPlayerItem) {
        val ifComment = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifComment)
        val ifLike = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifLike)
        val ifGift = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifGift)
        // Fills the gift, comment and like icons from the item in one call; the bindX methods
        // below refresh them one at a time.
        VideoListViewUtils.bindActionRow(item, ifGift, ifComment, ifLike)
        // The orientation toggle is shown only for videos that are not vertical.
        if (item.isVideoVertical()) {
            helper.getView<TextView>(R.id.ifChangeOrientation).setVisibility(View.GONE)
        } else {
            helper.getView<TextView>(R.id.ifChangeOrientation).setVisibility(View.VISIBLE)
        }
        // The audio cover shows only when both conditions hold. Any other combination hides it,
        // which also resets a recycled row that showed it before.
        if (sourceType == 0 && item.playType == VideoPlayerItem.playbackTypeAudio) {
            helper.getView<FrameLayout>(R.id.flAudioContainer).setVisibility(View.VISIBLE)
            helper.getView<YppImageView>(R.id.ivPlayerAvatar).load(avatarUrl)
        } else {
            helper.getView<FrameLayout>(R.id.flAudioContainer).setVisibility(View.GONE)
        }

        // Icon text is set on every bind, so a recycled row always starts in the play and
        // full-screen state.
        IconFontUtils.setIconText(helper.getView<TextView>(R.id.ifPlayOrPause), R.string.uc_video_play)
        IconFontUtils.setIconText(helper.getView<TextView>(R.id.ifChangeOrientation), R.string.uc_video_full_screen)

        // These five ids are registered for child clicks, so the host tells them apart by view id.
        helper.addOnClickListener(R.id.ifGift)
        helper.addOnClickListener(R.id.ifLike)
        helper.addOnClickListener(R.id.ifComment)
        helper.addOnClickListener(R.id.viewVideoContainer)
        helper.addOnClickListener(R.id.ifChangeOrientation)
    }

    fun bindGift(videoPlayerItem: VideoPlayerItem) {
        // Looks up the icon in the row at currentPosition, so only that row is redrawn; the item
        // passed in should be the one shown there.
        val ifGift = getViewByPosition(currentPosition, R.id.ifGift) as IconFontDrawableView
        VideoListViewUtils.bindRewardView(videoPlayerItem, ifGift)
    }

    fun bindLike(videoPlayerItem: VideoPlayerItem) {
        val ifLike = getViewByPosition(currentPosition, R.id.ifLike) as IconFontDrawableView
        VideoListViewUtils.bindPraiseView(videoPlayerItem, ifLike)
    }

    fun bindComment(videoPlayerItem: VideoPlayerItem) {
        val ifComment = getViewByPosition(currentPosition, R.id.ifComment) as IconFontDrawableView
        VideoListViewUtils.bindCommentView(videoPlayerItem, ifComment)
    }

}
