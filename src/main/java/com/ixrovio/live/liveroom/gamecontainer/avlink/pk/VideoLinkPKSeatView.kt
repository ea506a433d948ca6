package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.live.R

/**
 * One seat of a PK footer: a player's avatar with the rank and the seated or MVP tag in the side's
 * colour, or, given no player, the side's count of players.
 */
class VideoLinkPKSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var seatInfo: PKLinkSeatInfo? = null

    init {
        inflate(context, R.layout.live_view_video_link_pk_seat, this)
    }

    /** The player on this seat, null for an empty or count seat. */
    fun get(): PKLinkSeatInfo? = seatInfo

    /** Shows info at the 1-based position, or count when info is null. */
    fun bindSeat(info: PKLinkSeatInfo?, count: Int, position: Int) {
        seatInfo = info
        val avatar = requireViewById<YppImageView>(R.id.ivAvatar)
        val tag = requireViewById<YppImageView>(R.id.ivSeatTag)
        val rank = requireViewById<TextView>(R.id.tvRank)
        val countText = requireViewById<TextView>(R.id.tvCountNum)
        if (info == null) {
            rank.text = ""
            countText.text = count.toString()
            tag.visibility = View.GONE
            avatar.load(R.drawable.livecommon_link_pk_red_count_seat)
            return
        }
        countText.text = ""
        avatar.setShapeMode(1).load(info.avatarUrl)
        if (info.state == PKLinkSeatState.Mvp) {
            rank.text = ""
            tag.load(R.drawable.livecommon_link_pk_mvp_seat)
        } else {
            rank.text = position.toString()
            tag.load(if (info.role == 1) R.drawable.livecommon_link_pk_seated_red else R.drawable.livecommon_link_pk_seated_blue)
        }
        tag.visibility = View.VISIBLE
    }
}
