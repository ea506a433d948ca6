/*
 * Shows one page of a live room's online member list, either nobles (page index 2) or ordinary
 * audience (any other index), in a RecyclerView with an empty-state view, a divider line and, on
 * the noble page only, a floating view. bindData must run first because it builds the adapter;
 * appendData, resetPaging and the lucky-day methods work only through that adapter and do nothing
 * until it exists. Paging is cursor-based: each loaded page stores its anchor, which the load-more
 * callback hands back to the caller. An optional lucky-day entry is kept apart from the member
 * data and inserted at the top of the list.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.NobleAudienceInfoBean
import com.ixrovio.live.liveroom.common.data.bean.NobleAudiencePageInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleLuckyDayInfo
import com.ixrovio.lux.widget.empty.EmptyPageView
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.resString

class OnlineMemberPageView : FrameLayout {
    /**
     * Created lazily by findCachedView; maps a view id to the view found under this layout.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var adapter: MemberPageRecyclerAdapter? = null
    /**
     * Paging cursor from the most recently loaded page, passed to onLoadMore on the next request.
     */
    private var anchorId: String? = null
    /**
     * Holds only a lucky-day entry whose isValid flag is true; anything else is stored as null.
     */
    private var luckyDayInfo: NobleLuckyDayInfo? = null
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(57130)
        LayoutInflater.from(context).inflate(R.layout.live_dialog_online_member_page_view, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        AppMethodBeat.o(57130)
    }

    /**
     * Each call replaces the adapter, so state from earlier appendData or lucky-day calls lives on
     * only through the stored fields.
     */
    fun bindData(data: NobleAudienceInfoBean?, limit: Int, pageIndex: Int, function: ((myGuardId: Int, canUpgrade: Boolean) -> Unit)?, onLoadMore: ((anchor: String?) -> Unit)?) {
        // Each method starts the same way: when the dispatcher reports the call as supported, the
        // body is skipped and the method returns early.
        val patchResult = PatchDispatcher.dispatch(arrayOf(data, limit, pageIndex, function, onLoadMore), this, false, 5653, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(57123)
        val list = ArrayList<MultiItemEntity>()
        // page 2 shows the nobles, any other page the audience
        val baseUserPage = if (pageIndex == 2) data?.noblePage else data?.audiencePage
        baseUserPage?.list?.let { list.addAll(it) }
        // The count is the server's total, not the size of the loaded list, and it falls back to 0
        // when missing.
        val nobleCount = if (pageIndex == 2) data?.nobleCount ?: 0 else data?.audienceCount
                ?: 0
        adapter = MemberPageRecyclerAdapter(context, pageIndex, list)
        findCachedView(R.id.onlineMemberPageRecycler)?.let { (it as RecyclerView).adapter = adapter }
        findCachedView(R.id.onlineMemberPageRecycler)?.let { (it as RecyclerView).layoutManager = LinearLayoutManager(context) }
        anchorId = baseUserPage?.anchor
        // A null end flag reads as false, so the listener is attached unless the page is
        // explicitly marked as the last one.
        if (!baseUserPage?.end.booleanOrFalse) {
            adapter?.setOnLoadMoreListener({
                onLoadMore?.invoke(anchorId)
            }, findCachedView(R.id.onlineMemberPageRecycler) as RecyclerView?)
        }
        adapter?.setEnableLoadMore(!baseUserPage?.end.booleanOrFalse)
        adapter?.hasMore = !baseUserPage?.end.booleanOrFalse
        (findCachedView(R.id.onlineMemberPageEmpty)!! as EmptyPageView).setImageResId(if (CommonUtils.isGaigaiOrMvpApp) R.drawable.lego_bx_bg_none_no_data else R.drawable.live_online_empty)
        if (list.isEmpty()) {
            (findCachedView(R.id.onlineMemberPageEmpty)!! as EmptyPageView).visibility = View.VISIBLE
            (findCachedView(R.id.onlineMemberPageRecycler)!! as RecyclerView).visibility = View.GONE
            findCachedView(R.id.onlineMemberPageLine)!!.visibility = View.GONE
            if (pageIndex == 2) {
                (findCachedView(R.id.onlineMemberPageEmpty)!! as EmptyPageView).setContentTxt(resString(R.string.live_online_member_noble_empty))
            } else {
                (findCachedView(R.id.onlineMemberPageEmpty)!! as EmptyPageView).setContentTxt(resString(R.string.live_online_member_audience_empty))
            }
        } else {
            (findCachedView(R.id.onlineMemberPageEmpty)!! as EmptyPageView).visibility = View.GONE
            (findCachedView(R.id.onlineMemberPageRecycler)!! as RecyclerView).visibility = View.VISIBLE
            findCachedView(R.id.onlineMemberPageLine)!!.visibility = View.VISIBLE
            // The list is truncated only when the total exceeds limit. For example, a total of 30
            // with a limit of 20 shows the first 20 items and a footer reporting 10 more.
            if (nobleCount > limit) {
                adapter?.setNewData(list.take(limit).toMutableList())
            }
            if (nobleCount - limit > 0) {
                val bottomView = NoMoreBottomView(context, null)
                bottomView.setBottomTxt(if (pageIndex == 2) resources.getString(R.string.live_online_member_more_noble, "${nobleCount - limit}") else resources.getString(R.string.live_online_member_more_audience, "${nobleCount - limit}"))
                adapter?.addFooterView(bottomView)
            }
        }
        // Called after the member list is in place, so a stored lucky-day entry ends up above the
        // members.
        refreshLuckyDay();
        // The floating view and its button callback belong only to the noble page.
        if (pageIndex == 2) {
            (findCachedView(R.id.onlineMemberFloatView)!! as OnlineMemberFloatView).visibility = View.VISIBLE
            (findCachedView(R.id.onlineMemberFloatView)!! as OnlineMemberFloatView).setFloatData(data?.currentNoble)
            (findCachedView(R.id.onlineMemberFloatView)!! as OnlineMemberFloatView).setOnButtonClickListener(function)
        } else {
            (findCachedView(R.id.onlineMemberFloatView)!! as OnlineMemberFloatView).visibility = View.GONE
        }
        AppMethodBeat.o(57123)
    }

    fun setNobleDayLuckyInfo(luckyDay: NobleLuckyDayInfo?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(luckyDay), this, false, 5653, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(57125)
        luckyDayInfo = if (luckyDay != null && luckyDay.isValid.booleanOrFalse) luckyDay else null
        // With no valid entry the list is not refreshed, so margins set by an earlier refresh stay
        // as they were.
        if (luckyDayInfo != null) {
            // Gives the entry the item type that the adapter receives for this row.
            luckyDayInfo?.itemType = 242
            refreshLuckyDay()
        }
        AppMethodBeat.o(57125)
    }

    private fun refreshLuckyDay() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5653, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(57126)
        // With no adapter yet, nothing happens; the stored entry is applied when bindData later
        // calls this method.
        adapter?.run {
            val luckyDay = luckyDayInfo
            if (luckyDay != null) {
                // Each run inserts at position 0 ahead of the members, and the list is forced
                // visible even when the member list is empty.
                data.add(0, luckyDay)
                findCachedView(R.id.onlineMemberPageRecycler)!!.visibility = View.VISIBLE
                findCachedView(R.id.onlineMemberPageLine)!!.visibility = View.VISIBLE
                (findCachedView(R.id.onlineMemberPageEmpty)!! as EmptyPageView).run {
                    val params = layoutParams
                    if (params is MarginLayoutParams) {
                        // Moves the empty view down 20dp so that it sits below the lucky-day row.
                        params.topMargin = LuxScreenUtil.dp2px(20f)
                    }
                }
                notifyDataSetChanged()
            } else {
                (findCachedView(R.id.onlineMemberPageEmpty)!! as EmptyPageView).run {
                    val params = layoutParams
                    if (params is MarginLayoutParams) {
                        // Without an entry, the empty view's top margin goes back to zero.
                        params.topMargin = LuxScreenUtil.dp2px(0f)
                    }
                }
            }
        }
        AppMethodBeat.o(57126)
    }

    /**
     * Uses the same page choice as bindData and replaces the cursor, so the next load-more request
     * continues from this page.
     */
    fun appendData(data: NobleAudienceInfoBean?, pageIndex: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(data, pageIndex), this, false, 5653, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(57127)
        val list: ArrayList<MultiItemEntity> = ArrayList<MultiItemEntity>()
        val baseUserPage: NobleAudiencePageInfo? = if (pageIndex == 2) data?.noblePage else data?.audiencePage
        baseUserPage?.list?.let { list.addAll(it) }
        anchorId = baseUserPage?.anchor
        adapter?.addData(list)
        // Ends the current loading state before the end check, so a page that is not the last one
        // allows another request.
        adapter?.loadMoreComplete()
        if (baseUserPage?.end.booleanOrFalse) {
            // On the last page, further load-more requests stop.
            adapter?.loadMoreEnd()
        }
        AppMethodBeat.o(57127)
    }

    fun resetPaging() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5653, 4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(57129)
        // The cursor is kept, so the next load-more request asks again for the page that failed.
        adapter?.loadMoreComplete()
        AppMethodBeat.o(57129)
    }

    /**
     * Used by every method for view lookups, so each id is searched in the hierarchy only once.
     */
    fun findCachedView(viewId: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(viewId), this, false, 5653, 5)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(57132)
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(viewId)
        // A lookup that found nothing is stored as null and is therefore searched again on the
        // next call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache?.put(viewId, view)
        }
        AppMethodBeat.o(57132)
        return view
    }

    companion object {
        /**
         * The companion initializer only makes the paired trace calls.
         */
        init {
            AppMethodBeat.i(57131)
            AppMethodBeat.o(57131)
        }
    }
}
