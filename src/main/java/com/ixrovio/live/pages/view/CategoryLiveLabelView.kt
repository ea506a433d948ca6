/*
 * Shows a horizontal, scrollable row of category labels and reports which one the user picks.
 * setLabelList hands the list to an inner adapter, which binds each label's name, text color and
 * selected state from the item's own selected flag. Tapping a label that is not selected makes
 * selectLabel mark only the labels with that id, redraw every row, and only then call the listener
 * passed to setOnLabelClickListener. Child views are found through getViewById, which caches them
 * once the layout is inflated.
 */
package com.ixrovio.live.pages.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CategoryLiveLabelView : FrameLayout {
    /**
     * Created once in the constructor and attached to the RecyclerView; it holds both the label
     * list and the click listener.
     */
    private val labelAdapter: CategoryLabelAdapter
    /**
     * Created lazily by getViewById; maps a view id to whatever findViewById returned for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(59340)
        // Inflating with attachToRoot true must come first, so the RecyclerView is already a child
        // when getViewById looks it up below.
        LayoutInflater.from(context).inflate(R.layout.live_category_label_view, this, true)
        labelAdapter = CategoryLabelAdapter(context)
        (getViewById(R.id.categoryLabelRecycleView) as RecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (getViewById(R.id.categoryLabelRecycleView) as RecyclerView).adapter = labelAdapter
        AppMethodBeat.o(59340)
    }

    fun setOnLabelClickListener(onLabelClickListener: ((CategoryLabelInfo) -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(onLabelClickListener), this, false, 6258, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59338)
        // The adapter reads the listener only when a label is tapped, so this can be called before
        // or after the list is set; null stops reporting.
        labelAdapter.setLabelClickListener(onLabelClickListener)
        AppMethodBeat.o(59338)
    }

    fun setLabelList(label: List<CategoryLabelInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(label), this, false, 6258, 1).isSupported) {
            return
        }
        AppMethodBeat.i(59339)
        // A null or empty list is ignored, so the labels shown before stay on screen.
        if (label == null || label.isEmpty()) {
            AppMethodBeat.o(59339)
            return
        }

        // The list is shown as given; which label looks selected comes from each item's selected
        // flag, not from selectLabel.
        labelAdapter.setNewData(label)
        AppMethodBeat.o(59339)
    }

    private class CategoryLabelAdapter constructor(context: Context) : BaseQuickAdapter<CategoryLabelInfo, BaseViewHolder>(R.layout.live_category_label_view_item, ArrayList()) {
        private var labelClickListener: ((CategoryLabelInfo) -> Unit)? = null
        private val selectedTextColor: Int
        private val normalTextColor: Int

        init {
            AppMethodBeat.i(59337)
            selectedTextColor = ContextCompat.getColor(context, R.color.llux_ff5283ff)
            normalTextColor = ContextCompat.getColor(context, R.color.lux_c2)
            AppMethodBeat.o(59337)
        }

        override fun convert(helper: BaseViewHolder, item: CategoryLabelInfo?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 6257, 0).isSupported) {
                return
            }
            AppMethodBeat.i(59334)
            // A null item leaves the recycled row's views untouched.
            item?.also { info ->
                val isSelected = info.selected
                val textLayout = helper.getView<View>(R.id.categoryLabelViewItemLayout)
                textLayout.isSelected = isSelected

                val tvLabel = helper.getView<TextView>(R.id.categoryLabelViewItemTv)
                tvLabel.text = info.name
                tvLabel.setTextColor(if (isSelected) selectedTextColor else normalTextColor)
                textLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6256, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(59333)
                        // Tapping the label that is already selected is only tracked; the listener
                        // does not fire again.
                        if (info.selected) {
                            AutoTrackerHelper.onViewClick(view)
                            AppMethodBeat.o(59333)
                            return
                        }
                        // Selection is updated before the listener runs, so the listener sees the
                        // new flags.
                        selectLabel(info)
                        labelClickListener?.invoke(info)
                        AutoTrackerHelper.onViewClick(view)
                        AppMethodBeat.o(59333)
                    }
                })
            }
            AppMethodBeat.o(59334)
        }

        fun setLabelClickListener(onLabelClickListener: ((CategoryLabelInfo) -> Unit)?) {
            this.labelClickListener = onLabelClickListener
        }

        /**
         * Marks every item whose id equals labelInfo's id and clears the rest; with ids 3, 5, 7
         * and labelInfo id 5 only 5 is selected, while id 9 or a null labelInfo matches nothing
         * and the first item, 3, is selected instead.
         */
        fun selectLabel(labelInfo: CategoryLabelInfo?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(labelInfo), this, false, 6257, 1).isSupported) {
                return
            }
            AppMethodBeat.i(59336)
            data.forEach { it.selected = it.id == labelInfo?.id }
            var selectInfo: CategoryLabelInfo? = data.find { it.selected }
            if (selectInfo == null) {
                // nothing matched, fall back to the first label
                getItem(0)?.also { it.selected = true }
            }
            // Rebinds all rows so each label's color and selected state follow the new flags.
            notifyDataSetChanged()
            AppMethodBeat.o(59336)
        }
    }

    /**
     * A lookup that found nothing is stored as null and retried on the next call, since only
     * non-null entries are reused.
     */
    fun getViewById(id: Int): View? {
        val patchStreamViewById = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 6258, 2)
        if (patchStreamViewById.isSupported) {
            return patchStreamViewById.result as View?
        }
        AppMethodBeat.i(59341)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(59341)
        return view
    }
}
