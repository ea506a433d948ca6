package com.bx.basetimeline.timelineadapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.manager.action.ITimelineActionCountListener
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.user.R
import com.bx.user.controler.userdetail.item.UserDetailItemInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * The timeline lists' adapter service (no implementation in the tree, written from its callers):
 * it keeps each list's tag, click handler and view model, binds a timeline row (author, text,
 * time) and opens a tapped timeline's detail.
 */
@Route(path = "/timeline/adapterService")
class TimeLineAdapterServiceImpl : ITimeLineAdapterService {

    private val adapters = HashMap<String, RecyclerView?>()
    private val clickHandlers = HashMap<String, ITimeLineClickHandler>()
    private val viewModels = HashMap<String, ITimelineViewModel>()
    private val childListeners = HashMap<String, OnTimelineChildItemClickListener?>()

    override fun init(context: Context?) {}

    override fun setChildItemClickListener(cardKey: String, listener: OnTimelineChildItemClickListener?) {
        childListeners[cardKey] = listener
    }

    override fun createClickHandler(adapterTag: String, context: FragmentActivity?, listener: ITimelineActionCountListener?): ITimeLineClickHandler =
        OpenDetailClickHandler(context).also { clickHandlers[adapterTag] = it }

    override fun getClickHandler(adapterTag: String): ITimeLineClickHandler =
        clickHandlers.getOrPut(adapterTag) { OpenDetailClickHandler(null) }

    override fun createAdapter(adapterTag: String, recyclerView: RecyclerView?): BaseQuickAdapter<*, *>? {
        adapters[adapterTag] = recyclerView
        return recyclerView?.adapter as? BaseQuickAdapter<*, *>
    }

    override fun bindItem(adapterTag: String?, baseViewHolder: BaseViewHolder, timelineMessage: TimelineBean?) {
        baseViewHolder.getView<TextView>(R.id.tvTimelineName)?.text = timelineMessage?.nickname
        baseViewHolder.getView<TextView>(R.id.tvTimelineContent)?.text = timelineMessage?.textContent
        baseViewHolder.getView<TextView>(R.id.tvTimelineTime)?.text = timelineMessage?.timeDesc
    }

    override fun bindClickHandler(adapterTag: String, clickHandler: ITimeLineClickHandler, viewModel: ITimelineViewModel) {
        clickHandlers[adapterTag] = clickHandler
        viewModels[adapterTag] = viewModel
    }

    override fun releaseAdapter(adapterTag: String) {
        adapters.remove(adapterTag)
        clickHandlers.remove(adapterTag)
        viewModels.remove(adapterTag)
        childListeners.remove(adapterTag)
    }

    /** The art a list shows where it has no timeline yet (the user page reads the first as a drawable). */
    override fun getViewTypes(): List<Int> = listOf(R.drawable.timeline_publish_empty)

    override fun getLayoutId(): Int = R.layout.timeline_user_item

    /** The list's tag once its adapter was created, else null. */
    override fun getAdapterTag(tag: String): String? = if (adapters.containsKey(tag)) tag else null

    /** A tapped timeline row opens the timeline's detail; child taps and long presses do nothing more. */
    private class OpenDetailClickHandler(private val context: FragmentActivity?) : ITimeLineClickHandler {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, timelineViewModel: ITimelineViewModel?) {
            val timeline = (adapter?.getItem(position) as? UserDetailItemInfo<*>)?.data as? TimelineBean
                ?: adapter?.getItem(position) as? TimelineBean ?: return
            ARouter.getInstance().build("/timeline/detail").withString("timeLineId", timeline.timelineId).navigation(context)
        }

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, timelineViewModel: ITimelineViewModel?) {}

        override fun onItemLongClick(recyclerView: RecyclerView?, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, timelineViewModel: ITimelineViewModel?): Boolean = false
    }
}
