/*
 * Shows a user's timeline posts in a paged list on a profile screen, with video playback tracking
 * and an optional sticky-tips entry. Arguments give the uid, and initData wires the RecyclerView
 * and DynamicAdapter to the timeline adapter service under a per-instance tag. updateUserInfo
 * starts loading: it triggers the first refresh and observes the view model's pages, and
 * handlePage with bindTimelineItems turns each page into typed list entries. EventBus events and
 * action-count callbacks then patch, remove or reload entries. Every exit path pairs
 * AppMethodBeat.i with AppMethodBeat.o using the same number, including early returns.
 */
package com.bx.user.controler.userdetail.item

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.basetimeline.event.DeleteFreePlayEvent
import com.bx.basetimeline.manager.action.ITimelineActionCountListener
import com.bx.basetimeline.manager.action.TimelineActionCountBean
import com.bx.basetimeline.manager.action.TimelineActionCountManager
import com.bx.basetimeline.manager.action.TimelineActionType
import com.bx.basetimeline.repository.event.TimeLineTopChangeEvent
import com.bx.basetimeline.repository.event.TimelinePublishedEvent
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.basetimeline.timelineadapter.TimeLineAdapterService
import com.bx.basetimeline.timelineplayer.PageListPlay
import com.bx.basetimeline.timelineplayer.PageListPlayDetector
import com.bx.basetimeline.timelineplayer.PageListPlayManager
import com.bx.basetimeline.timelineplayer.state.PageListPlayerState
import com.bx.basetimeline.utils.TimelineUtils
import com.bx.basetimeline.utils.TrackUtils
import com.bx.bxui.utils.DialogUtil
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.event.TimelineDeleteEvent
import com.bx.core.utils.PreferenceUtils
import com.bx.repository.UserManager
import com.bx.repository.model.base.PageModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.controler.userdetail.viewmodel.UserDetailDynamicViewModel
import com.bx.user.net.model.UserDetailDataV2
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

class HWDynamicFragment : BaseFragment(), IUpdateUserInfo,
    ITimelineActionCountListener {
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var uid: String? = null
    private var emptyCallback: ((Boolean) -> Unit)? = null
    /**
     * Random per fragment instance, so each fragment gets its own registration in the timeline
     * adapter service and its own player. The same tag is released in onDestroy.
     */
    private val adapterTag = UUID.randomUUID().toString()
    private val userDetailViewModel: UserDetailDynamicViewModel by lazy {
        ViewModelProvider(this)[UserDetailDynamicViewModel::class.java]
    }
    private val timelineAdapterService by lazy {
        TimeLineAdapterService.getService()
    }
    /**
     * The owner flag is computed once, on first access, so uid must already be set by
     * handleArguments before initData touches the adapter.
     */
    private val adapter by lazy {
        DynamicAdapter(
            adapterTag,
            UserManager.getInstance().uid == uid,
            timelineAdapterService
        )
    }
    private var playDetector: PageListPlayDetector? = null
    /**
     * Lazy, so it keeps the first comparison result even if uid changes later.
     */
    private val isMine by lazy {
        AppMethodBeat.i(15491)
        val result = UserManager.getInstance().uid == uid
        AppMethodBeat.o(15491)
        result
    }
    /**
     * An empty link turns the sticky tips off entirely through shouldShowStickyTips.
     */
    private val timelinePopLink by lazy {
        AppMethodBeat.i(15498)
        val link = ConfigService.getInstance().getString("timelinePopLink", "")
        AppMethodBeat.o(15498)
        link
    }
    private val timelinePopTitle by lazy {
        AppMethodBeat.i(15504)
        // The literal is only the fallback used when the config service has no value for the key.
        val link = ConfigService.getInstance().getString("timelinePopTitle", "如何置顶动态")
        AppMethodBeat.o(15504)
        link
    }


    override fun handleArguments(bundle: Bundle) {
        AppMethodBeat.i(15544)
        super.handleArguments(bundle)
        // Reads the uid that newInstance stored under the same key. It stays null if the key is
        // missing.
        uid = bundle.getString("key_uid", null)
        AppMethodBeat.o(15544)
    }

    override fun getLayoutId(): Int {
        return R.layout.N
    }

    override fun initData() {
        AppMethodBeat.i(15545)
        super.initData()
        // The null checks let initData run again without looking up views or replacing an adapter
        // that is already attached.
        if (recyclerView == null) {
            recyclerView = this.view?.findViewById(R.id.s3)
        }
        if (refreshLayout == null) {
            refreshLayout = this.view?.findViewById(R.id.f4)
        }
        if (recyclerView?.adapter == null) {
            recyclerView?.layoutManager = LinearLayoutManager(this.activity)
            recyclerView?.adapter = adapter
        }
        TimelineActionCountManager.getInstance().addListener(this)
        timelineAdapterService.createAdapter(adapterTag, recyclerView)
        userDetailViewModel.bindAdapterAndListener(
            adapterTag, timelineAdapterService, this
        )
        adapter.setTimelineAdapterListener(
            timelineAdapterService.createClickHandler(adapterTag, activity, this),
            userDetailViewModel
        )
        // The player delegate is installed only when the service returns a non-empty tag for this
        // fragment. Otherwise no playback tracking happens.
        if (TextUtils.isEmpty(timelineAdapterService.getAdapterTag(adapterTag)).not()) {
            timelineAdapterService.getAdapterTag(adapterTag)?.let { adapterTag ->
                PageListPlayManager.getPlayer(adapterTag)?.setStateDelegate(object : PageListPlay.VideoStateDelegate {
                    override fun onStateChanged(
                        timelineBean: TimelineBean?,
                        pageListPlayerState: PageListPlayerState?
                    ) {
                        AppMethodBeat.i(15477)
                        // A null state throws here. The checks are exclusive, so at most one event
                        // is tracked per callback: playing and paused send separate elements,
                        // stopped reports type 1 and released reports type 0.
                        if (pageListPlayerState!!.isPlaying) {
                            TrackUtils.track(
                                "PageId-GF5H8DAH",
                                "ElementId-2DF6DAA4",
                                TrackUtils.newBuilder()
                                    .add("uid", timelineBean?.uid ?: "")
                                    .add("dynamic_id", timelineBean?.timelineId ?: "").build()
                            )
                        } else if (pageListPlayerState.isPaused) {
                            TrackUtils.track(
                                "PageId-GF5H8DAH",
                                "ElementId-FG48FD4F",
                                TrackUtils.newBuilder()
                                    .add("uid", timelineBean?.uid ?: "")
                                    .add("dynamic_id", timelineBean?.timelineId ?: "")
                                    .build()
                            )
                        } else if (pageListPlayerState.isStopped) {
                            trackItemClick(timelineBean, 1)
                        } else if (pageListPlayerState.isReleased) {
                            trackItemClick(timelineBean, 0)
                        }
                        AppMethodBeat.o(15477)}
                })
            }
        }
        // lifecycleOwner comes only from newInstance and is null for an instance built any other
        // way.
        playDetector = PageListPlayDetector(lifecycleOwner, recyclerView, true)
        adapter.setPlayDetector(playDetector)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                AppMethodBeat.i(15480)
                this@HWDynamicFragment.timelineAdapterService.getClickHandler(adapterTag)
                    .onItemClick(
                        adapter,
                        view,
                        position,
                        userDetailViewModel
                    )
                AppMethodBeat.o(15480)

            }
        })

        adapter.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                AppMethodBeat.i(15484)
                // These two child views run their local action first, and then every child click
                // is still passed on to the shared click handler.
                if (view.id == R.id.n4) {
                    hideStickyTips()
                } else if (view.id == R.id.o4) {
                    showGodProfileDialog()
                }
                timelineAdapterService.getClickHandler(adapterTag).onItemChildClick(
                    adapter,
                    view,
                    position,
                    userDetailViewModel
                )
                AppMethodBeat.o(15484)

            }
        })

        adapter.setOnItemChildLongClickListener(object :
            BaseQuickAdapter.OnItemChildLongClickListener {
            override fun onItemChildLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ): Boolean {
                AppMethodBeat.i(15487)
                // The handler's return value decides whether the long click counts as consumed.
                val result =
                    timelineAdapterService.getClickHandler(adapterTag).onItemLongClick(
                        recyclerView,
                        adapter,
                        view,
                        position,
                        userDetailViewModel
                    )
                AppMethodBeat.o(15487)
                return result

            }
        })
        AppMethodBeat.o(15545)

    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteFreePlayEvent(event: DeleteFreePlayEvent) {
        AppMethodBeat.i(15566)
        Log.d("personal-delete-free", "deleteFreePlayEvent ${event.contentId}")
        // Deletion goes through the view model. A true delete result then triggers a full reload
        // through the observer set up in updateUserInfo.
        userDetailViewModel.deleteTimeline(event.contentId)
        AppMethodBeat.o(15566)
    }
    override fun isCoreStateEnabled(): Boolean {
        return false
    }

    override fun updateUserInfo(userData: UserDetailDataV2?) {
        AppMethodBeat.i(15555)
        // Skipped while detached, so no load or observer starts without a host.
        if (!isAdded) {
            AppMethodBeat.o(15555)
            return
        }
        refreshLayout?.N(false)
        // Load-more asks for the next page (refresh false). The call below it asks for the first
        // page (refresh true).
        refreshLayout?.setOnLoadMoreListener {
            AppMethodBeat.i(15510)
            userDetailViewModel.loadTimeline(uid, false)
            AppMethodBeat.o(15510)
        }
        userDetailViewModel.onVisibleChanged(userData?.isActiveStatus ?: false)
        userDetailViewModel.loadTimeline(uid, true)
        userDetailViewModel.observeTimelinePage(this) { pageModel: PageModel<TimelineBean>? ->
            AppMethodBeat.i(15516)
            // Runs before the null check, so load-more finishes even when no page arrives.
            refreshLayout?.finishLoadMore()
            if (pageModel == null) {
                AppMethodBeat.o(15516)
                return@observeTimelinePage
            }
            // Passes whether more pages remain, taken from the page's end flag.
            refreshLayout?.N(!pageModel.end)
            handlePage(pageModel)
            AppMethodBeat.o(15516)
        }
        userDetailViewModel.getDeleteResult().observe(
            this
        ) { result: Boolean ->
            AppMethodBeat.i(15522)
            if (result == true) {
                userDetailViewModel.loadTimeline(uid, true)
            }
            AppMethodBeat.o(15522)
        }
        AppMethodBeat.o(15555)

    }

    override fun onTimelineActionCountChanged(
        timelineId: String?,
        type: TimelineActionType?,
        actionCountBean: TimelineActionCountBean?
    ) {
        AppMethodBeat.i(15562)
        if (!isAdded) {
            AppMethodBeat.o(15562)
            return
        }
        // Nothing to patch when the list is empty or the id is null.
        if (adapter.itemCount <= 0 || timelineId == null) {
            AppMethodBeat.o(15562)
            return
        }
        val data = findItemInfo(adapter, timelineId)
        if (data == null) {
            AppMethodBeat.o(15562)
            return
        }
        // The position is looked up after the item is found, and the counts are changed in place
        // on the bean, so only that one row is redrawn.
        val position: Int = adapter.data.indexOf(data)
        TimelineUtils.updateActionCount(type, actionCountBean, data.data)
        adapter.notifyItemChanged(position)
        AppMethodBeat.o(15562)
    }

    /**
     * Converts one page into adapter entries and appends them after the current ones. For example,
     * a refreshed page of two beans whose first is not top, with tips enabled and end true, yields
     * types 7, 3, 3, 6.
     */
    fun bindTimelineItems(
        pageModel: PageModel<TimelineBean>,
        adapter: DynamicAdapter,
        isRefresh: Boolean
    ) {
        AppMethodBeat.i(15560)
        val curSize = adapter.data.size
        val detailItems = arrayListOf<UserDetailItemInfo<out Any>>()
        for ((idx, item) in pageModel.list.withIndex()) {
            // Every bean is flagged before it is added, whichever branch it takes.
            item.isUserDetail = true
            // The tips entry goes only before the first bean of a refreshed page, so load-more
            // pages never insert it.
            if (idx == 0 && !item.isTop && shouldShowStickyTips() && isRefresh) {
                detailItems.add(UserDetailItemInfo("", 7))
            }
            detailItems.add(UserDetailItemInfo(item, 3))
        }
        // The type-6 entry is added only on the last page.
        if (pageModel.end) {
            detailItems.add(UserDetailItemInfo("", 6))
        }
        adapter.addData(detailItems)
        AppMethodBeat.o(15560)

    }

    /**
     * Scans linearly and returns the first entry whose data is a TimelineBean with a matching id.
     * TextUtils.equals treats two nulls as equal. Entries holding a String or null data are
     * skipped.
     */
    fun findItemInfo(
        adapter: DynamicAdapter,
        timelineId: String?
    ): UserDetailItemInfo<TimelineBean?>? {
        AppMethodBeat.i(15563)
        for (data0 in adapter.data) {
            val data = data0 as UserDetailItemInfo<*>
            val bizData = data.data
            if (bizData is TimelineBean
                && TextUtils.equals(
                    bizData.timelineId,
                    timelineId
                )
            ) {
                AppMethodBeat.o(15563)
                // Unchecked cast, which is sound only because the data was just checked to be a
                // TimelineBean.
                return data as UserDetailItemInfo<TimelineBean?>
            }
        }
        AppMethodBeat.o(15563)
        return null
    }

    fun showGodProfileDialog() {
        AppMethodBeat.i(15553)
        // The dialog needs a context, but the analytics event below is sent even when there is
        // none.
        context?.let {
            val contentView = DialogUtil.createSchemeView(
                timelinePopLink,
                it, LuxScreenUtil.dp2px(207f)
            )
            LuxDialog.Builder().setTitle(timelinePopTitle)
                .setPositiveButton("我知道了", null)
                .setCustomView(contentView)
                .show(childFragmentManager)
        }
        AliyunAnalyticUtils.trackEvent("page_GodProfile", "ElementId-74G69BE3")
        AppMethodBeat.o(15553)
    }

    /**
     * Only one callback is kept. A later call replaces the earlier one.
     */
    fun setEmptyCallback(callback: (Boolean) -> Unit) {
        AppMethodBeat.i(15557)
        this.emptyCallback = callback
        AppMethodBeat.o(15557)
    }

    fun notifyEmptyState(isEmpty: Boolean) {
        AppMethodBeat.i(15558)
        emptyCallback?.invoke(isEmpty)
        AppMethodBeat.o(15558)
    }

    fun shouldShowStickyTips(): Boolean {
        AppMethodBeat.i(15559)
        // All three must hold: the profile belongs to the current user, a link is configured, and
        // the per-uid preference is still at its default of true. After hideStickyTips writes
        // false, the tips stay hidden for that uid.
        val result = isMine && timelinePopLink.isNotEmpty()
                && PreferenceUtils.getInstance(context)
            .getBoolean("show_sticky_tips" + uid, true)
        AppMethodBeat.o(15559)
        return result
    }

    fun handlePage(pageModel: PageModel<TimelineBean>) {
        AppMethodBeat.i(15556)
        // A refresh replaces the whole list, so old entries are cleared before the new page is
        // added.
        if (pageModel.isRefresh) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        // For example, a refreshed empty page with end true gives types 4 then 6. The emptiness
        // reported below is true only in that refresh case. Load-more pages always report false.
        if (pageModel.isRefresh && pageModel.list.isNullOrEmpty()) {
            adapter.addData(UserDetailItemInfo<Any?>(null, 4))
        }
        notifyEmptyState(pageModel.isRefresh && pageModel.list.isNullOrEmpty())
        Log.e(
            "HWDynamicFragment",
            "pageModel.list: ${pageModel.list.size}"
        )

        // bindTimelineItems appends its own type-6 entry when end is true, so this branch adds one
        // only for an empty page, and the footer is never added twice.
        if (pageModel.list.isNotEmpty()) {
            bindTimelineItems(pageModel, adapter, pageModel.isRefresh)
        } else if (pageModel.end) {
            adapter.addData(
                UserDetailItemInfo(
                    "",
                    6
                )
            )
        }
        AppMethodBeat.o(15556)

    }

    /**
     * type is sent as a string: 1 when playback stopped and 0 when the player was released.
     */
    fun trackItemClick(timelineBean: TimelineBean?, type: Int) {
        AppMethodBeat.i(15565)
        TrackUtils.track(
            "PageId-GF5H8DAH", "ElementId-9BFE6274",
            TrackUtils.newBuilder()
                .add("uid", timelineBean?.uid ?: "")
                .add("dynamic_id", timelineBean?.timelineId ?: "")
                .add("type", type.toString() + "")
                .build()
        )
        AppMethodBeat.o(15565)
    }

    fun hideStickyTips() {
        AppMethodBeat.i(15554)
        // Removes only the first type-7 entry. The break also stops the loop from going on over a
        // list that was just changed.
        for ((idx, itemInfo) in adapter.data.withIndex()) {
            if ((itemInfo as UserDetailItemInfo<*>).itemType == 7) {
                adapter.remove(idx)
                break
            }
        }
        // Stored per uid, so dismissing the tips on one profile does not affect another.
        PreferenceUtils.getInstance(context)
            .putBoolean2("show_sticky_tips" + uid, false)
        AliyunAnalyticUtils.trackEvent("page_GodProfile", "ElementId-DE3CDGDA")
        AppMethodBeat.o(15554)
    }

    /**
     * Paired with unregisterEventBus, following the view lifecycle in onViewCreated and
     * onDestroyView.
     */
    fun registerEventBus() {
        AppMethodBeat.i(15546)
        EventBus.getDefault().register(this)
        AppMethodBeat.o(15546)
    }

    fun unregisterEventBus() {
        AppMethodBeat.i(15547)
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(15547)

    }

    /**
     * POSTING delivers on the thread that posted the event, so this reload starts on that thread.
     * Priority 99 puts it ahead of lower-priority subscribers.
     */
    @Subscribe(priority = 99, threadMode = ThreadMode.POSTING)
    fun onCreateTimeLine(pageListEvent: TimelinePublishedEvent?) {
        AppMethodBeat.i(15549)
        if (pageListEvent == null) {
            AppMethodBeat.o(15549)
            return
        }
        userDetailViewModel.loadTimeline(uid, true)
        AppMethodBeat.o(15549)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeLineTopChangeEvent(event: TimeLineTopChangeEvent?) {
        AppMethodBeat.i(15550)
        if (event == null) {
            AppMethodBeat.o(15550)
            return
        }
        // Whether the post was pinned or unpinned, the tips are hidden and the list is reloaded.
        event.isTop
        hideStickyTips()
        userDetailViewModel.loadTimeline(uid, true)
        AppMethodBeat.o(15550)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDongtaiDelete(event: TimelineDeleteEvent?) {
        AppMethodBeat.i(15551)
        if (event == null) {
            AppMethodBeat.o(15551)
            return
        }
        // Removes the entry locally without a reload. An unknown id is ignored.
        val data = findItemInfo(adapter, event.timelineId)
        if (data != null) {
            adapter.remove(adapter.data.indexOf(data))
        }
        AppMethodBeat.o(15551)
    }

    /**
     * Undoes the EventBus registration and the action-count listener that were added for this
     * view.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(15552)
        super.onDestroyView()
        unregisterEventBus()
        TimelineActionCountManager.getInstance().removeListener(this)
        AppMethodBeat.o(15552)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(15548)
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        AppMethodBeat.o(15548)
    }

    /**
     * Releases the player and the adapter registration tied to this instance's tag. This runs
     * after the view is already gone.
     */
    override fun onDestroy() {
        AppMethodBeat.i(15561)
        super.onDestroy()
        PageListPlayManager.releasePlayer(timelineAdapterService.getAdapterTag(adapterTag))
        timelineAdapterService.releaseAdapter(adapterTag)
        AppMethodBeat.o(15561)
    }

    private var lifecycleOwner: LifecycleOwner? = null

    companion object {
        /**
         * uid travels in the arguments bundle, while lifecycleOwner is only assigned to the field,
         * so it is not part of the saved arguments.
         */
        fun newInstance(uid: String?, lifecycleOwner: LifecycleOwner?): HWDynamicFragment {
            AppMethodBeat.i(15470)
            val fragment = HWDynamicFragment()
            fragment.lifecycleOwner = lifecycleOwner
            val bundle = Bundle()
            bundle.putSerializable("key_uid", uid)
            fragment.arguments = bundle
            AppMethodBeat.o(15470)
            return fragment
        }
    }
}
