/*
 * Shows one tab's gifts as a horizontally paged grid, with a page indicator and an empty state,
 * and reports taps to an activity-scoped BxImGiftViewModel. initData reads the tab from the
 * arguments, sets up the RecyclerView and snapping, then observes that tab's gift LiveData. Each
 * emission goes through showGifts, which reshapes the list into pages, sizes the indicator and
 * swaps the list and empty states. currentPage is kept through the scroll listener, saved with the
 * instance state and restored in onCreate. onResume asks for backpack gifts again until a non-null
 * list has arrived.
 */
package com.bx.im.gift.im

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.baseim.model.gift.BxGiftInfo
import com.bx.im.R
import com.bx.im.gift.backpack.BackPackEmptyState
import com.bx.im.gift.im.adapter.GiftListViewAdapter
import com.mivomex.common.recyclerviewpage.GridPagerSnapHelper
import com.mivomex.common.recyclerviewpage.GridPagerUtils
import com.mivomex.common.recyclerviewpage.transform.TwoRowDataTransform
import com.bx.im.repository.model.TabInfo
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.component.indicator.LuxIndicator
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setVisible
import com.velvatra.util.log.LogUtil
import kotlin.math.max
import kotlin.math.min

class BxImGiftListFragment : BaseFragment() {

    private var tabInfo : TabInfo? = null
    private var isBackpack : Boolean = false

    /**
     * Becomes true only when the LiveData emits a non-null list, and onResume reads it to decide
     * whether to reload.
     */
    private var dataLoaded = false
    private var currentPage = 0

    override fun getLayoutId(): Int {
        return R.layout.Z
    }

    private val spanCount = 2
    private val rowCount = 4
    /**
     * Items per page: 2 × 4 = 8, which is used both for counting pages and for turning a scroll
     * position into a page.
     */
    private val pageSize = spanCount * rowCount

    /**
     * Computed once when the fragment is constructed, so each cell is a quarter of the screen
     * width.
     */
    private val columnWidth = LuxScreenUtil.getScreenWidth() / rowCount
    private val giftListAdapter by lazy {
        // isBackpack is read on first access, which happens in showGifts, so initData must set it
        // before the first emission.
        GiftListViewAdapter(columnWidth, isBackpack).apply {
            setOnItemClickListener { holder, data ->
                (data as? BxGiftInfo)?.apply {
                    // Tapping the gift that is already selected, or a gift with no id, does
                    // nothing.
                    if (isSelected) {
                        return@apply
                    }
                    if (giftId.isNullOrEmpty()) {
                        return@apply
                    }
                    giftViewModel.selectGift(tabInfo, this)
                }
            }
        }
    }
    private val giftViewModel by lazy {
        // Scoped to the activity, so every fragment in that activity shares the same selection and
        // list state.
        ViewModelProvider(requireActivity()).get(BxImGiftViewModel::class.java)
    }

    private fun showGifts(data: List<BxGiftInfo>) {
        val titleData  = if (data.isEmpty()) emptyList() else GridPagerUtils.transform(TwoRowDataTransform(rowCount), data, BxGiftInfo())
        // a partially filled last page still counts as a page
        val pageCount = if (titleData.size % pageSize > 0) {
            (titleData.size / pageSize) + 1
        } else {
            titleData.size / pageSize
        }
        requireView().findViewById<LuxIndicator>(R.id.e2)!!.apply {
            count = pageCount
            setVisible(pageCount > 1)
            if (pageCount > 1) {
                // A page restored from a longer list is clamped, so a saved page 3 becomes 1 when
                // there are only 2 pages.
                currentPosition = min(currentPage, max(pageCount - 1, 0))
            }
        }
        requireView().findViewById<RecyclerView>(R.id.f2)!!.apply {
            // The adapter is attached only once, so later emissions refresh its data instead of
            // replacing it.
            if (adapter == null) {
                adapter = giftListAdapter
            }
        }
        giftListAdapter.refreshData(titleData)
        requireView().findViewById<StateLayout>(R.id.V6)!!.apply {
            if (titleData.isEmpty()) {
                showState("LuxEmptyState")
            } else {
                showState("CoreState")
            }
        }

    }

    override fun initData() {
        super.initData()

        requireView().findViewById<StateLayout>(R.id.V6)!!.setEmptyState(BackPackEmptyState(getString(R.string.w)))

        requireView().findViewById<RecyclerView>(R.id.f2)!!.apply {

            // Clearing first keeps a second call from stacking duplicate page listeners.
            clearOnScrollListeners()

            GridPagerSnapHelper().also {
                it.setRow(spanCount)
                it.setColumn(rowCount)
                it.attachToRecyclerView(this)
            }
            // The horizontal grid uses spanCount as rows, which matches the snap helper's row and
            // column settings.
            layoutManager = GridLayoutManager(context, spanCount, LinearLayoutManager.HORIZONTAL, false)

            setHasFixedSize(true)
            itemAnimator = null
            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val currentItem = when (val layoutManager = recyclerView.layoutManager) {
                            is GridLayoutManager -> {
                                layoutManager.findFirstVisibleItemPosition() / pageSize
                            }
                            is LinearLayoutManager -> {
                                val lm = layoutManager as? LinearLayoutManager
                                lm!!.findFirstVisibleItemPosition()
                            }
                            else -> {
                                0
                            }
                        }
                        // Pages outside the indicator's count are ignored, so currentPage is never
                        // set past the last page.
                        if (currentItem >= 0 && currentItem < requireView().findViewById<LuxIndicator>(R.id.e2)!!.count) {
                            requireView().findViewById<LuxIndicator>(R.id.e2)!!.currentPosition = currentItem
                            currentPage = currentItem
                        }
                    }
                }
            })
        }

        tabInfo = arguments?.getSerializable("TAB_INFO") as? TabInfo
        isBackpack = tabInfo?.isBackpack() ?: false
        val curTabId = tabInfo?.tabId ?: ""
        // An empty id is only logged and still used as the LiveData key.
        if (curTabId.isEmpty()) {
            LogUtil.e(getClassName(), "${getClassName()} ,curTabId is Empty")
        }
        giftViewModel.getGiftListLiveData(curTabId).observe(this) {
            if (it != null) {
                dataLoaded = true
            }
            // A null emission is shown as an empty list but leaves dataLoaded false.
            showGifts(it ?: emptyList())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(STATE_CUR_TAB_INDEX, 0)
        }
    }

    override fun isCoreStateEnabled(): Boolean {
        return false
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_CUR_TAB_INDEX, currentPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            // Only backpack tabs are reloaded here, and only until their list has been delivered.
            tabInfo?.apply {
                if (isBackpack) {
                    giftViewModel.loadBackpackGifts()
                }
            }
        }
    }

    companion object {
        private const val STATE_CUR_TAB_INDEX = "CUR_TAB_INDEX"
    }
}
