/*
 * Binds greeting ("hail") contact rows in a list: avatar, name, time, an optional source link,
 * either text or a voice clip, and an unread badge. Taps on the avatar, the row, the source and
 * the voice clip each route to a page or to IMAudioManager, and each successful route logs an
 * analytics event carrying the contact id and source. Each holder gets one HailAudioListener, kept
 * in a lazily built map and registered with IMAudioManager, so playback callbacks can update that
 * holder's IMAudioView. On every bind the playing state is set again from the manager, because
 * holders are reused for other items.
 */
package com.bx.im.hail

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Space
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.im.audio.AudioControlListener
import com.bx.im.audio.IMAudioManager
import com.bx.im.audio.IMPlayable
import com.bx.im.ui.IMAudioView
import com.bx.im.utils.IMImageFormat
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.util.log.LogUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * IM 打招呼 Adapter
 */
class IMHailAdapter : BXBaseAdapter() {

    /**
     * Sends IMAudioManager callbacks to one audio view, but only for the playable currently bound
     * to that view's holder. The view stays fixed for the listener's lifetime, while the playable
     * is replaced on each rebind.
     */
    class HailAudioListener(private val audioView: IMAudioView) : AudioControlListener {

        /**
         * This is the playable of the item the holder shows now. It is null until setPlayable is
         * called, and while it is null every callback is ignored.
         */
        private var playable: IMPlayable<HailModel>? = null

        override fun <T> onPlayPrepared(imPlayable: IMPlayable<T>?) {
            AppMethodBeat.i(48414)
            if (isCurrentPlayable(imPlayable)) {
                audioView.startPlaying()
            }
            AppMethodBeat.o(48414)
        }

        override fun <T> onPlayComplete(imPlayable: IMPlayable<T>?) {
            AppMethodBeat.i(48415)
            if (isCurrentPlayable(imPlayable)) {
                audioView.resetPlaying()
            }
            AppMethodBeat.o(48415)
        }

        override fun <T> onPlayStart(imPlayable: IMPlayable<T>?) {
            AppMethodBeat.i(48416)
            if (isCurrentPlayable(imPlayable)) {
                audioView.resetPlaying()
            }
            AppMethodBeat.o(48416)
        }

        override fun <T> onPlayError(imPlayable: IMPlayable<T>?, err: String?) {
            AppMethodBeat.i(48417)
            if (isCurrentPlayable(imPlayable)) {
                audioView.resetPlaying()
            }
            AppMethodBeat.o(48417)
        }

        /**
         * Progress is not shown, so progress callbacks are dropped.
         */
        override fun <T> onPlayProgress(imPlayable: IMPlayable<T>?, curPosition: Int) {}

        /**
         * Two playables count as the same when they share a localPath. The result is false if
         * either side is null, so events for other rows' clips leave this view alone.
         */
        private fun isCurrentPlayable(imPlayable: IMPlayable<*>?): Boolean {
            AppMethodBeat.i(48418)
            val result = playable != null && imPlayable != null && playable!!.localPath == imPlayable.localPath
            AppMethodBeat.o(48418)
            return result
        }

        /**
         * Called on every bind with a new playable, so a recycled holder follows its new item and
         * ignores events from the clip it showed before.
         */
        fun setPlayable(playable: IMPlayable<HailModel>?) {
            this.playable = playable
        }
    }

    private val highlightColor: Int = Color.parseColor("#1D9AFF")
    /**
     * The map is keyed by holder and built on first use. It lets a recycled holder reuse its
     * listener instead of getting a new one on each bind.
     */
    private val controlMapLazy: Lazy<ConcurrentHashMap<BaseHolder, HailAudioListener>> =
        lazy { ConcurrentHashMap(16) }

    private val controlMap: ConcurrentHashMap<BaseHolder, HailAudioListener>
        get() {
            AppMethodBeat.i(48427)
            val value = controlMapLazy.value
            AppMethodBeat.o(48427)
            return value
        }

    init {
        // Type 0 is a normal greeting row and is fully bound by bindItemData.
        registerItemType(0, BaseItemDelegate<HailModel>(R.layout.bxim_item_hail) { holder, model, _ ->
            AppMethodBeat.i(48409)
            bindItemData(holder, model)
            AppMethodBeat.o(48409)
        })
        // Type -1 is the empty-state layout, and its binder sets no data.
        registerItemType(-1, BaseItemDelegate<HailModel>(R.layout.bxim_item_hail_empty) { _, _, _ ->
            AppMethodBeat.i(48411)
            AppMethodBeat.o(48411)
        })
    }

    /**
     * Two greeting items are treated as the same row when their contact ids match. Any other pair
     * falls back to the base comparison.
     */
    override fun areItemsTheSame2(old: Any, newItem: Any): Boolean {
        AppMethodBeat.i(48428)
        if (old is HailModel && newItem is HailModel) {
            val result = old.imContact.contactId == newItem.imContact.contactId
            AppMethodBeat.o(48428)
            return result
        }
        val result = super.areItemsTheSame2(old, newItem)
        AppMethodBeat.o(48428)
        return result
    }

    /**
     * Returning false means matching rows are always rebound after a diff, so unread counts, time
     * and audio state stay current.
     */
    override fun areContentsTheSame2(old: Any, newItem: Any): Boolean {
        return false
    }

    /**
     * Each view lookup may return null and is checked before use, so a layout without a given view
     * still binds the rest.
     */
    private fun bindItemData(holder: BaseHolder, item: HailModel) {
        AppMethodBeat.i(48429)
        val ivAvatar = holder.getView<BxAvatarView>(R.id.ivAvatar)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val ivAudio = holder.getView<IMAudioView>(R.id.ivAudio)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val tvSource = holder.getView<TextView>(R.id.tvSource)
        val hailSpace = holder.getView<Space>(R.id.hailSpace)
        val badgeView = holder.getView<BadgeView>(R.id.badgeView)

        val contact = item.imContact

        ivAvatar?.loadAvatar(IMImageFormat.formatImageUrl(contact.avatar))
        ivAvatar?.setOnClickListener {
            // 查看用户主页
            openUserHome(item)
        }
        holder.itemView.setOnClickListener {
            // 进入会话
            openChatPage(item)
        }

        tvName?.text = contact.name

        tvTime?.text = contact.time

        // The source line shows only when source is non-empty. Tapping it opens the item's scheme,
        // or the chat page when there is no scheme.
        val source = item.source
        if (tvSource != null) {
            if (!source.isNullOrEmpty()) {
                tvSource.visibility = View.VISIBLE
                source?.apply {
                    tvSource.text = buildSourceText(tvSource.context, this, item.scheme)
                }
                tvSource.setOnClickListener {
                    // 进入来源 # A3HCF44D
                    openScheme(item)
                }
            } else {
                tvSource.visibility = View.GONE
            }
        }

        // A voice greeting hides both the text and its spacer, so the audio view takes their
        // place.
        if (tvContent != null) {
            if (item.isAudio) {
                tvContent.visibility = View.GONE
                hailSpace?.visibility = View.GONE
            } else {
                tvContent.visibility = View.VISIBLE
                hailSpace?.visibility = View.VISIBLE
                tvContent.text = contact.content
            }
        }

        // A new playable is made from the item on each bind. The view then shows playing or reset
        // according to the manager, so a reused view does not keep the state of its last item.
        ivAudio?.apply {
            if (item.isAudio) {
                visibility = View.VISIBLE
                val am = IMAudioManager
                val playable = am.createHailPlayable(item)
                bindAudioListener(holder, this, playable)
                updateDuration(item.audioDuration)
                if (am.isPlayingPlayable(playable)) {
                    startPlaying()
                } else {
                    resetPlaying()
                }
                setOnClickListener {
                    // 语音播放 # 73C7F49C
                    toggleAudio(item, it as IMAudioView)
                }
            } else {
                // For non-audio rows, any playing look the reused view may carry is stopped.
                visibility = View.GONE
                stopPlaying()
            }
        }

        // The badge shows the unread count only when it is above zero, for example 3 shows "3",
        // and 0 hides it.
        if (badgeView != null) {
            if (item.imContact.unreadCount > 0) {
                badgeView.visibility = View.VISIBLE
                badgeView.setBadgeText(item.imContact.unreadCount.toString())
            } else {
                badgeView.visibility = View.GONE
            }
        }
        AppMethodBeat.o(48429)
    }

    /**
     * The text is the prefix string followed by the source. The source part is coloured only when
     * a scheme exists, which marks it as a link. For example, with a 3-character prefix and a
     * 5-character source, the span covers indexes 3 to 8.
     */
    private fun buildSourceText(context: Context, source: String, scheme: String?): SpannableStringBuilder {
        AppMethodBeat.i(48431)
        val label = context.getString(R.string.bxim_hail_source_prefix)
        val spannableStringBuilder = SpannableStringBuilder(label)
        spannableStringBuilder.append(source)

        if (scheme.isNullOrEmpty()) {
            AppMethodBeat.o(48431)
            return spannableStringBuilder
        }
        val span = ForegroundColorSpan(highlightColor)
        // With SPAN_EXCLUSIVE_INCLUSIVE, text added at the end of the builder would also take the
        // colour.
        spannableStringBuilder.setSpan(span, label.length, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        AppMethodBeat.o(48431)
        return spannableStringBuilder
    }

    /**
     * Finds or creates the holder's listener, points it at the current playable, and registers it
     * with IMAudioManager under the holder's hash code.
     */
    private fun bindAudioListener(holder: BaseHolder, audioView: IMAudioView, playable: IMPlayable<HailModel>?) {
        AppMethodBeat.i(48430)
        var listener = controlMap[holder]
        if (listener == null) {
            listener = HailAudioListener(audioView)
        }
        listener.setPlayable(playable)
        controlMap[holder] = listener
        IMAudioManager.addControlListener(holder.hashCode(), listener)
        AppMethodBeat.o(48430)
    }

    /**
     * A contact with no id opens nothing and logs no event. The contact id is passed as userToken.
     */
    private fun openChatPage(item: HailModel) {
        AppMethodBeat.i(48433)
        val contactId = item.imContact.contactId
        if (contactId.isNullOrEmpty()) {
            AppMethodBeat.o(48433)
            return
        }
        val userToken = item.imContact.contactId
        val userName = item.imContact.name
        val userAvatar = item.imContact.avatar
        ARouter.getInstance().build("/message/messagePage")
            .withString("userToken", userToken)
            .withString("userName", userName)
            .withString("userAvatar", userAvatar)
            .navigation()

        val map = mutableMapOf<String, String?>()
        map["token"] = item.imContact.contactId
        map["source"] = item.source

        AliyunAnalyticUtils.trackEventWithProps("PageId-AG7HFHG4", "ElementId-466272H5", map)
        AppMethodBeat.o(48433)
    }

    /**
     * When the scheme is empty, this falls back to openChatPage, so that path logs the chat event
     * instead of the source event.
     */
    private fun openScheme(item: HailModel) {
        AppMethodBeat.i(48434)
        val scheme = item.scheme
        if (scheme.isNullOrEmpty()) {
            openChatPage(item)
            AppMethodBeat.o(48434)
            return
        }
        ARouter.getInstance().build(item.scheme).navigation()

        val map = mutableMapOf<String, String?>()
        map["token"] = item.imContact.contactId
        map["source"] = item.source

        AliyunAnalyticUtils.trackEventWithProps("PageId-AG7HFHG4", "ElementId-A3HCF44D", map)

        AppMethodBeat.o(48434)
    }

    /**
     * When uid is missing, only a debug log with the contact and last message ids is written, and
     * no page opens.
     */
    private fun openUserHome(item: HailModel) {
        AppMethodBeat.i(48432)
        val uid = item.uid
        if (uid.isNullOrEmpty()) {
            LogUtil.d("IMHailAdapter uid is null , id: ${item.imContact?.contactId} , lastMsg:${item.imContact?.lastMessage?.uuid}")
            AppMethodBeat.o(48432)
            return
        }
        ARouter.getInstance().build("/user/userHomePage").withString("uid", uid).navigation()
        val map = mutableMapOf<String, String?>()
        map["token"] = item.imContact.contactId
        map["source"] = item.source
        AliyunAnalyticUtils.trackEventWithProps("PageId-AG7HFHG4", "ElementId-297BC958", map)
        AppMethodBeat.o(48432)
    }

    /**
     * The playing state is read before play is called, so the event is tracked only when the clip
     * was not already playing. This method does not change the view; the bound HailAudioListener
     * reacts to the manager's callbacks.
     */
    private fun toggleAudio(item: HailModel, audioView: IMAudioView) {
        AppMethodBeat.i(48435)
        val am = IMAudioManager
        val playable = am.createHailPlayable(item)
        val isPlaying = am.isPlayingPlayable(playable)
        am.play(playable)

        if (!isPlaying) {
            val map = mutableMapOf<String, String?>()
            map["token"] = item.imContact.contactId
            map["source"] = item.source
            AliyunAnalyticUtils.trackEventWithProps("PageId-AG7HFHG4", "ElementId-73C7F49C", map)
        }
        AppMethodBeat.o(48435)
    }
}
