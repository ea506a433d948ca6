/*
 * A FrameLayout showing a pull-to-refresh list of recommended live-room cards, with an empty-state
 * panel in the same spot. Taps on cards or the empty panel, pull-downs and scrolls near the end go
 * to an OnSlideListener. The owner answers with refreshData or loadMoreData, then finishLoading,
 * and confirms a room switch with selectRoom. The flags refreshing, loadingMore and
 * loadMoreDropped keep a refresh and a load-more from running at once. The inner adapter keeps the
 * highlighted position and reports cards to the listener as they attach to the window.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.getDimension
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMoreItem
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshListener
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 直播间内推荐滑动小卡片
 */
class RecommendMoreSlideView : FrameLayout {
    private val adapter: RecommendRecyclerAdapter
    private var listener: OnSlideListener? = null

    /**
     * True from an accepted pull-down until finishLoading; while set, load-more requests are not
     * forwarded.
     */
    private var refreshing: Boolean = false
    /**
     * True from a forwarded load-more until finishLoading; while set, a pull-down is closed at
     * once without notifying the listener.
     */
    private var loadingMore: Boolean = false

    /**
     * A load-more dropped during a refresh; its row is completed when the refresh ends.
     */
    private var loadMoreDropped: Boolean = false

    /**
     * 是否等待切换直播间的回调后再选中对应卡片
     */
    private var pendingScroll: Boolean = false

    /**
     * Inflates the layout and wires click, refresh and load-more handling to the shared flags. The
     * list starts hidden behind the empty panel until the first refreshData.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(56779)
        LayoutInflater.from(context).inflate(R.layout.live_view_recommend_more_slide, this)

        adapter = RecommendRecyclerAdapter(context, arrayListOf())
        findViewById<RecyclerView>(R.id.recommendRecyclerView)!!.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(findViewById(R.id.recommendRecyclerView))
        findViewById<View>(R.id.recommendViewEmpty)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each method first asks PatchDispatcher; when the result is isSupported, the body
                // is skipped and, for methods with a value, the dispatched result is returned.
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 5545, 0).isSupported) return
                AppMethodBeat.i(56758)
                listener?.onEmptyClick()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(56758)
            }
        })

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, i), this, false, 5546, 0).isSupported) return
                AppMethodBeat.i(56759)
                (this@RecommendMoreSlideView.adapter.getItem(i) as LiveRoomMoreItem?)?.also { card ->
                    if (!this@RecommendMoreSlideView.adapter.isSelected(card)) {
                        // Set before the listener is told, so a selectRoom call made from inside
                        // onItemSelected already sees the flag and keeps the highlight.
                        pendingScroll = true
                        // Highlights the tapped card at once. A tap on the card that is already
                        // selected (same instance) does nothing.
                        this@RecommendMoreSlideView.adapter.selectByRoomId(card.liveRoomId)
                        listener?.onItemSelected(card)
                    }
                }
                AppMethodBeat.o(56759)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.recommendRefreshLayout)!!.setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.recommendRefreshLayout)!!.setRefreshHeader(RecommendSlideRefreshHead(context, null))
        findViewById<SmartRefreshLayout>(R.id.recommendRefreshLayout)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(refreshLayout), this, false, 5547, 0).isSupported) return
                AppMethodBeat.i(56760)
                // A load-more is running, so the header is closed with no delay, refreshing stays
                // false and no refresh is requested.
                if (loadingMore) {
                    refreshLayout.finishRefresh(0)
                    AppMethodBeat.o(56760)
                    return
                }
                refreshing = true
                listener?.onRefreshRequested()
                AppMethodBeat.o(56760)
            }
        })
        adapter.setPreLoadNumber(10)
        adapter.setLoadMoreView(XxqLoadMoreView())
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5548, 0).isSupported) return
                AppMethodBeat.i(56761)
                // Not forwarded during a refresh. The flag lets finishLoading still complete the
                // adapter's load-more row, so it doesn't stay in its loading state.
                if (refreshing) {
                    loadMoreDropped = true
                    AppMethodBeat.o(56761)
                    return
                }
                loadingMore = true
                listener?.onLoadMoreRequested()
                AppMethodBeat.o(56761)
            }
        }, findViewById(R.id.recommendRecyclerView))
        // Starts empty, so the empty image is loaded and the list is invisible before any data
        // arrives.
        showEmptyState(true)
        AppMethodBeat.o(56779)
    }

    /**
     * Completes the adapter's load-more row if a load-more ran or was dropped, and closes the
     * header if a refresh ran. It then clears all three flags so the next pull or scroll is
     * accepted again.
     */
    fun finishLoading() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5550, 0).isSupported) return
        AppMethodBeat.i(56772)
        if (loadingMore || loadMoreDropped) {
            adapter.loadMoreComplete()
        }
        if (refreshing) {
            findViewById<SmartRefreshLayout>(R.id.recommendRefreshLayout)!!.finishRefresh()
        }
        refreshing = false
        loadingMore = false
        loadMoreDropped = false
        AppMethodBeat.o(56772)
    }

    /**
     * Replaces the whole list, which also clears the highlight, and switches between empty panel
     * and list. For example, an empty list with noMoreData true shows the empty panel and still
     * adds the no-more footer to the hidden list.
     */
    fun refreshData(data: List<LiveRoomMoreItem>, noMoreData: Boolean, currentRoomId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, noMoreData, currentRoomId), this, false, 5550, 1).isSupported) return
        AppMethodBeat.i(56773)
        adapter.setData(data, currentRoomId)
        showEmptyState(data.isEmpty())
        findViewById<SmartRefreshLayout>(R.id.recommendRefreshLayout)!!.finishRefresh()
        this.updateLoadMoreState(noMoreData)
        // The adapter's load-more is set in updateLoadMoreState. This toggles the refresh layout's
        // own load-more so both agree.
        findViewById<SmartRefreshLayout>(R.id.recommendRefreshLayout)!!.setEnableLoadMore(!noMoreData)
        AppMethodBeat.o(56773)
    }

    /**
     * Appends a page. The highlight and the empty-state visibility are left as they were.
     */
    fun loadMoreData(data: List<LiveRoomMoreItem>, noMoreData: Boolean, currentRoomId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, noMoreData, currentRoomId), this, false, 5550, 2).isSupported) return
        AppMethodBeat.i(56774)
        adapter.addData(data, currentRoomId)
        findViewById<SmartRefreshLayout>(R.id.recommendRefreshLayout)!!.finishLoadMore()
        updateLoadMoreState(noMoreData)
        findViewById<SmartRefreshLayout>(R.id.recommendRefreshLayout)!!.setEnableLoadMore(!noMoreData)
        AppMethodBeat.o(56774)
    }

    /**
     * Keeps a highlight only when it came from a tap on this view. For example, tapping card A
     * sets pendingScroll; selectRoom("A") then highlights A and clears the flag, while a later
     * selectRoom("B") with no tap clears the highlight.
     */
    fun selectRoom(currentRoomId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(currentRoomId), this, false, 5550, 3).isSupported) return
        AppMethodBeat.i(56775)
        if (pendingScroll) {
            pendingScroll = false
            adapter.selectByRoomId(currentRoomId)

        } else {
            adapter.selectByRoomId(null)
        }
        AppMethodBeat.o(56775)
    }

    fun setOnSlideListener(listener: OnSlideListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 5550, 4).isSupported) return
        AppMethodBeat.i(56776)
        this.listener = listener
        // The adapter gets the same listener so it can report attached cards.
        adapter.setListener(listener)
        AppMethodBeat.o(56776)
    }

    /**
     * With no more data, ends the adapter's load-more and adds one NoMoreBottomView footer, only
     * if none exists, so repeated calls don't stack footers. Otherwise it removes footers so
     * paging can go on.
     */
    private fun updateLoadMoreState(noMoreData: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(noMoreData), this, false, 5550, 5).isSupported) return
        AppMethodBeat.i(56777)
        if (noMoreData) {
            //没有更多的数据了 这里要加一个item
            adapter.loadMoreEnd()
            if (adapter.footerLayoutCount == 0) {
                adapter.addFooterView(NoMoreBottomView(context, null).setBottomTxtColor(R.color.lux_c4))
            }
        } else {
            if (adapter.footerLayoutCount > 0) {
                adapter.removeAllFooterView()
            }
        }
        AppMethodBeat.o(56777)
    }

    private fun showEmptyState(showEmpty: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(showEmpty), this, false, 5550, 6).isSupported) return
        AppMethodBeat.i(56778)
        if (showEmpty) {
            // The empty image depends on CommonUtils.isGaigaiOrMvpApp.
            if (CommonUtils.isGaigaiOrMvpApp) {
                findViewById<YppImageView>(R.id.recommendEmptyImg)!!.load(R.drawable.lego_bx_bg_none_no_data)
            } else {
                findViewById<YppImageView>(R.id.recommendEmptyImg)!!.load(R.drawable.live_recommend_more_empty)
            }
            findViewById<RelativeLayout>(R.id.recommendEmptyLayout)!!.visibility = View.VISIBLE
            // INVISIBLE instead of GONE keeps the list's layout space while the empty panel covers
            // it.
            findViewById<RecyclerView>(R.id.recommendRecyclerView)!!.visibility = View.INVISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.recommendEmptyLayout)!!.visibility = View.INVISIBLE
            findViewById<RecyclerView>(R.id.recommendRecyclerView)!!.visibility = View.VISIBLE
        }
        AppMethodBeat.o(56778)
    }

    interface OnSlideListener {
        fun onItemAttached(item: LiveRoomMoreItem)

        fun onItemSelected(item: LiveRoomMoreItem)

        fun onRefreshRequested()

        fun onLoadMoreRequested()

        fun onEmptyClick()
    }

    /**
     * Binds cards and keeps the single highlighted row in selectedPosition and selectedItem.
     */
    private class RecommendRecyclerAdapter(context: Context, data: List<LiveRoomMoreItem>) :
        BaseQuickAdapter<LiveRoomMoreItem, BaseViewHolder>(R.layout.live_view_recommend_more_slide_item, data) {
        private var selectedItem: LiveRoomMoreItem? = null
        private var listener: OnSlideListener? = null
        private var cornerRadius: Int = 8
        /**
         * -1 means no card is highlighted.
         */
        private var selectedPosition: Int = -1

        init {
            AppMethodBeat.i(56771)
            // Replaces the default of 8 with the qb_px_8 dimension used for the avatar corners.
            cornerRadius = context.getDimension(R.dimen.qb_px_8).toInt()
            AppMethodBeat.o(56771)
        }

        override fun convert(helper: BaseViewHolder, item: LiveRoomMoreItem) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 5549, 0).isSupported) return
            AppMethodBeat.i(56762)

            helper.getView<YppImageView>(R.id.recommendSlideItemImg).setCornerRadius(cornerRadius).load(item.anchorAvatar)
            val voiceBg = helper.getView<View>(R.id.recommendSlideItemVoiceBg)
            // An empty or null markIcon hides the badge background, so a recycled row doesn't keep
            // an old icon.
            if (TextUtils.isEmpty(item.markIcon)) {
                voiceBg.visibility = View.GONE
            } else {
                voiceBg.visibility = View.VISIBLE
                val voiceView = helper.getView<ImageView>(R.id.recommendSlideItemVoice)
                ImageLoaderNew.loadImage(item.markIcon, voiceView)
            }

            // Selection is worked out from the position on every bind and not stored in the view,
            // so recycled holders show the right state after notifyItemChanged.
            helper.itemView.isSelected = selectedPosition == helper.adapterPosition

            helper.setText(R.id.recommendSlideItemTitle, item.title)
            helper.setText(R.id.recommendSlideItemSub, item.anchorNickName)
            helper.setText(R.id.recommendSlideItemType, item.categoryName)
            AppMethodBeat.o(56762)
        }

        fun setListener(listener: OnSlideListener?) {
            this.listener = listener
        }

        /**
         * Reports the card bound to an attaching holder. A null getItem result at that position is
         * skipped.
         */
        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(holder), this, false, 5549, 1).isSupported) return
            AppMethodBeat.i(56764)
            super.onViewAttachedToWindow(holder)
            listener?.also {
                (getItem(holder.adapterPosition) as LiveRoomMoreItem?)?.also { item ->
                    it.onItemAttached(item)
                }
            }
            AppMethodBeat.o(56764)
        }

        /**
         * Finds the card with this room id and moves the highlight. Only the old and new rows are
         * rebound, and a null or missing id clears it. For example, old 2 and a match at 5 notify
         * rows 2 and 5 and store item 5 as selectedItem.
         */
        fun selectByRoomId(currentRoomId: String?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(currentRoomId), this, false, 5549, 2).isSupported) return
            AppMethodBeat.i(56766)
            val oldPos = selectedPosition
            val newPos = this.indexOfRoom(data as List<LiveRoomMoreItem>?, currentRoomId)
            if (newPos == -1) {
                // Cleared even when the position was already -1, so selectedItem never points at a
                // card that isn't highlighted.
                selectedItem = null
            }
            if (newPos != oldPos) {
                selectedPosition = newPos
                if (-1 != oldPos) {
                    this.notifyItemChanged(oldPos)
                }
                if (-1 != newPos) {
                    selectedItem = data.get(newPos) as LiveRoomMoreItem
                    this.notifyItemChanged(newPos)
                }
            }
            AppMethodBeat.o(56766)
        }

        fun isSelected(clickItem: LiveRoomMoreItem): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(clickItem), this, false, 5549, 3)
            if (result.isSupported) return result.result as Boolean
            AppMethodBeat.i(56767)
            // Identity comparison: an equal but different instance with the same room counts as
            // not selected.
            val same = clickItem === selectedItem
            AppMethodBeat.o(56767)
            return same
        }

        fun setData(list: List<LiveRoomMoreItem>, currentRoomId: String) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(list, currentRoomId), this, false, 5549, 4).isSupported) return
            AppMethodBeat.i(56768)
            // New data makes the old position meaningless, so the highlight is reset to none right
            // after.
            super.setNewData(list)
            this.selectByRoomId(null)
            AppMethodBeat.o(56768)
        }

        fun addData(data: List<LiveRoomMoreItem>, currentRoomId: String) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(data, currentRoomId), this, false, 5549, 5).isSupported) return
            AppMethodBeat.i(56769)
            // Rows are only appended at the end, so an existing selectedPosition still points at
            // the same card.
            super.addData(data as Collection<LiveRoomMoreItem>)
            AppMethodBeat.o(56769)
        }

        /**
         * Linear scan that returns the first card whose liveRoomId matches by content, or -1 for a
         * null id, a null list or no match.
         */
        private fun indexOfRoom(list: List<LiveRoomMoreItem>?, liveRoomId: String?): Int {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(list, liveRoomId), this, false, 5549, 6)
            if (result.isSupported) return result.result as Int
            AppMethodBeat.i(56770)
            if (null == liveRoomId) {
                AppMethodBeat.o(56770)
                return -1
            }
            if (null != list) {
                var i = 0
                for (card in list) {
                    if (liveRoomId.contentEquals(card.liveRoomId)) {
                        AppMethodBeat.o(56770)
                        return i
                    }
                    i++
                }
            }

            AppMethodBeat.o(56770)
            return -1
        }
    }
}
