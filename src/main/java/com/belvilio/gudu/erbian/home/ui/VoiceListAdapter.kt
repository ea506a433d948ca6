/*
 * Binds each audio item into a voice-list row and wires its buttons: the profile, follow, praise,
 * share or more, and the card tap that opens the player. Follow and praise calls go through the
 * shared view model, and the item's own fields and icons change only in the success callback. The
 * share panel can follow, report or delete, and it posts EventBus events so other subscribers can
 * update. Click tracking goes through one helper that does nothing on the user page, and the
 * player gets a play source chosen from the two constructor flags.
 */
package com.belvilio.gudu.erbian.home.ui

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.repository.UserManager
import com.bx.repository.erb.ErbCommonViewModel
import com.bx.repository.erb.ErbShare
import com.bx.repository.erb.OnUserFollowStatusChangeEvent
import com.bx.repository.erb.OnVoiceItemDeleteEvent
import com.bx.repository.model.erb.AudioItemBean
import com.bx.repository.model.publish.Sentence
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belvilio.gudu.erbian.home.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker

import org.greenrobot.eventbus.EventBus

/**
 * Voice list items, used both for the voice list and for user-page lists.
 * Handles follow, praise, the share panel (follow, report, delete), opening
 * the player and click tracking.
 */
class VoiceListAdapter(
    private val activity: FragmentActivity,
    private val viewModel: ErbCommonViewModel,
    private val fromUserPage: Boolean,
    private val praiseMode: Boolean = false
) : BaseQuickAdapter<AudioItemBean, BaseViewHolder>(R.layout.item_voice_list) {

    override fun convert(holder: BaseViewHolder, item: AudioItemBean?) {
        if (item == null) return

        holder.setText(R.id.tvNickname, item.userInfo?.nickname)
        holder.setText(R.id.tvTimbre, item.timbre)
        holder.setText(R.id.tvName, item.name)
        holder.setVisible(R.id.ivOnline, item.isOnline())
        // The follow button shows only in the general voice list, and never on the viewer's own
        // items, as checked through UserManager.
        holder.setVisible(R.id.ivFollow, !fromUserPage && !UserManager.getInstance().isSameUid(item.uid))
        holder.setVisible(R.id.ivShare, fromUserPage)

        // A count of zero shows the placeholder label instead of "0". The same rule is applied
        // again after a praise toggle.
        holder.setText(R.id.tvPraiseCount, if (item.praiseCount == 0) "喜欢" else item.praiseCount.toString())
        holder.setText(R.id.tvShareCount, if (item.shareCount == 0) "分享" else item.shareCount.toString())

        val voiceType = holder.getView<TextView>(R.id.tvTimbre)
        // An empty or missing timbre removes the label from the layout.
        voiceType.visibility = if (item.timbre.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Avatar -> profile page
        holder.getView<YppImageView>(R.id.ivAvatar).apply {
            loadUrl(item.userInfo?.avatar)
            setOnClickListener {
                if (!item.userInfo?.homePageScheme.isNullOrEmpty()) {
                    // The `?: ""` only satisfies the nullable type, because the check above
                    // already excludes null or empty schemes.
                    ARouter.getInstance().build(item.userInfo?.homePageScheme ?: "").navigation()
                }
                trackElement("ElementId-ECC8967G", holder.layoutPosition, item)
            }
        }

        // Share button (from user page)
        holder.getView<YppImageView>(R.id.ivShare).setOnClickListener { openSharePanel(holder, item) }
        holder.getView<YppImageView>(R.id.ivMore).setOnClickListener {
            openSharePanel(holder, item)
            trackElement("ElementId-32A923A8", holder.layoutPosition, item)
        }

        // Follow / unfollow
        holder.getView<YppImageView>(R.id.ivFollow).apply {
            // The icon is set from the item on every bind, because a recycled view may still show
            // the previous item's follow state.
            loadResource(if (item.isFollowed()) R.drawable.ic_followed else R.drawable.ic_follow)
            setOnClickListener {
                if (item.isFollowed()) {
                    // A null uid is sent as an empty string. The item's follow flag and icon
                    // change only when the request succeeds.
                    viewModel.unfollowUser(item.uid ?: "", 2301) {
                        item.follow = 0
                        loadResource(R.drawable.ic_follow)
                    }
                } else {
                    viewModel.followUser(item.uid ?: "", 2301) {
                        item.follow = 1
                        loadResource(R.drawable.ic_followed)
                    }
                }
                trackElement("ElementId-6G76DA54", holder.layoutPosition, item)
            }
        }

        // Cover image
        holder.getView<YppImageView>(R.id.ivCover).apply {
            if (item.coverImage?.imageUrl.isNullOrEmpty()) {
                // INVISIBLE rather than GONE keeps the cover's space, so rows without a cover keep
                // the same layout.
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                loadUrl(item.coverImage?.imageUrl)
            }
        }

        // Praise toggle
        holder.getView<YppImageView>(R.id.ivPraise).apply {
            loadResource(if (item.isPraised()) R.drawable.ic_praised else R.drawable.ic_praise)
            setOnClickListener {
                // The action value is computed before the request: 1 to praise when not yet
                // praised, 0 to cancel.
                viewModel.praiseOrCancel(
                    if (!item.isPraised()) 1 else 0,
                    item.contentId ?: "", item.uid.toString()
                ) {
                    // The callback flips the state as it stands when the request returns. For
                    // example, if the item is unpraised with a count of 3, it becomes praised with
                    // a count of 4 and the label shows "4". A null count stays null.
                    if (item.isPraised()) {
                        item.praise = 0
                        item.praiseCount = item.praiseCount?.minus(1)
                    } else {
                        item.praise = 1
                        item.praiseCount = item.praiseCount?.plus(1)
                    }
                    loadResource(if (item.isPraised()) R.drawable.ic_praised else R.drawable.ic_praise)
                    holder.setText(R.id.tvPraiseCount, if (item.praiseCount == 0) "喜欢" else item.praiseCount.toString())
                }
                trackElement("ElementId-C382H4E9", holder.layoutPosition, item)
            }
        }

        // Tap card -> open player
        holder.itemView.setOnClickListener {
            // The player gets the whole adapter list and this row's position as the starting
            // index.
            ARouter.getInstance()
                .build("erbian://npage/player/main")
                .withInt("firstPlayIndex", holder.layoutPosition)
                .withObject("playList", getData())
                .withString("playFrom", resolvePlayFrom())
                .navigation()
            trackElement("ElementId-E9GFF5A3", holder.layoutPosition, item)
        }

        // Lyrics summary
        val lyricsTv: TextView = holder.getView(R.id.tvLyrics)
        // The text is cleared first because parseLyrics returns early on empty input, which would
        // otherwise leave a recycled row showing another item's lyrics.
        lyricsTv.text = ""
        parseLyrics(lyricsTv, item.text)
        trackElement("ElementId-AG9BB9A4", holder.layoutPosition, item)
    }

    /** Play source passed to the player, by kind of list. */
    private fun resolvePlayFrom(): String {
        // The order matters: praiseMode only counts together with fromUserPage, and praiseMode
        // alone falls through to the voice-list source.
        return when {
            fromUserPage && praiseMode -> "erb_play_from_user_praise_list"
            fromUserPage -> "erb_play_from_user_list"
            else -> "erb_play_from_voice_list"
        }
    }

    private fun openSharePanel(holder: BaseViewHolder, data: AudioItemBean) {
        ErbShare.Builder(activity).apply {
            setContentId(data.contentId ?: "")
            setUid(data.uid ?: "")
            enableFollow()
            setFollowed(data.isFollowed())
            setFollowSource(2302)
            setOnFollowSuccess {
                // After a follow succeeds in the panel, the flag is inverted, the row's follow
                // icon is redrawn, and the new value is posted with the uid.
                data.follow = if (data.isFollowed()) 0 else 1
                val followView: YppImageView = holder.getView(R.id.ivFollow)
                followView.loadResource(if (data.isFollowed()) R.drawable.ic_followed else R.drawable.ic_follow)
                EventBus.getDefault().post(OnUserFollowStatusChangeEvent(data.uid, data.follow!!))
            }
            enableReport()
            setReportScheme(data.reportScheme)
            enableDelete()
            // Only the event is posted here, and this adapter does not remove the row itself.
            setOnDeleteSuccess { EventBus.getDefault().post(OnVoiceItemDeleteEvent(data.contentId)) }
            show()
        }
    }

    /** Shows the first four lyric lines of the JSON sentence list. */
    fun parseLyrics(tv: TextView, lyricsJson: String?) {
        if (lyricsJson.isNullOrEmpty()) return
        val sb = StringBuffer()
        // Gson parses a JSON array of Sentence objects, and malformed JSON throws out of this
        // call. At most four sentences are kept, and each one, including the last, ends with a
        // newline.
        Gson().fromJson<List<Sentence>>(lyricsJson, object : TypeToken<List<Sentence>>() {}.type)
            .take(4)
            .forEach { sb.append(it.text).append("\n") }
        tv.text = sb.toString()
    }

    private fun trackElement(eleId: String, position: Int, item: AudioItemBean) {
        // Nothing is tracked for user-page lists. Note that convert also calls this helper on
        // every bind, not only on clicks.
        if (fromUserPage) return
        YppTracker.trackClickWithParams(eleId, "PageId-C2257749", buildTrackParams(position, item))
    }

    fun buildTrackParams(position: Int, item: AudioItemBean): Map<String, String?> {
        // Values may be null when the item lacks them. The position is the holder's layout
        // position at the moment of the click or bind.
        return mutableMapOf(
            "toUid" to item.uid,
            "voiceTitle" to item.name,
            "position" to position.toString(),
            "voiceType" to item.timbre,
            "contentId" to item.contentId
        )
    }

    fun getViewModel(): ErbCommonViewModel = viewModel
}
