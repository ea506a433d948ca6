/*
 * Shows live-room chat messages in a RecyclerView and decides, for each incoming batch, whether to
 * follow the newest message or show the new-message button. appendMessages reads the scroll
 * position before adding data. It merges back-to-back entry messages that arrive within two
 * seconds and trims the list once it passes 200 items. It then calls scrollToLatest,
 * scrollToNewMessages or showNewMessageButton. A scroll listener keeps scrollDy current and hides
 * the button when the list comes to rest at the bottom. setMessageListeners attaches the layout
 * manager, adapter and spacing decoration, so it has to run before messages are appended, and
 * setPaused blocks new scrolls.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_layout_chat_message.view.*

/**
 * desc   : 聊天消息控件
 */
class XYZChatView : FrameLayout {

    // The adapter's data list is edited in place by appendMessages and clearMessages, each
    // followed by the matching notify call.
    private var messageAdapter = CRoomMessageAdapter()
    private var layoutManager = LinearLayoutManager(context)
    // calculateSpeedPerPixel gives milliseconds per pixel as value divided by densityDpi. At 480
    // dpi that is about 0.54 ms for 260 and 0.31 ms for 150, so slowScroller actually covers
    // distance faster than fastScroller.
    private var fastScroller: MessageScroller = MessageScroller(260f, context)
    private var slowScroller: MessageScroller = MessageScroller(150f, context)
    // Holds the scroller last passed to startSmoothScroll; it is stopped before a new one is
    // chosen.
    private var activeScroller = fastScroller
    // Last vertical delta from onScrolled, reset to 0 when scrolling goes idle. appendMessages
    // treats a positive value while settling as being at the bottom.
    private var scrollDy = 0
    // When true, scrollToLatest and scrollToNewMessages return before posting anything.
    private var paused = false
    // Where ACTION_DOWN happened; dispatchTouchEvent measures the gesture direction from this
    // point.
    private var touchStartX = 0f
    private var touchStartY = 0f
    private var touchSlop = 0

    // Item spacing in pixels, converted in init from 10, 2, 12 and 4 dp and applied by the item
    // decoration.
    private var topSpacingLarge = 0
    private var bottomSpacingSmall = 0
    private var topSpacingSmall = 0
    private var bottomSpacingMedium = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        AppMethodBeat.i(14984)
        // Inflating here supplies rvMessage and btnNewMessage through synthetic view access, which
        // every later method uses.
        LayoutInflater.from(context).inflate(R.layout.live_layout_chat_message, this, true)
        val configuration = ViewConfiguration.get(context)
        // Three times this slop is the vertical threshold used for horizontal-dominant moves in
        // dispatchTouchEvent.
        touchSlop = configuration.scaledTouchSlop
        topSpacingLarge = LuxScreenUtil.dp2px(10f)
        bottomSpacingSmall = LuxScreenUtil.dp2px(2f)
        topSpacingSmall = LuxScreenUtil.dp2px(12f)
        bottomSpacingMedium = LuxScreenUtil.dp2px(4f)
        // Starts transparent in a live room activity so that the first batch can fade in through
        // fadeInView.
        resetAlpha()
        AppMethodBeat.o(14984)
    }

    fun setMessageListeners(
        onUserClick: (String) -> Unit,
        onContentClick: (Int, Any) -> Unit,
        onLongClick: (CRoomMessage, View) -> Boolean
    ) {
        AppMethodBeat.i(14965)
        registerListeners()
        messageAdapter.init(onUserClick, onContentClick, onLongClick)
        // isAtBottom and scrollToNewMessages query this same layout manager instance.
        rvMessage.layoutManager = this.layoutManager
        rvMessage.adapter = this.messageAdapter
        rvMessage.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                AppMethodBeat.i(14806)
                super.getItemOffsets(outRect, view, parent, state)
                // Spacing is chosen by the adapter view type at this item's position.
                val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                val itemType = messageAdapter.getItemViewType(position)
                // In video rooms, types 3 and 4 get 2 dp above and below and every other type gets
                // none. In other rooms, types 3 and 4 get 12 dp top and 4 dp bottom, type 1 gets
                // 10 dp top and 2 dp bottom, and the rest get none.
                if (LiveRepository.getInstance().liveTypeEnum.isVideo) {
                    when (itemType) {
                        3, 4 -> {
                            outRect.top = bottomSpacingSmall
                            outRect.bottom = bottomSpacingSmall
                        }
                        else -> {
                            outRect.top = 0
                            outRect.bottom = 0
                        }
                    }
                } else {
                    when (itemType) {
                        3, 4 -> {
                            outRect.top = topSpacingSmall
                            outRect.bottom = bottomSpacingMedium
                        }
                        1 -> {
                            outRect.top = topSpacingLarge
                            outRect.bottom = bottomSpacingSmall
                        }
                        else -> {
                            outRect.top = 0
                            outRect.bottom = 0
                        }
                    }
                }
                AppMethodBeat.o(14806)
            }
        })
        AppMethodBeat.o(14965)
    }

    private fun registerListeners() {
        AppMethodBeat.i(14967)
        rvMessage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppMethodBeat.i(14744)
                when (newState) {
                    // Clearing the delta keeps a later settling check from reusing an old
                    // direction, and the button is hidden once the newest item is visible.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scrollDy = 0
                        if (isAtBottom()) {
                            hideNewMessageButton()
                        }
                    }
                    else -> {
                    }
                }
                AppMethodBeat.o(14744)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                AppMethodBeat.i(14745)
                // Only the latest delta is kept, not a running total.
                scrollDy = dy
                AppMethodBeat.o(14745)
            }
        })
        // Jumps to the newest message; scrollToLatest also hides the button unless paused.
        btnNewMessage.setOnClickListener {
            AppMethodBeat.i(14773)
            scrollToLatest()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(14773)
        }
        AppMethodBeat.o(14967)
    }

    // Decides whether the parent may intercept before dispatching normally. Down, up and
    // vertical-dominant moves block the parent. A horizontal-dominant move blocks it only past
    // three slops vertically. With a slop of 8 px, dx 60 and dy 10 lets the parent intercept,
    // while dx 60 and dy 30 does not.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppMethodBeat.i(14968)
        val x = ev.x
        val y = ev.y
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                touchStartX = x
                touchStartY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val distanceX = x - touchStartX
                val distanceY = y - touchStartY
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (Math.abs(distanceY) > 3 * touchSlop) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else if (Math.abs(distanceY) > 0) {
                    if (distanceY > 0) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            else -> {
            }
        }
        // Every event still goes through normal dispatch, and its result is returned.
        return super.dispatchTouchEvent(ev).also {
            AppMethodBeat.o(14968)
        }
    }

    // pair.first is a millisecond timestamp compared against currentTimeMillis, and pair.second is
    // the new batch, whose first item may be removed in place.
    fun appendMessages(pair: Pair<Long, MutableList<CRoomMessage>>) {
        AppMethodBeat.i(14969)
        // Position flags are read before adding data, since the new items change where the last
        // visible item sits relative to itemCount.
        val noMessage = messageAdapter.data.isNullOrEmpty()
        val isAtBottom: Boolean
        val isAtTop: Boolean
        // An empty list counts as both top and bottom, which later selects the fade-in path.
        if (noMessage) {
            isAtBottom = true
            isAtTop = true
        } else {
            when (rvMessage.scrollState) {
                // While the user drags, the list counts as away from the bottom, so the batch ends
                // in showNewMessageButton unless the list is trimmed.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    isAtBottom = false
                    isAtTop = false
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // During a fling, the list counts as at the bottom only if the last delta
                    // moved toward newer items.
                    isAtBottom = scrollDy > 0
                    isAtTop = false
                }
                else -> {
                    isAtBottom = this.isAtBottom()
                    isAtTop = false
                }
            }
        }
        val time = pair.first
        pair.second.let {
            //2s内发送进入消息逻辑
            if (System.currentTimeMillis() - time <= 2000 && !messageAdapter.data.isNullOrEmpty()) {
                val msg = it.first()
                val listCRoomMessage = messageAdapter.data
                val last = listCRoomMessage.last()
                if (last is CRoomEnterMessage && msg is CRoomEnterMessage) {
                    //替换最后一条进入消息
                    messageAdapter.data.set(messageAdapter.data.size - 1, msg)
                    messageAdapter.notifyItemChanged(messageAdapter.data.size - 1)
                    //消息有多条时，去掉第一条后添加其余消息
                    if (it.size > 1) {
                        it.removeAt(0)
                        messageAdapter.addData(it)
                    }
                } else {
                    messageAdapter.addData(it)
                }
            } else {
                messageAdapter.addData(it)
            }
        }
        messageAdapter.data.run {
            // Past 200 items the oldest 100 are dropped, so 205 becomes 105, and the view jumps to
            // the newest item wherever the user was.
            if (size > 200) {
                subList(0, 100).clear()
                messageAdapter.notifyItemRangeRemoved(0, 100)
                scrollToLatest()
            } else if (isAtTop) {
                scrollToLatest()
                fadeInView()
            } else if (isAtBottom) {
                // The batch size, which may include a merged entry message, picks the scroller.
                scrollToNewMessages(pair.second.size)
            } else {
                showNewMessageButton()
            }
        }
        AppMethodBeat.o(14969)
    }

    // Only in a live room activity: alpha drops to 0 at once, and the fade to 1 is posted so that
    // it starts on a later pass of the message queue.
    private fun fadeInView() {
        AppMethodBeat.i(14971)
        if (LiveRepository.getInstance().isLiveRoomActivity(context)) {
            this@XYZChatView.animate().cancel()
            this@XYZChatView.alpha = 0f
            this@XYZChatView.post {
                AppMethodBeat.i(14874)
                this@XYZChatView.animate().alpha(1f).start()
                AppMethodBeat.o(14874)
            }
        }
        AppMethodBeat.o(14971)
    }

    private fun resetAlpha() {
        AppMethodBeat.i(14973)
        if (LiveRepository.getInstance().isLiveRoomActivity(context)) {
            this@XYZChatView.animate().cancel()
            this@XYZChatView.alpha = 0f
        }
        AppMethodBeat.o(14973)
    }

    /**
     * 清除所有聊天消息
     */
    fun clearMessages() {
        AppMethodBeat.i(14974)
        resetAlpha()
        // The list is empty afterwards, so the next appendMessages takes the fade-in path.
        messageAdapter.data.clear()
        messageAdapter.notifyDataSetChanged()
        hideNewMessageButton()
        AppMethodBeat.o(14974)
    }

    /**
     * 滚动到最后一条消息
     */
    fun scrollToLatest() {
        AppMethodBeat.i(14975)
        if (paused) {
            AppMethodBeat.o(14975)
            return
        }
        // Posted so that itemCount reflects data added just before the call. The post does nothing
        // if the view has detached or the list is empty by then.
        this@XYZChatView.post {
            AppMethodBeat.i(14860)
            if (!isAttachedToWindow) {
                AppMethodBeat.o(14860)
                return@post
            }
            val itemCount = messageAdapter.itemCount
            if (itemCount <= 0) {
                AppMethodBeat.o(14860)
                return@post
            }
            // Position itemCount is one past the last index.
            rvMessage?.smoothScrollToPosition(itemCount)
            hideNewMessageButton()
            AppMethodBeat.o(14860)
        }
        AppMethodBeat.o(14975)
    }

    private fun scrollToNewMessages(newMessageCount: Int) {
        AppMethodBeat.i(14976)
        if (paused) {
            AppMethodBeat.o(14976)
            return
        }
        this@XYZChatView.post {
            AppMethodBeat.i(14932)
            if (!isAttachedToWindow) {
                AppMethodBeat.o(14932)
                return@post
            }
            val itemCount = messageAdapter.itemCount
            if (itemCount <= 0) {
                AppMethodBeat.o(14932)
                return@post
            }
            // Stops the previous scroller first. More than 6 new messages picks slowScroller, and
            // 6 or fewer picks fastScroller.
            activeScroller.refreshScrollSpeed()
            activeScroller =
                if (newMessageCount > 6) {
                    slowScroller
                } else {
                    fastScroller
                }
            // Uses the same target as scrollToLatest, one past the last index, but with the chosen
            // per-pixel speed.
            activeScroller.targetPosition = itemCount
            layoutManager.startSmoothScroll(activeScroller)
            hideNewMessageButton()
            AppMethodBeat.o(14932)
        }
        AppMethodBeat.o(14976)
    }

    // True when nothing is laid out, when the last visible position is 0 or lower, or when it is
    // the last adapter item. With 50 items, a last visible position of 49 counts as the bottom and
    // 47 does not.
    private fun isAtBottom(): Boolean {
        AppMethodBeat.i(14978)
        if (layoutManager.childCount <= 0) {
            AppMethodBeat.o(14978)
            return true
        }
        val lastChildPosition = layoutManager.findLastVisibleItemPosition()
        if (lastChildPosition <= 0) {
            AppMethodBeat.o(14978)
            return true
        }
        return (lastChildPosition >= layoutManager.itemCount - 1).also {
            AppMethodBeat.o(14978)
        }
    }

    private fun showNewMessageButton() {
        AppMethodBeat.i(14980)
        // Visibility is set only when it differs from the target state.
        if (btnNewMessage.visibility != View.VISIBLE) {
            btnNewMessage.visibility = View.VISIBLE
        }
        AppMethodBeat.o(14980)
    }

    private fun hideNewMessageButton() {
        AppMethodBeat.i(14982)
        if (btnNewMessage.visibility != View.GONE) {
            btnNewMessage.visibility = View.GONE
        }
        AppMethodBeat.o(14982)
    }

    // The flag is checked before posting, so a scroll already posted still runs after pausing.
    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    class MessageScroller(private var speedPerPixel: Float, context: Context) :
        LinearSmoothScroller(context) {

        init {
            AppMethodBeat.i(14738)
            AppMethodBeat.o(14738)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            AppMethodBeat.i(14735)
            // Returns milliseconds per pixel for this density, e.g. 150 / 320 dpi ≈ 0.47 ms.
            return (speedPerPixel / displayMetrics.densityDpi).also {
                AppMethodBeat.o(14735)
            }
        }

        /**
         * Only stops any scroll this scroller is running; speedPerPixel stays the same.
         */
        fun refreshScrollSpeed() {
            AppMethodBeat.i(14737)
            stop()
            AppMethodBeat.o(14737)
        }
    }

}
