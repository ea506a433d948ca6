package com.ixrovio.live.liveroom.giftcontainer.gift

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixrovio.baselive.extension.isLand
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.GiftPanelAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftCellClickListener
import com.ixrovio.live.liveroom.giftcontainer.gift.view.OnGiftSelectListener
import com.mivomex.common.recyclerviewindicator.DrawableIndicator
import com.mivomex.common.recyclerviewpage.GridPagerSnapHelper
import com.mivomex.common.recyclerviewpage.SnapHelper
import com.mivomex.common.util.DateUtil
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.RxSchedulers
import com.elralix.ui.base.BaseFragment
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.live_gift_page_fragment_layout.*
import java.util.concurrent.TimeUnit

/**
 * 送礼页fragment
 * @see com.ixrovio.live.liveroom.giftcontainer.gift.LiveGiftPanel
 */
class LiveGiftPageFragment : BaseFragment() {
    private lateinit var giftAdapter: GiftPanelAdapter

    /**
     * These are read once from the arguments and cached. Later argument changes affect only
     * giftId, which getInitialGiftId reads each time.
     */
    val bottomType by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("bottomType", 1) ?: 1 }
    val tabId by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("tabId", 0) ?: 0 }

    internal var selectedGift: GiftDetailInfo? = null
    private var selectedPosition: Int = 0
    private var forceRefresh: Boolean = false

    private var selectListener: OnGiftSelectListener? = null
    private var hasNobleGift: Boolean = false

    //分页位置
    private var pageIndex = 0

    /** initViews runs inside onCreateView, before the fragment holds its view: the page's views are read from rootView. */
    override fun getView(): View? = super.getView() ?: rootView

    override fun getLayoutId(): Int {
        return R.layout.live_gift_page_fragment_layout
    }

    override fun initViews() {
        registerFreeTimer(true)
        initAdapter()
        initRecyclerView()

        if (isLand()) {
            with(rvPageGift) {
                // In landscape the item width is recomputed once after the first layout. The
                // listener removes itself, so it never runs again.
                viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val itemWidth = calcItemWidth()
                        giftAdapter.setCellWidth(itemWidth)
                    }

                })
            }
        }
    }

    private fun registerFreeTimer(register: Boolean) {
        LiveFreeTimer.getInstance().registerFreeTimeObserver(register, freeTimeObserver)
    }

    private fun initAdapter() {
        giftAdapter = GiftPanelAdapter(calcItemWidth(), calcSpanCount(), giftCellClick)
    }

    private fun calcItemWidth(): Int {
        val spaceCount = if (isLand()) 9 else 5
        val realSpanCount = if (isLand()) 8 else 4
        // The row has one more 4dp gap than columns. For example, a 1080px portrait screen at 3x
        // density gives (1080 - 5*12) / 4 = 255px per item, and landscape uses 9 gaps over 8
        // columns.
        return (LuxScreenUtil.getScreenWidth() - (spaceCount * (LuxScreenUtil.dp2px(4f)))) / realSpanCount
    }

    private fun calcSpanCount(): Int {
        return if (isLand()) 1 else 2
    }

    private fun initRecyclerView() {
        (rvPageGift.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvPageGift.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(rvPageGift.context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rvPageGift.layoutManager = layoutManager

        val gridPagerSnapHelper = GridPagerSnapHelper()
        // Each adapter item is a whole page (an inner list), so snapping one row by one column
        // turns exactly one page.
        gridPagerSnapHelper.setRow(1).setColumn(1)
        gridPagerSnapHelper.setPageTurningListener(object : SnapHelper.IPageTurningListener {
            override fun onPageTurning(position: Int) {
                pageIndex = position
                //礼物页滑动
                LiveTraceUtil.trackPage(position, tabId)
            }
        })
        gridPagerSnapHelper.attachToRecyclerView(rvPageGift)

        rvPageGift.adapter = giftAdapter
        initIndicator()
    }

    private fun initIndicator() {
        if (isLand()) {
            // In landscape the parent panel's giftPanelIndicator is used instead. INVISIBLE keeps
            // the layout space of this one.
            giftPageIndicator.visibility = View.INVISIBLE
        } else {
            giftPageIndicator.setRecyclerView(rvPageGift)
            giftPageIndicator.setPageColumn(1)
            giftPageIndicator.visibility = View.VISIBLE

        }
    }

    override fun lazyLoad() {
        // This only loads when nothing is shown yet. Cached gifts render immediately, and the
        // request then replaces both the cache and the view.
        if (giftAdapter.data.isEmpty()) {
            LiveGiftPanelCacheSource.loadGiftCache(tabId)?.let { cacheGifts ->
                renderGifts(cacheGifts)
            }
            requestGifts()
        }
    }

    fun loadGifts(forceRefresh: Boolean) {
        if (isAdded) {
            requestGifts(forceRefresh)
        }
    }

    private fun requestGifts(forceRefresh: Boolean = false) {
        // A tabId of 0 (the default when no argument was given) never triggers a request.
        if (tabId > 0) {
            this.forceRefresh = forceRefresh
            disposables.add(LiveGiftDataSource.queryGiftPageInfo(tabId, requestSucBlock, emptyBlock))
        }
    }

    private fun showEmptyState() {
        //空包（tab）
        if (bottomType == 2) {
            llRootView.visibility = View.GONE
            tvGiftEmpty.visibility = View.VISIBLE
            tvGiftEmpty.text = ResourceUtil.getString(
                if (AccountService.getInstance().isLogin) R.string.live_bag_not_text else R.string.live_login_not_text)
            (parentFragment as? LiveGiftPanel)?.updateTabInfo(tabId)
        }
    }

    private fun renderGifts(originGifts: List<List<GiftDetailInfo>>) {
        updateNobleState(originGifts)
        updateEmptyView()

        applyFreeCountdowns(originGifts)

        initSelection(originGifts)
        giftAdapter.setNewData(originGifts)
        refreshIndicator()
    }

    private fun updateNobleState(originGifts: List<List<GiftDetailInfo>>) {
        hasNobleGift = originGifts.any { gifts ->
            gifts.any { gift ->
                gift.giftNoble?.isNobleGift == true
            }
        }
    }

    private fun updateEmptyView() {
        //有数据后隐藏空态提示
        if (tvGiftEmpty == null) return
        // Only bottomType 2 toggles the empty view, mirroring showEmptyState.
        if (tvGiftEmpty.visibility == View.VISIBLE && bottomType == 2) {
            tvGiftEmpty.visibility = View.GONE
            llRootView.visibility = View.VISIBLE
        }
    }

    private fun applyFreeCountdowns(originGifts: List<List<GiftDetailInfo>>) {
        LiveFreeTimer.getInstance().freeGifts.forEach { freeGift ->
            originGifts.forEach { gifts ->
                gifts.forEach { gift ->
                    if (freeGift.giftId == gift.giftId) {
                        updateFreeCountDown(freeGift.expireTime, gift)
                    }
                }
            }
        }
    }

    private fun updateFreeCountDown(expireTime: Long, gift: GiftDetailInfo) {
        if (expireTime == 0L) {
            gift.freeCountDown = "已获得"
            gift.freeRunning = false
        } else {
            // expireTime is in seconds, so it is scaled to milliseconds for DateUtil.formatTime. A
            // value of 0 means the free gift is already obtained and no countdown runs.
            gift.freeCountDown = DateUtil.formatDuration(expireTime * 1000) + "后可送"
            gift.freeRunning = true
        }
    }

    private fun refreshIndicator() {
        if (isLand()) {
            //刷新外层indicator
            val giftPanel = parentFragment as? LiveGiftPanel ?: return
            if (giftPanel.giftPageIndicator == null) return
            val panelIndicator = giftPanel.requireView().requireViewById<DrawableIndicator>(R.id.giftPanelIndicator)
            panelIndicator.setPageColumn(1)
            panelIndicator.setRecyclerView(rvPageGift)
            panelIndicator.requestLayout()
        } else {
            //延迟后定位到选中礼物所在页
            disposables.add(Flowable.timer(88L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe(Consumer<Long> {
                    // This runs 88 ms later on the main thread, by which time the view may already
                    // be gone.
                    if (giftPageIndicator == null) return@Consumer
                    giftPageIndicator.setCurrentItem(selectedPosition)
                }))
        }
    }

    fun syncIndicatorPage() {
        if (isLand()) {
            //滑动外层indicator
            val giftPanel = parentFragment as? LiveGiftPanel ?: return
            val panelIndicator = giftPanel.requireView().requireViewById<DrawableIndicator>(R.id.giftPanelIndicator)
            panelIndicator.setRecyclerView(rvPageGift)
            panelIndicator.setCurrentItem(pageIndex)
            panelIndicator.requestLayout()
        }
    }

    private fun initSelection(originGifts: List<List<GiftDetailInfo>>) {
        val giftId = getInitialGiftId()
        // A giftId of 0 means there is no preset gift. A preset id that is not found also falls
        // back to the default pick.
        if (giftId == 0) {
            notifySelect(originGifts)
        } else {
            clearSelection()
            selectInitialGift(giftId, originGifts)
            if (selectedGift == null) {
                notifySelect(originGifts)
            }
        }
    }

    private fun notifySelect(originGifts: List<List<GiftDetailInfo>>, isUseBagCount: Boolean = false) {
        val selectedGift = pickDefaultGift(originGifts)
        selectedGift?.let {
            it.select = true
            this.selectedGift = it
            selectListener?.onGiftSelected(isUseBagCount, it)
        }
    }

    /**
     * 选择适合的礼物
     */
    private fun pickDefaultGift(originGifts: List<List<GiftDetailInfo>>): GiftDetailInfo? {
        return if (LiveRepository.sharedInstance.isEverRewarded) {
            findPaidGift(originGifts)
        } else {
            findFreeGift(originGifts)
        }
    }

    private fun findPaidGift(originGifts: List<List<GiftDetailInfo>>): GiftDetailInfo? {
        originGifts.forEach { tabGifts ->
            tabGifts.forEach { gift ->
                if (gift.trickType == 4) return@forEach
                val extra = gift.giftExtra
                if (extra != null && extra.isFree != true) {
                    return gift
                }
            }
        }
        return null
    }

    private fun findFreeGift(originGifts: List<List<GiftDetailInfo>>): GiftDetailInfo? {
        originGifts.forEach { tabGifts ->
            tabGifts.forEach { gift ->
                if (gift.trickType == 4) return@forEach
                val extra = gift.giftExtra
                if (extra != null && extra.isFree == true) {
                    // A free gift whose countdown is running is skipped. During a forced refresh
                    // no free gift qualifies, so the paid fallback below is used.
                    if (!gift.freeRunning && !forceRefresh) {
                        return gift
                    }
                }
            }
        }
        return findPaidGift(originGifts)
    }

    private val freeTimeObserver = object : LiveFreeTimer.FreeTimeObserver {
        override fun onCountDownChanged(freeGiftId: Int, expireTime: Long) {
            val originGifts = giftAdapter.data
            runCatching {
                originGifts.forEachIndexed { index, gifts ->
                    for (gift in gifts) {
                        if (freeGiftId == gift.giftId) {
                            updateFreeCountDown(expireTime, gift)
                            giftAdapter.notifyItemChanged(index)
                            // The return is non-local and leaves onCountDownChanged. Only the
                            // first page holding freeGiftId is updated and redrawn, and
                            // runCatching drops any exception from the loop.
                            return
                        }
                    }
                }
            }
        }
    }

    private val giftCellClick = object : GiftCellClickListener {
        override fun onGiftClick(gift: GiftDetailInfo, view: View) {
            // Tapping the selected gift again does nothing. The id is written into the arguments
            // so that a later reload through initSelection reselects it.
            if (selectedGift?.giftId == gift.giftId) {
                return
            }
            if (gift.trickType != 4) {
                arguments?.let {
                    it.putInt("giftId", gift.giftId)
                }
                selectGiftById(gift.giftId)
            } else {
                RouterUtils.navigate(gift.giftDepict?.linkUrl)
            }
        }
    }

    private val requestSucBlock = { originGifts: List<List<GiftDetailInfo>> ->
        LiveGiftPanelCacheSource.refreshGiftCache(tabId, originGifts)
        renderGifts(originGifts)
    }

    private val emptyBlock: () -> Unit = {
        showEmptyState()
    }

    override fun onDestroyView() {
        // This undoes the timer registration made in initViews.
        registerFreeTimer(false)
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.selectListener = parentFragment as? OnGiftSelectListener
    }

    override fun onDetach() {
        // The listener reference is dropped before super.onDetach().
        this.selectListener = null
        super.onDetach()
    }

    fun updateGiftImage(giftId: Int, giftImg: String) {
        giftAdapter.data.forEachIndexed { index, list ->
            list.find { it.giftId == giftId }?.let {
                it.giftImg = giftImg
                giftAdapter.notifyItemChanged(index)
                // This return@forEachIndexed only skips the rest of the current page. Every page
                // holding giftId still gets the new image and is redrawn.
                return@forEachIndexed
            }
        }
    }

    fun selectGift(giftId: Int) {
        arguments?.putInt("giftId", giftId)
        loadGifts(false)
    }

    private fun selectGiftById(giftId: Int) {
        if (!this::giftAdapter.isInitialized) return
        giftAdapter.data.forEach { tabGifts ->
            tabGifts.forEach { gift ->
                if (gift.giftId == giftId) {
                    gift.select = true
                    selectedGift = gift
                } else {
                    gift.select = false
                }
            }
        }
        giftAdapter.notifyDataSetChanged()
        selectedGift?.let {
            selectListener?.onGiftSelected(true, it)
        }
    }

    fun updateGiftCount(gift: GiftDetailInfo, count: Int) {
        if (!this::giftAdapter.isInitialized) return
        // A count of 0 removes the gift only when giftType is 2. Any other type keeps its cell and
        // shows the new count.
        if (count == 0 && gift.giftType == 2) {
            removeGift(gift)
        } else {
            applyGiftCount(gift, count)
        }
    }

    internal fun applyGiftCount(giftDetail: GiftDetailInfo, count: Int) {
        val originGifts = giftAdapter.data
        runCatching {
            originGifts.forEachIndexed { index, gifts ->
                for (gift in gifts) {
                    if (giftDetail.giftId == gift.giftId) {
                        gift.giftExtra?.count = count
                        giftAdapter.notifyItemChanged(index)
                        return
                    }
                }
            }
        }
    }

    private fun removeGift(giftDetail: GiftDetailInfo) {
        val originGifts = giftAdapter.data
        runCatching {
            for (gifts in originGifts) {
                for (gift in gifts) {
                    if (gift.giftId == giftDetail.giftId) {
                        // Removing while iterating is only sound because the method returns right
                        // after. runCatching swallows anything the removal throws.
                        (gifts as MutableList<GiftDetailInfo>).remove(gift)
                        refreshAfterRemove()
                        return
                    }
                }
            }
        }
    }

    private fun refreshAfterRemove() {
        val originGifts = giftAdapter.data
        val gifts = ArrayList<GiftDetailInfo>()
        originGifts.forEach {
            gifts.addAll(it)
        }
        if (gifts.isEmpty()) {
            clearSelection()
            showEmptyState()
        } else {
            // The remaining gifts are flattened and repartitioned so that later pages move up to
            // fill the gap. A new default selection is made with isUseBagCount true.
            val partitionGifts = LiveGiftDataSource.partition(gifts)
            notifySelect(partitionGifts, true)
            giftAdapter.setNewData(partitionGifts)
            updateIndicatorVisibility(gifts.size)
        }
    }

    /**
     * 礼物不足一页时隐藏指示器
     */
    private fun updateIndicatorVisibility(giftCount: Int) {
        // With 7 or fewer gifts the indicator is hidden. Nothing here shows it again when more
        // gifts arrive.
        if (giftCount <= 7) {
            if (isLand()) {
                parentFragment?.let { parent ->
                    parent.requireView().findViewById<DrawableIndicator>(R.id.giftPanelIndicator)?.visibility = View.GONE
                }
            } else {
                giftPageIndicator.visibility = View.INVISIBLE
            }
        }
    }

    fun hasNobleGift(): Boolean {
        return hasNobleGift
    }

    fun getSelectedGiftInfo(): GiftDetailInfo? {
        return selectedGift
    }

    private fun getInitialGiftId(): Int {
        return arguments?.getInt("giftId", 0) ?: 0
    }

    private fun clearSelection() {
        // Only the field is cleared. The select flags on the gifts stay as they were.
        selectedGift?.let {
            selectedGift = null
        }
    }

    private fun selectInitialGift(giftId: Int, originGifts: List<List<GiftDetailInfo>>) {
        originGifts.forEachIndexed { index, giftRows ->
            for (item in giftRows) {
                if (item.giftId == giftId) {
                    item.select = true
                    selectedGift = item
                    selectedPosition = index
                    selectListener?.onGiftSelected(false, item)
                    // The break only leaves the current page. If a later page holds the same id,
                    // it replaces selectedPosition and notifies the listener again.
                    break
                }
            }
        }
    }

    companion object {
        fun newInstance(tabId: Int, selectGiftId: Int, bottomType: Int): LiveGiftPageFragment {
            val fragment = LiveGiftPageFragment()
            val args = Bundle()
            args.putInt("tabId", tabId)
            args.putInt("giftId", selectGiftId)
            args.putInt("bottomType", bottomType)
            fragment.arguments = args
            return fragment
        }
    }
}
