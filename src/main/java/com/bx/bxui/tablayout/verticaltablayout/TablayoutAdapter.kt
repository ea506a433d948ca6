/*
 * Drives a vertical RecyclerView of tabs from TabInfoBean entries, each row having a title, an
 * indicator and a badge styled from tabParams. Selection is kept both in each bean's isSelected
 * flag and in selectedPosition. selectTab moves the flag and posts "refreshTag" payload updates,
 * so only refreshTabState reruns for those rows, and then scrolls. A click only reports its
 * position to tabSelectListener, so the highlight moves only when selectTab is called or rows are
 * rebound with changed flags.
 */
package com.bx.bxui.tablayout.verticaltablayout

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.bxui.R
import com.bx.bxui.tablayout.OnTabSelectListener
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.component.tab.title.SimplePagerTitleView
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ListUtils
import kotlin.math.abs

open class TablayoutAdapter(context: Context, tabInfoList: ArrayList<TabInfoBean?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * bindTabItem reads this on every full bind, so it must be assigned first or the lateinit
     * access throws.
     */
    lateinit var tabParams: TabItemStyleParam
    var tabSelectListener: OnTabSelectListener? = null
    /**
     * Starts at 0 even if no bean is flagged, so selectTab(0) returns at once until another tab
     * has been selected.
     */
    var selectedPosition: Int = 0
    /**
     * The adapter never sets this itself. scrollToTabCenter does nothing while it is null or its
     * layout manager is not a LinearLayoutManager.
     */
    var recyclerView: RecyclerView? = null

    var tabInfoList: ArrayList<TabInfoBean?>
    var context: Context

    init {
        AppMethodBeat.i(36917)
        this.context = context
        this.tabInfoList = tabInfoList
        AppMethodBeat.o(36917)
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(36895)
        val itemCount = tabInfoList.size
        AppMethodBeat.o(36895)
        return itemCount
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        AppMethodBeat.i(36893)
        val holder = createTabItemViewHolder(parent, viewType)
        AppMethodBeat.o(36893)
        return holder
    }

    /**
     * Open for subclasses, but the inflated layout must contain view_indicator, title_view and
     * badge_view, or the holder's !! lookups throw.
     */
    open fun createTabItemViewHolder(parent: ViewGroup, viewType: Int): TabItemViewHolder {
        AppMethodBeat.i(36891)
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.tab_item_layout, parent, false)
        val holder = TabItemViewHolder(inflate)
        AppMethodBeat.o(36891)
        return holder
    }

    /**
     * Visible range 4..10 gives center 7. For position 9 the difference is 2, so the list scrolls
     * by the top of RecyclerView child index 2, negated when the position is above the center. The
     * difference is used as a child index, not an adapter position. A missing or non-linear layout
     * manager, or no visible rows, gives -1 and skips scrolling.
     */
    private fun scrollToTabCenter(position: Int) {
        AppMethodBeat.i(36915)
        val layoutManager = recyclerView?.layoutManager
        var firstVisibleItemPosition = -1
        var lastVisibleItemPosition = -1
        if (layoutManager is LinearLayoutManager) {
            firstVisibleItemPosition =
                layoutManager?.findFirstVisibleItemPosition() ?: -1
            lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: -1
        }
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            AppMethodBeat.o(36915)
            return
        }
        val centerPosition = (firstVisibleItemPosition + lastVisibleItemPosition) / 2
        val differentPosition = abs(position - centerPosition)

        if (position < centerPosition) {
            recyclerView?.scrollBy(
                0,
                -(recyclerView?.getChildAt(differentPosition)?.getTop() ?: 0)
            );
        } else {
            recyclerView?.scrollBy(
                0,
                recyclerView?.getChildAt(differentPosition)?.getTop() ?: 0
            );
        }

        AppMethodBeat.o(36915)
    }

    /**
     * Sets colours and sizes, then the text with a null title shown as "", then lets
     * refreshTabState apply the selected or normal look. Both listeners capture position at bind
     * time.
     */
    open fun bindTabItem(holder: TabItemViewHolder, position: Int) {
        AppMethodBeat.i(36897)
        holder.titleView.setNormalColor(tabParams.normalColor)
        holder.titleView.setSelectedColor(tabParams.selectedColor)
        holder.titleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            tabParams.normalSize.toFloat()
        )
        holder.titleView.setSelectedSize(tabParams.selectedSize)
        holder.titleView.setNormalSize(tabParams.normalSize)
        holder.titleView?.text = tabInfoList.get(position)?.title ?: ""
        holder.badgeView.setBadgeId(tabInfoList[position]?.badgeId)
        refreshTabState(holder, position)
        // Keeps the selected tab badge-free: a badge that turns visible is hidden at once if the
        // bean at the bound position is selected.
        holder?.badgeView?.setBadgeVisibleChangeListener(object : BadgeView.OnBadgeVisibleListener {
            override fun onBadgeVisibleChange(visible: Boolean) {
                AppMethodBeat.i(36881)
                if (!visible) {
                    AppMethodBeat.o(36881)
                    return
                }

                tabInfoList[position]?.isSelected?.let { selected->
                    if(selected) {
                        holder?.badgeView?.hide()
                    }
                }
                AppMethodBeat.o(36881)
            }

        })
        holder?.itemView?.setOnClickListener { view ->
            AppMethodBeat.i(36885)
            tabSelectListener?.onTabSelected(position);
            AutoTrackerHelper.onViewLongClick(view)
            AppMethodBeat.o(36885)
        }
        AppMethodBeat.o(36897)
    }

    /**
     * Any non-empty payload, such as selectTab's "refreshTag", skips the full bind, so text and
     * listeners stay as they were.
     */
    open fun bindTabItemWithPayloads(
        holder: TabItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        AppMethodBeat.i(36901)
        if (payloads.isEmpty()) {
            bindTabItem(holder, position)
            AppMethodBeat.o(36901)
            return
        }
        refreshTabState(holder, position)
        AppMethodBeat.o(36901)
    }

    /**
     * A null bean counts as unselected. Selected rows also get their badge hidden and record their
     * position.
     */
    private fun refreshTabState(holder: TabItemViewHolder, position: Int) {
        AppMethodBeat.i(36906)
        if (tabInfoList[position]?.isSelected ?: false) {
            holder.titleView.onSelected(position,tabInfoList.size)
            holder.indicatorView.visibility = View.VISIBLE
            holder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.tab_item_selected_bg
                )
            )
            holder.badgeView.hide()
            // This is where selectedPosition catches up with flags set outside selectTab. If
            // several beans are flagged, the last one bound wins.
            selectedPosition = position
        } else {
            holder.titleView.onDeselected(position,tabInfoList.size)
            holder.indicatorView.visibility = View.GONE
            holder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.tab_item_normal_bg
                )
            )
        }
        AppMethodBeat.o(36906)
    }

    /**
     * The old flag is cleared before the new one is set. selectedPosition itself changes only when
     * the new row is rebound through refreshTabState.
     */
    fun selectTab(position: Int) {
        AppMethodBeat.i(36911)
        if (selectedPosition == position || tabInfoList.isEmpty() || !ListUtils.isValidIndex(tabInfoList,position)) {
            AppMethodBeat.o(36911)
            return
        }
        tabInfoList.get(selectedPosition)?.isSelected = false
        notifyItemChanged(selectedPosition, "refreshTag")
        tabInfoList.get(position)?.isSelected = true
        notifyItemChanged(position, "refreshTag")
        scrollToTabCenter(position)
        AppMethodBeat.o(36911)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(36899)
        bindTabItem(holder as TabItemViewHolder,position)
        AppMethodBeat.o(36899)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        AppMethodBeat.i(36903)
        bindTabItemWithPayloads(holder as TabItemViewHolder,position,payloads)
        AppMethodBeat.o(36903)
    }

    /**
     * The three child views are looked up once per holder, and !! turns a missing id into an
     * immediate NullPointerException.
     */
    class TabItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indicatorView: View = itemView.findViewById<View>(R.id.view_indicator)!!
        val titleView: SimplePagerTitleView = itemView.findViewById<SimplePagerTitleView>(R.id.title_view)!!
        val badgeView: BadgeView = itemView.findViewById<BadgeView>(R.id.badge_view)!!

        init {
            AppMethodBeat.i(36880)
            AppMethodBeat.o(36880)
        }

    }
}
