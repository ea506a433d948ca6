/*
 * Serves the user detail page's list as a multi-type adapter. Four item delegates are registered
 * by view-type key, and click listener and handler binding is passed to the injected timeline
 * service under pageName. Item views are also added to and removed from an optional
 * PageListPlayDetector as their holders attach and detach. setPlayDetector has to be called before
 * views attach, because views that attached earlier are never added.
 */
package com.bx.user.controler.userdetail.item

import android.view.View
import com.bx.basetimeline.timelineadapter.ITimeLineAdapterService
import com.bx.basetimeline.timelineadapter.ITimeLineClickHandler
import com.bx.basetimeline.timelineadapter.ITimelineAdapter
import com.bx.basetimeline.timelineadapter.ITimelineViewModel
import com.bx.basetimeline.timelineadapter.OnTimelineChildItemClickListener
import com.bx.basetimeline.timelineadapter.TimelineAdapterNoMoreDataItemDelegate
import com.bx.basetimeline.timelineplayer.IPlayTarget
import com.bx.basetimeline.timelineplayer.PageListPlayDetector
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity

class DynamicAdapter(
    val pageName: String,
    val isMine: Boolean,
    val timeLineAdapterService: ITimeLineAdapterService
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null), ITimelineAdapter {
    /**
     * Stays null until setPlayDetector is called, and while it is null the attach and detach hooks
     * skip the detector entirely.
     */
    private var playDetector: PageListPlayDetector? = null


    init {
        AppMethodBeat.i(15395)
        // The keys 4, 3, 6 and 7 are the view types this adapter can render, and each one maps to
        // exactly one delegate; only the empty-state delegate receives isMine.
        addItemViewDelegate(
            4,
            UserDynamicEmptyItem(null, isMine))
        addItemViewDelegate(
            3,
            UserDynamicInfoItem(pageName, timeLineAdapterService))
        addItemViewDelegate(
            6,
            TimelineAdapterNoMoreDataItemDelegate<MultiItemEntity>())
        addItemViewDelegate(
            7,
            UserStickyTipsItem())
        AppMethodBeat.o(15395)
    }

    override fun setChildItemClickListener(onTimelineChildItemClickListener: OnTimelineChildItemClickListener?) {
        AppMethodBeat.i(15378)
        // The listener is handed to the service under pageName instead of being kept on this
        // adapter.
        timeLineAdapterService.setChildItemClickListener(pageName, onTimelineChildItemClickListener)
        AppMethodBeat.o(15378)
    }

    fun setPlayDetector(pageListPlayDetector: PageListPlayDetector?) {
        this.playDetector = pageListPlayDetector
    }

    override fun setTimelineAdapterListener(
        timelineAdapterClickHandler: ITimeLineClickHandler,
        baseTimelineViewModel: ITimelineViewModel,
    ) {
        AppMethodBeat.i(15380)
        // The listener is installed first, and only then are the handler and view model bound for
        // pageName, both through the same service.
        setChildItemClickListener(object : OnTimelineChildItemClickListener {
        })
        timeLineAdapterService.bindClickHandler(pageName, timelineAdapterClickHandler, baseTimelineViewModel)
        AppMethodBeat.o(15380)
    }


    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(15384)
        super.onViewAttachedToWindow(holder)
        // Only holders whose layout has a view with this id take part; for the others the lookup
        // gives null and everything after it is skipped.
        val view = holder.getView<View>(R.id.x)
        if (view != null) {
            if (playDetector != null) {
                // A view is added only if it is visible and implements IPlayTarget.
                if (view.getVisibility() == View.VISIBLE && view is IPlayTarget) {
                    playDetector!!.addTarget(view as IPlayTarget)
                }
            }
        }
        AppMethodBeat.o(15384)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(15388)
        super.onViewDetachedFromWindow(holder)
        val view = holder.getView<View>(R.id.x)
        if (view != null) {
            if (playDetector != null) {
                // Removal runs the same null, visibility and type checks as attach.
                if (view.getVisibility() == View.VISIBLE && view is IPlayTarget) {
                    playDetector!!.removeTarget(view as IPlayTarget)
                }
            }
        }
        AppMethodBeat.o(15388)
    }
}
