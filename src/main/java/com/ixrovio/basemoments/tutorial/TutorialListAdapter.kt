/*
 * Binds tutorial items into list rows, showing each author's avatar, name, guild tag, follow
 * button, title and a first-frame image, and registers taps on the row's child views. One video
 * manager serves every row. The caller picks the active row with setPosition, then playCurrent
 * attaches the manager to that row's root view and plays its video URL. The comment count, the
 * follow button and the playback controls then act on that same active row and manager, so the
 * position must be set before any of them are called.
 */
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
     * The init block reads videoManager, so the manager is created when the adapter is built, not
     * on first playback.
     */
    private val videoManagerLazy = lazy { XxqVideoManager(activity) }
    private val items = data
    /**
     * Index of the active row, starting at 0. It is only changed through setPosition.
     */
    private var position = 0

    private val videoManager by videoManagerLazy

    init {
        videoManager.setLoading(true)
    }

    override fun convert(helper: BaseViewHolder, item: TutorialDetailDTO) {
        val userInfo = item.userInfo
        // The avatar view gets shape mode 1 before loading. The URL passed is null when the item
        // has no userInfo.
        helper.itemView.requireViewById<YppImageView>(R.id.ivAvatar).setShapeMode(1).load(userInfo?.avatar)
        helper.itemView.requireViewById<YppImageView>(R.id.ivAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
        // The follow icon is shown only when followed is exactly false. A null userInfo or a null
        // followed flag both evaluate to GONE.
        helper.itemView.requireViewById<ImageView>(R.id.ivFollow).visibility = if (userInfo?.followed == false) View.VISIBLE else View.GONE

        val ifComment = helper.itemView.requireViewById<IconFontDrawableView>(R.id.ifComment)
        val ifLike = helper.itemView.requireViewById<IconFontDrawableView>(R.id.ifLike)
        // The comment and like icons are filled from the item by the shared bottom-bar helper, so
        // their text is not set here.
        BottomViewUtils.bind(item, ifComment, ifLike)

        helper.itemView.requireViewById<TextView>(R.id.tvContent).text = item.title
        helper.itemView.requireViewById<TextView>(R.id.tvNickName).text = userInfo?.username
        // TextUtils.isEmpty treats a null name as empty. Both branches set visibility because
        // recycled holders keep their previous state.
        if (!TextUtils.isEmpty(item.unionInfo?.name)) {
            helper.itemView.requireViewById<IconFontDrawableView>(R.id.tvGuild).visibility = View.VISIBLE
            helper.itemView.requireViewById<IconFontDrawableView>(R.id.tvGuild).setContentText(item.unionInfo.name)
        } else {
            helper.itemView.requireViewById<IconFontDrawableView>(R.id.tvGuild).visibility = View.GONE
        }
        // The first-frame image URL is the video URL with a frame suffix (jpg, offset 0). If there
        // is no video URL, null is loaded.
        helper.itemView.requireViewById<YppImageView>(R.id.ivFirstFrame).load(item.videoInfo?.url?.let { "$it?vframe/jpg/offset/0" })

        IconFontUtils.setIconText(helper.itemView.requireViewById<TextView>(R.id.ifBigPause), R.string.lego_video_play)

        // These ids feed the adapter's child-click callback, which the caller handles per view id.
        helper.addOnClickListener(R.id.ivFollow)
        helper.addOnClickListener(R.id.ifLike)
        helper.addOnClickListener(R.id.ifComment)
        helper.addOnClickListener(R.id.tvGuild)
        helper.addOnClickListener(R.id.tvContent)
        helper.addOnClickListener(R.id.tvNickName)
        helper.addOnClickListener(R.id.viewVideoContainer)
        helper.addOnClickListener(R.id.ivAvatar)
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getPosition() = position

    fun playCurrent() {
        // This looks up the root view of the holder at the active position, so the row must
        // currently be laid out.
        val findViewByPosition = getViewByPosition(position, R.id.viewRoot)
        videoManager.bindViews(findViewByPosition)
        // Playback starts only when the active item has a video URL. Otherwise the manager is
        // bound to the row but plays nothing.
        getItem(position)?.videoInfo?.url?.let { videoManager.playUrl(it) }
    }

    /**
     * A count of 0 shows the bare label. Any other count is formatted together with the label. The
     * cast expects the active row's view to exist.
     */
    fun setCommentCount(commentCount: Int) {
        (getViewByPosition(position, R.id.ifComment) as IconFontDrawableView).setContentText(if (commentCount != 0) ConvertUtils.formatNumber(commentCount, "评论") else "评论")
    }

    /**
     * Only the active row is updated. A later convert of that row recomputes visibility from
     * userInfo.followed.
     */
    fun setFollowHidden(hidden: Boolean) {
        (getViewByPosition(position, R.id.ivFollow) as ImageView).visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * This returns the shared manager's raw state, which can be null.
     */
    fun getPlayerState(): Int? {
        return videoManager.getState()
    }

    fun pauseVideo() {
        videoManager.pausePlay()
    }

    fun resumeVideo() {
        videoManager.resumePlay()
    }

    /**
     * Stop and release act on the single shared manager, so they affect whichever row playCurrent
     * last bound.
     */
    fun stopVideo() {
        videoManager.stopPlay()
    }

    fun releaseVideo() {
        videoManager.release()
    }
}
