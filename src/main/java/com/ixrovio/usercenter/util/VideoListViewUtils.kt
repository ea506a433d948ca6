/*
 * Writes reward, comment and praise counts into the IconFontDrawableView buttons of a video item,
 * and moves the praise count up or down by one. Each bind method returns without changes when the
 * item or its view is null. A zero count shows only the label, and any other count goes through
 * ConvertUtils.formatNumber together with the label.
 */
package com.ixrovio.usercenter.util

import com.ixrovio.basemoments.R
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.getColor

object VideoListViewUtils {

    /**
     * Reward is not checked here because bindRewardView skips a null reward view. A null comment
     * or praise view stops the whole row from binding.
     */
    fun bindActionRow(bean: VideoPlayerItem?, reward: IconFontDrawableView?, comment: IconFontDrawableView?, praise: IconFontDrawableView?) {
        if (null == bean || null == comment || null == praise)
            return

        bindRewardView(bean, reward)

        bindCommentView(bean, comment)

        bindPraiseView(bean, praise)
    }


    fun bindRewardView(bean: VideoPlayerItem?, reward: IconFontDrawableView?) {
        if (null == bean || null == reward)
            return

        val rewardNumber = bean.reward
        reward.setContentText(if (rewardNumber != 0L) ConvertUtils.formatNumber(rewardNumber.toInt(), "打赏") else "打赏")
    }

    fun bindCommentView(bean: VideoPlayerItem?, comment: IconFontDrawableView?) {
        if (null == bean || null == comment)
            return

        val commentNumber = bean.comment
        comment.setContentText(if (commentNumber != 0L) ConvertUtils.formatNumber(commentNumber.toInt(), "评论") else "评论")
    }


    fun togglePraise(videoPlayerItem: VideoPlayerItem) {
        // A hasPraised of false subtracts one, and true or null adds one. The result is clamped at
        // zero: praise 0 with hasPraised false gives -1, which is stored as 0.
        var praiseNumber: Long = if (videoPlayerItem.hasPraised == false) videoPlayerItem.praise - 1 else videoPlayerItem.praise + 1
        videoPlayerItem.praise = if (praiseNumber < 0) 0 else praiseNumber
    }

    fun bindPraiseView(bean: VideoPlayerItem?, praise: IconFontDrawableView?) {
        if (null == bean || null == praise)
            return

        val praiseNumber = bean.praise
        praise.setContentText(if (praiseNumber != 0L) ConvertUtils.formatNumber(praiseNumber.toInt(), "点赞") else "点赞")
        // Red only when hasPraised is true. False or null uses lux_c12.
        praise.setIconFontColor(if (bean.hasPraised == true) ResourceUtil.getColor(R.color.xxqui_FF2D55) else getColor(R.color.lux_c12))
    }
}
