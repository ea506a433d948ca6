/*
 * Shows a horizontal strip of matching emoji and stickers above an anchor view for a short typed
 * keyword. The static `show` stores the keyword, token, session type, anchor and listener in
 * companion fields, then `queryData` reads the keyword's ids and search rows on an IO thread,
 * keeps only rows that can be drawn, and posts the list to a main-looper handler as what 2.
 * `showResults` either refreshes a popup that is already showing or builds a new one above the
 * anchor, and each display or touch restarts a 4-second auto-dismiss (what 1). Results for a
 * keyword that is no longer current are dropped, and `dismissAll` clears the shared references and
 * pending messages so late results cannot reopen the strip.
 */
package com.bx.im.emoji

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.im.data.BxImDataBase
import com.bx.im.data.EmojiSearch
import com.bx.im.resource.manager.IMEmojiManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getDrawable
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

@SuppressLint("ClickableViewAccessibility")
class EmojiMatchPopup(private val context: Context) : PopupWindow(context) {
    companion object {
        /**
         * Weak references let the companion hold the popup, anchor and listener without keeping
         * them alive, so each may read back null once collected or cleared by dismissAll.
         */
        var popupRef: WeakReference<EmojiMatchPopup>? = null
        var anchorViewRef: WeakReference<View>? = null
        var listenerRef: WeakReference<EmojiClickListener>? = null
        /**
         * Keyword of the latest request; loadMatches compares against it to discard outdated
         * results, and dismissAll sets it to null.
         */
        var tagString: String? = null

        // what 1: auto dismiss, what 2: query results to show
        val handler: Handler by lazy {
            AppMethodBeat.i(46024)
            // Uses the main looper, so dismissal and display both run on the UI thread even though
            // results are produced on an IO thread; returning true marks the message as handled.
            Handler(Looper.getMainLooper(), Handler.Callback { msg ->
                AppMethodBeat.i(46021)
                when (msg.what) {
                    1 -> dismissAll()
                    2 -> {
                        // The safe cast turns a non-list obj into null, which showResults treats
                        // like an empty result and dismisses.
                        showResults(msg.obj as? List<EmojiData>)
                    }
                }
                AppMethodBeat.o(46021)
                true
            }).also {
                AppMethodBeat.o(46024)
            }
        }
        /**
         * Token and session type only decide whether the analytics events fire and what they
         * carry.
         */
        var token: String? = null
        var sessionType: SessionTypeEnum? = null
        /**
         * Keeps only rows that can actually be drawn: types 0 and 4 need a tag with a bitmap in
         * IMEmojiManager, type 2 needs both an id and a sticker URL, type 1 needs catalog and
         * chartlet known to StickerManager, and any other type is rejected.
         */
        private fun matches(emoji: EmojiSearch): Boolean {
            AppMethodBeat.i(46046)
            val matched = when (emoji.type) {
                0, 4 -> {
                    !emoji.tag.isNullOrEmpty() && IMEmojiManager.getBitmap(emoji.tag) != null
                }
                2 -> {
                    !emoji.emojiId.isNullOrEmpty() && !emoji.stickerUrl.isNullOrEmpty()
                }
                1 -> {
                    val catalog = emoji.catalog
                    val chartlet = emoji.chartlet
                    !catalog.isNullOrEmpty() && !chartlet.isNullOrEmpty()
                            && StickerManager.getInstance().hasSticker(
                        emoji.catalog,
                        emoji.chartlet
                    )
                }
                else -> {
                    false
                }
            }
            AppMethodBeat.o(46046)
            return matched
        }

        @JvmStatic
        fun show(
            anchor: View?,
            tagString: String?,
            emojiClickListener: EmojiClickListener?,
            token: String?,
            sessionTypeEnum: SessionTypeEnum
        ) {
            AppMethodBeat.i(46041)
            // A null or detached anchor makes the call do nothing at all, neither dismissing nor
            // querying.
            if (anchor != null && anchor.isAttachedToWindow) {
                if (tagString.isNullOrEmpty()) {
                    dismissAll()
                    AppMethodBeat.o(46041)
                    return
                }
                // An empty keyword or one longer than 6 characters hides the strip instead of
                // querying; for example "hello" (5) is looked up while "goodbye" (7) dismisses.
                if (tagString.length > 6) {
                    dismissAll()
                    AppMethodBeat.o(46041)
                    return
                }
                EmojiMatchPopup.token = token
                sessionType = sessionTypeEnum
                EmojiMatchPopup.tagString = tagString
                anchorViewRef = WeakReference(anchor)
                // Without a new listener the previous one's referent is cleared, so later taps are
                // not delivered to an earlier caller.
                if (emojiClickListener != null) {
                    listenerRef = WeakReference(emojiClickListener)
                } else {
                    listenerRef?.clear()
                }
                // Returns at once; the results come back later through handler message 2.
                queryData(tagString)
            }
            AppMethodBeat.o(46041)
        }

        fun scheduleDismiss() {
            AppMethodBeat.i(46045)
            // Removing the pending what-1 message before resending restarts the 4000 ms countdown
            // instead of stacking dismissals.
            handler.removeMessages(1)
            handler.sendEmptyMessageDelayed(1, 4000)
            AppMethodBeat.o(46045)
        }

        @JvmStatic
        fun dismissAll() {
            AppMethodBeat.i(46044)
            // The null token removes every pending message, including an unhandled what-2 results
            // message, so results cannot show again after dismissal.
            handler.removeCallbacksAndMessages(null)
            popupRef?.get()?.dismiss()
            popupRef?.clear()
            anchorViewRef?.clear()
            listenerRef?.clear()
            tagString = null
            AppMethodBeat.o(46044)
        }

        /**
         * Sends the event only when the keyword and token are non-null and the session is P2P;
         * Team and other sessions send nothing.
         */
        fun trackEmojiSelect(keyword: String?) {
            AppMethodBeat.i(46048)
            if (keyword != null) {
                token?.let {
                    when (sessionType) {
                        SessionTypeEnum.P2P -> {
                            val map = LinkedHashMap<String, String?>()
                            map["token"] = token
                            map["keyword"] = keyword
                            AliyunAnalyticUtils.trackEventWithProps(
                                "PageId-A64HGF75",
                                "ElementId-DFEFA536",
                                map
                            )
                        }
                        SessionTypeEnum.Team -> {
                        }
                        else -> {
                        }
                    }
                }
            }
            AppMethodBeat.o(46048)
        }

        /**
         * Same gating as trackEmojiSelect but without the keyword check; it fires from loadMatches
         * whenever a non-empty list is posted for the current keyword, not on a tap.
         */
        private fun trackStickerSelect(keyword: String?) {
            AppMethodBeat.i(46047)
            token?.let {
                when (sessionType) {
                    SessionTypeEnum.P2P -> {
                        val map = LinkedHashMap<String, String?>()
                        map["token"] = token
                        map["keyword"] = keyword
                        AliyunAnalyticUtils.trackEventWithProps(
                            "PageId-A64HGF75",
                            "ElementId-2CG53B89",
                            map
                        )
                    }
                    SessionTypeEnum.Team -> {

                    }
                    else -> {
                    }
                }
            }
            AppMethodBeat.o(46047)
        }

        fun showResults(data: List<EmojiData>?) {
            AppMethodBeat.i(46042)
            // An empty result hides any visible strip.
            if (data.isNullOrEmpty()) {
                dismissAll()
                AppMethodBeat.o(46042)
                return
            }
            val anchorView = anchorViewRef?.get()
            // If the anchor is gone, return without dismissing; an existing popup stays until its
            // timer fires.
            if (anchorView == null || !ViewCompat.isAttachedToWindow(anchorView)) {
                AppMethodBeat.o(46042)
                return
            }
            val popup = popupRef?.get()
            // A visible popup is updated in place with the current listener, data and keyword, and
            // its timer restarts, so no new window is created.
            if (popup != null && popup.isShowing) {
                popup.clickListener = listenerRef?.get()
                popup.updateData(data)
                popup.tag = tagString
                scheduleDismiss()
                AppMethodBeat.o(46042)
                return
            }
            // A popup that exists but is not showing is dismissed first, which also detaches its
            // anchor listener.
            popup?.dismiss()

            val newPopup = EmojiMatchPopup(anchorView.context)
            newPopup.showAnchored(anchorView, data)
            newPopup.tag = tagString
            newPopup.clickListener = listenerRef?.get()
            popupRef = WeakReference(newPopup)
            AppMethodBeat.o(46042)
        }

        @SuppressLint("CheckResult")
        fun queryData(tagString: String) {
            AppMethodBeat.i(46043)
            // observeOn moves the subscriber onto the IO scheduler so the database reads in
            // loadMatches stay off the main thread.
            Flowable.just(tagString).observeOn(Schedulers.io()).subscribe {
                loadMatches(tagString)
            }
            AppMethodBeat.o(46043)
        }

        private fun loadMatches(tag: String) {
            AppMethodBeat.i(46027)
            val allEmoji = mutableListOf<EmojiData>()
            // No keyword row or an empty id list yields an empty list, which is still posted and
            // dismisses the strip; a null search result instead returns without posting, leaving
            // any visible popup to its timer.
            val keywordsMap = BxImDataBase.getDatabase().emojiKeywordsDao.getByKey(tag)
            if (keywordsMap != null) {
                val emojiIds = keywordsMap.emojiIds
                if (!emojiIds.isNullOrEmpty()) {
                    val searches = BxImDataBase.getDatabase().emojiSearchDao.getByAppKitIds(emojiIds)
                    if (searches == null) {
                        AppMethodBeat.o(46027)
                        return
                    }
                    allEmoji.addAll(searches.filter { matches(it) }.map { EmojiData(it) })
                }
            }
            // Only results for the current keyword are posted; if the user typed "ha" then "hap",
            // the "ha" lookup finishing later is discarded.
            if (tagString == tag) {
                handler.sendMessage(
                    Message.obtain().also {
                        it.what = 2
                        it.obj = allEmoji
                    }
                )
                if (allEmoji.isNotEmpty()) {
                    trackStickerSelect(tag)
                }
            }
            AppMethodBeat.o(46027)
        }
    }

    /**
     * Assigned by showResults from listenerRef and called from item clicks in both bind methods.
     */
    var clickListener: EmojiClickListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Item type 1 is bound by bindEmojiHolder and type 2 by bindStickerHolder.
     */
    private val listAdapter by lazy {
        AppMethodBeat.i(46058)
        BXBaseAdapter().apply {
            registerItemType(
                1,
                BaseItemDelegate<EmojiData>(R.layout.F) { holder, item, position ->
                    bindEmojiHolder(holder, item, position)
                }
            )
            registerItemType(
                2,
                BaseItemDelegate<EmojiData>(R.layout.G) { holder, item, position ->
                    bindStickerHolder(holder, item, position)
                }
            )
        }.also {
            AppMethodBeat.o(46058)
        }
    }
    private var anchorRef: WeakReference<View>? = null
    /**
     * Dismisses this popup when its anchor leaves the window; a single lazy instance lets
     * detachAnchorListener remove the same object it added.
     */
    private val attachListener by lazy {
        AppMethodBeat.i(46062)
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                AppMethodBeat.i(46059)
                AppMethodBeat.o(46059)
            }

            override fun onViewDetachedFromWindow(v: View) {
                AppMethodBeat.i(46060)
                dismiss()
                AppMethodBeat.o(46060)
            }
        }.also {
            AppMethodBeat.o(46062)
        }
    }
    /**
     * The full-width outer row aligns the bubble to the end with 9dp right padding; tapping the
     * outer row beside the bubble closes everything, and the bubble holds an 88dp-tall horizontal
     * list.
     */
    val rootView: View by lazy {
        AppMethodBeat.i(46068)
        LinearLayout(context).apply {
            gravity = Gravity.END
            setPadding(0, 0, LuxScreenUtil.dp2px(9f), 0)
            setOnClickListener {
                dismissAll()
            }
            addView(
                LinearLayout(context).apply {
                    background = getDrawable(R.drawable.t)
                    gravity = Gravity.CENTER
                    isFocusableInTouchMode = true
                    addView(
                        object : RecyclerView(context) {
                            init {
                                AppMethodBeat.i(46063)
                                setPadding(
                                    LuxScreenUtil.dp2px(2f),
                                    LuxScreenUtil.dp2px(8f),
                                    LuxScreenUtil.dp2px(2f),
                                    LuxScreenUtil.dp2px(8f)
                                )
                                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                adapter = listAdapter
                                clipChildren = false
                                clipToPadding = false
                                // Records the list so updateWidth can resize it; this runs once,
                                // when rootView is first built.
                                recyclerView = this
                                AppMethodBeat.o(46063)
                            }

                            override fun onTouchEvent(e: MotionEvent?): Boolean {
                                // Any touch on the list, including a scroll, restarts the 4-second
                                // timer.
                                scheduleDismiss()
                                return super.onTouchEvent(e)
                            }
                        },
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            LuxScreenUtil.dp2px(88f)
                        )
                    )
                },
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }.also {
            AppMethodBeat.o(46068)
        }
    }

    init {
        AppMethodBeat.i(46079)
        // Not focusable, so the input keeps focus while the strip is shown, and touches outside do
        // not close it; clipping is disabled so the window may extend past the screen edges
        // instead of being pushed back inside.
        isOutsideTouchable = false
        isFocusable = false
        isTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isClippingEnabled = false
        animationStyle = R.style.c
        AppMethodBeat.o(46079)
    }

    private fun detachAnchorListener() {
        AppMethodBeat.i(46075)
        // Does nothing when no anchor has been registered.
        anchorRef?.get()?.removeOnAttachStateChangeListener(attachListener)
        AppMethodBeat.o(46075)
    }

    var tag: String? = null

    fun showAnchored(
        anchorView: View?,
        emojiData: List<EmojiData>?
    ): EmojiMatchPopup {
        AppMethodBeat.i(46074)
        // Empty data returns without showing anything.
        if (emojiData.isNullOrEmpty()) {
            AppMethodBeat.o(46074)
            return this
        }
        if (anchorView != null && ViewCompat.isAttachedToWindow(anchorView)) {
            // Removes the listener from any earlier anchor before registering on the new one, so
            // reuse does not leave stale listeners behind.
            detachAnchorListener()
            anchorRef = WeakReference(anchorView)
            anchorView.addOnAttachStateChangeListener(attachListener)
            // Setting the content first builds rootView, which assigns recyclerView, so
            // updateWidth has a list to resize.
            contentView = rootView
            updateData(emojiData)
            // A drop-down starts at the anchor's bottom; subtracting the anchor height moves it to
            // the top and 94dp more lifts it above, e.g. a 120px anchor at density 3 gives y =
            // -120 - 282 = -402px.
            showAsDropDown(anchorView, 0, -anchorView.height - LuxScreenUtil.dp2px(94f))
            scheduleDismiss()
        }
        AppMethodBeat.o(46074)
        return this
    }

    fun updateData(emojiData: List<EmojiData>?) {
        AppMethodBeat.i(46077)
        if (emojiData != null) {
            listAdapter.setData(emojiData, true)
            updateWidth(emojiData)
        }
        AppMethodBeat.o(46077)
    }

    private fun updateWidth(emojiData: List<EmojiData>?) {
        AppMethodBeat.i(46078)
        if (emojiData != null) {
            // Up to 2 items wrap their content; with more, the list width is 20dp plus 62dp for a
            // type-1 item or 84dp otherwise for each of the first two, e.g. types 1 then 2 give 20
            // + 62 + 84 = 166dp, and the remaining items scroll.
            val width = if (emojiData.size in 0..2) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                LuxScreenUtil.dp2px(20f) + (0 until 2).map {
                    when (emojiData.getOrNull(it)?.getType()) {
                        1 -> {
                            LuxScreenUtil.dp2px(62f)
                        }
                        2 -> {
                            LuxScreenUtil.dp2px(84f)
                        }
                        else -> {
                            LuxScreenUtil.dp2px(84f)
                        }
                    }
                }.reduce { acc, i -> acc + i }
            }
            recyclerView?.layoutParams?.apply {
                // Reassigns only on change, because setting layoutParams requests a new layout.
                if (this.width != width) {
                    this.width = width
                    recyclerView?.layoutParams = this
                }
            }
        }
        AppMethodBeat.o(46078)
    }

    /**
     * Removes the anchor listener before closing and logs instead of throwing if super.dismiss
     * fails; unlike dismissAll, it leaves the companion references and timers in place.
     */
    override fun dismiss() {
        AppMethodBeat.i(46073)
        detachAnchorListener()
        anchorRef = null
        try {
            super.dismiss()
        } catch (e: Exception) {
            LogUtil.d("ActionPop dismiss error : ${e.message}")
        }
        AppMethodBeat.o(46073)
    }

    /**
     * Returns the context this popup was constructed with.
     */
    fun getContext(): Context {
        return context
    }

    private fun bindEmojiHolder(holder: BaseHolder, emojiData: EmojiData, position: Int) {
        AppMethodBeat.i(46071)
        // Draws the tag's bitmap as a 50dp background, and sets null when there is none so a
        // recycled holder does not keep the previous item's image.
        holder.getView<YppImageView>(R.id.p3)?.apply {
            val bitmap = IMEmojiManager.getBitmap(emojiData.emojiSearch.tag)
            if (bitmap != null) {

                background = BitmapDrawable(bitmap).also {
                    it.setBounds(0, 0, LuxScreenUtil.dp2px(50f), LuxScreenUtil.dp2px(50f))
                }
            } else {
                background = null
            }
        }
        // Notifies the listener with this popup, the tapped view and the item, closes only this
        // popup, then tracks the selection with the popup's keyword.
        holder.itemView.setOnClickListener {
            clickListener?.onEmojiClick(this, it, emojiData)
            dismiss()
            Companion.trackEmojiSelect(tag)
        }
        AppMethodBeat.o(46071)
    }

    private fun bindStickerHolder(holder: BaseHolder, emojiData: EmojiData, position: Int) {
        AppMethodBeat.i(46070)
        holder.getView<YppImageView>(R.id.M3)?.apply {
            // Type-1 items get their URL from StickerManager by catalog and chartlet; other types
            // use the stored sticker URL.
            val url = if (emojiData.emojiSearch.type != 1) {
                emojiData.emojiSearch.stickerUrl
            } else {
                StickerManager.getInstance().getStickerUrl(emojiData.emojiSearch.catalog, emojiData.emojiSearch.chartlet)
            }
            setPlaceholderResource(R.drawable.f)
            loadUrl(url)
        }
        // Tracking before dismiss gives the same result as after, because dismiss does not clear
        // tag.
        holder.itemView.setOnClickListener {
            clickListener?.onEmojiClick(this, it, emojiData)
            Companion.trackEmojiSelect(tag)
            dismiss()
        }
        AppMethodBeat.o(46070)
    }

}
