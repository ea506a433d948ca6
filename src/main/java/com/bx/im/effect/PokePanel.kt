/*
 * Shows poke options in a six-column grid inside a padded, coloured frame. setPokeModels pushes a
 * non-empty list into the adapter. Each bound PokeItemView gets its model as its tag and the
 * shared inner listener, and the item at position 0 schedules a guide. Item events pass through
 * the inner listener, which throttles them before calling pokeListener. Span sizes depend on the
 * item count, so one or two items fill the row.
 */
package com.bx.im.effect

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.im.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getColor

class PokePanel : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
            context: Context, attrs: AttributeSet?, defStyleAttr: Int
            , defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Receives only events the inner throttle lets through; while null, events are dropped.
     */
    var pokeListener: PokeShootListener? = null

    /**
     * Minimum gap in milliseconds, on the elapsedRealtime clock, between accepted shoots and
     * between accepted single fires.
     */
    internal val shootFinishInterval = 500L

    /**
     * Last list given to the adapter, kept so identical data isn't set again.
     */
    private var pokeModels: List<PokeModel>? = null
    internal val pokeAdapter =
        BXBaseAdapter(
                R.layout.x0,
                { holder, item, position -> bindItem(holder, item, position) }
        )

    // Throttles shoot and single fire events before passing them on to pokeListener
    private val innerListener = object : PokeShootListener {
        override fun onPokeShoot(pokeModel: PokeModel, count: Int) {
            // Rejected shoots don't update lastShootTime, so the window runs from the last
            // accepted shoot. Example: shoots at 1000 and 1300 ms drop the second (300 < 500), and
            // one at 1500 passes.
            if (SystemClock.elapsedRealtime() - lastShootTime < shootFinishInterval) {
                return
            } else {
                lastShootTime = SystemClock.elapsedRealtime()
            }
            pokeListener?.onPokeShoot(pokeModel, count)
        }

        // Starts at 0, so the first shoot passes.
        private var lastShootTime = 0L

        private var lastFireTime = 0L

        override fun onPokeFire(pokeModel: PokeModel, count: Int) {
            // Only count == 1 fires are throttled and timestamped; higher counts always pass and
            // don't reset the window.
            if ((count == 1) && (SystemClock.elapsedRealtime() - lastFireTime < shootFinishInterval)) {
                return
            }
            if (count == 1) {
                lastFireTime = SystemClock.elapsedRealtime()
            }
            pokeListener?.onPokeFire(pokeModel, count)
        }
    }

    private var recyclerView: RecyclerView = RecyclerView(context)

    init {
        // Six spans per row, divided among items by the lookup below.
        val layoutManager = GridLayoutManager(recyclerView.context, 6)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Every position gets the same span. One item spans 6 (a full row), two items span
                // 3 each, and three or more span 2, giving three per row.
                return when (pokeAdapter.dataSize) {
                    1 -> 6
                    2 -> 3
                    else -> 2
                }
            }

        })
        recyclerView.layoutManager = layoutManager
        // Stops one touch sequence being split across several item views.
        recyclerView.setMotionEventSplittingEnabled(false)
        // Horizontal and top padding in dp; no bottom padding.
        recyclerView.setPadding(LuxScreenUtil.dpToPx(32f), LuxScreenUtil.dpToPx(48f), LuxScreenUtil.dpToPx(32f), 0)
        recyclerView.adapter = pokeAdapter
        recyclerView.isClickable = true
        recyclerView.isFocusableInTouchMode = true
        this.setBackgroundColor(getColor(R.color.v))
        this.addView(recyclerView)
    }

    private fun bindItem(
            holder: BaseHolder,
            item: Any?,
            position: Int
    ) {
        // Items that aren't PokeModel are skipped without binding.
        val pokeModel = item as? PokeModel ?: return
        holder.getView<PokeItemView>(R.id.G5)?.run {
            tag = pokeModel
            bind(pokeModel)
            // All items share one throttling listener, so the 500 ms windows apply across items,
            // not per item.
            pokeShootListener = innerListener
            if (position == 0) {
                // Runs again each time position 0 is rebound.
                scheduleGuideShow()
            }
        }
    }

    fun setPokeModels(pokeModels: List<PokeModel>?) {
        // Null or empty input keeps the current list, so the panel can't be cleared this way.
        if (pokeModels.isNullOrEmpty()) {
            return
        }
        val filtered = pokeModels.filterNotNull()
        // Data class equality compares fields, so an equal new list doesn't reset the adapter.
        if (this.pokeModels != filtered) {
            this.pokeModels = filtered
            pokeAdapter.setData(filtered)
        }
    }

}
