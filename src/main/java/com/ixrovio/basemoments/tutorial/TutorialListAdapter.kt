package com.ixrovio.basemoments.tutorial

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.ixrovio.basemoments.util.BottomViewUtils
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.XxqVideoManager
import com.mivomex.common.util.ConvertUtils
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

internal class TutorialListAdapter(data: ArrayList<TutorialDetailDTO>, activity: FragmentActivity) : BaseQuickAdapter<TutorialDetailDTO, BaseViewHolder>(R.layout.basemoments_item_tutoriallist, data) {

    /**
     * The manager is created in the init block below, during construction, not on first use.
     */
    private val videoManagerLazy = lazy { XxqVideoManager(activity) }
    private val items = data
    /**
     * Index of the item that playback and the comment/follow updates act on. It starts at 0 and
     * changes only through setPosition.
     */
    private var position = 0

    private val videoManager by videoManagerLazy

    init {
        videoManager.isLoading = true
    }

    override fun a(helper: BaseViewHolder, item: TutorialDetailDTO) {
        val userInfo = item.userInfo
        helper.itemView.findViewById<YppImageView>(R.id.ivAvatar).withType(1).load(userInfo?.avatar)
        helper.itemView.findViewById<YppImageView>(R.id.ivAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
        // Only an explicit false shows the follow button. A null userInfo or followed value hides
        // it.
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).visibility = if (userInfo?.followed == false) View.VISIBLE else View.GONE

        val ifComment = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifComment)
        val ifLike = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifLike)
        BottomViewUtils.bind(item, ifComment, ifLike)

        helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text = userInfo?.username
        // TextUtils.isEmpty treats null as empty, so a missing unionInfo or name hides the guild
        // label.
        if (!TextUtils.isEmpty(item.unionInfo?.name)) {
            helper.itemView.findViewById<IconFontDrawableView>(R.id.tvGuild).visibility = View.VISIBLE
            helper.itemView.findViewById<IconFontDrawableView>(R.id.tvGuild).setContentText(item.unionInfo.name)
        } else {
            helper.itemView.findViewById<IconFontDrawableView>(R.id.tvGuild).visibility = View.GONE
        }
        helper.itemView.findViewById<YppImageView>(R.id.ivFirstFrame).load("${item.videoInfo?.url}?vframe/jpg/offset/0")

        IconFontUtils.setIconText(helper.itemView.findViewById<TextView>(R.id.ifBigPause), R.string.lego_video_play)

        helper.c(R.id.ivFollow)
        helper.c(R.id.ifLike)
        helper.c(R.id.ifComment)
        helper.c(R.id.tvGuild)
        helper.c(R.id.tvContent)
        helper.c(R.id.tvNickName)
        helper.c(R.id.viewVideoContainer)
        helper.c(R.id.ivAvatar)
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getPosition() = position

    /**
     * Views are bound before playUrl is called. When the item, its videoInfo or its url is null,
     * views are still bound but no playback starts.
     */
    fun playCurrent() {
        val findViewByPosition = e(position, R.id.viewRoot)
        videoManager.bindViews(findViewByPosition)
        k(position)?.videoInfo?.url?.let { videoManager.playUrl(it) }
    }

    /**
     * A zero count shows the bare label instead of a formatted number.
     */
    fun setCommentCount(commentCount: Int) {
        (e(position, R.id.ifComment) as IconFontDrawableView).setContentText(if (commentCount != 0) ConvertUtils.formatCount(commentCount, "评论") else "评论")
    }

    fun setFollowHidden(hidden: Boolean) {
        (e(position, R.id.ivFollow) as ImageView).visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * Returns whatever state the manager reports, which may be null.
     */
    fun getPlayerState(): Int? {
        return videoManager.state
    }

    fun pauseVideo() {
        videoManager.pausePlay()
    }

    fun resumeVideo() {
        videoManager.resumePlay()
    }

    fun stopVideo() {
        videoManager.stopPlay()
    }

    fun releaseVideo() {
        videoManager.release()
    }
}
