/*
 * Binds one UcTimeLine entry into the uc_item_timeline_withlist row. It sets the start-time texts,
 * title, cover, duration and the day header's visibility and spacing, and it fills a horizontal
 * list of highlights through its own TimeLineHighLightAdapter. A tap on a highlight is sent to
 * itemChildClickListener, with the tapped index stored in the highlight RecyclerView's tag. Call
 * setPageSource before rows are bound, because bindHighLights reads pageSource on every bind.
 */
package com.ixrovio.usercenter.personal.adapter.delegate

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.personal.adapter.TimeLineHighLightAdapter
import com.ixrovio.usercenter.util.UcDateUtils
import com.ixrovio.usercenter.util.UcViewUtils
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.ItemDecoration
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setTopMargin

class TimeLineHighLightDelegate : ItemViewDelegate {

    /**
     * Starts empty and is passed to the highlight adapter's setAvatarUrl on each bind, so rows
     * bound before setPageSource get the empty value.
     */
    private var pageSource = ""
    fun setPageSource(pageSource: String) {
        this.pageSource = pageSource;
    }


    /**
     * Receives highlight taps: the view argument is rvHighLight, and its tag holds the tapped
     * highlight's index.
     */
    var itemChildClickListener: BaseQuickAdapter.OnItemChildClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.uc_item_timeline_withlist
    }

    /**
     * The cast throws ClassCastException if the entity is non-null and not a UcTimeLine; a null
     * entity passes through as null.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?, position: Int) {
        bindItem(helper, item as UcTimeLine?, position)
    }

    fun bindItem(holder: BaseViewHolder?, item: UcTimeLine?, position: Int) {
        val startTime = item?.startTime

        holder?.let {
            // The text is written only when startTime is non-null, so a recycled row with no
            // startTime keeps its earlier text.
            holder.getView<TextView>(R.id.tvHistoryTime).let {
                if (startTime != null) {
                    it?.text = UcDateUtils.formatSmartTime(startTime)
                }
            }
            if (startTime != null) {
                holder.getView<TextView>(R.id.tvUpTime)?.let { DinFontUtils.applyAlternateTypeface(it) }
            }
        }
        // Fills the up, down and up-right time views from the same startTime through
        // UcViewUtils.bindDateText.
        startTime?.let { bindTimeTexts(holder, it) }

        // A null title or cover leaves that view unchanged.
        val content = item?.title
        content?.let {
            holder?.getView<TextView>(R.id.tvContent)?.text = it
        }


        val cover = item?.cover
        cover?.let {
            holder?.getView<YppImageView>(R.id.ivPlayBack)?.load(it)
        }

        val dayTime = holder?.getView<ConstraintLayout>(R.id.clDayTime)
        val topLine = holder?.getView<View>(R.id.topLine)

        // INVISIBLE keeps the header's space in the layout for same-day rows; a null item counts
        // as not same-day and shows the header.
        dayTime?.visibility = if (item?.sameDayAsPreItem == true) View.INVISIBLE else View.VISIBLE

        // Spacing above the day header: first item, first item of a new day, or a same-day item
        if (holder?.layoutPosition == 0) {
            // The first row gets 20dp and no connecting line, whatever sameDayAsPreItem says.
            dayTime?.let { setTopMargin(it, QMUIDisplayHelper.dpToPx(20)) }
            topLine?.visibility = View.GONE
        } else {
            // The first row of a new day gets 32dp and no line. Any other case, including a null
            // item, gets 24dp with topLine shown.
            if (item != null && !item.sameDayAsPreItem) {
                dayTime?.let { setTopMargin(it, QMUIDisplayHelper.dpToPx(32)) }
                topLine?.visibility = View.GONE
            } else {
                dayTime?.let { setTopMargin(it, QMUIDisplayHelper.dpToPx(24)) }
                topLine?.visibility = View.VISIBLE
            }
        }

        if (holder != null) {
            if (item != null) {
                // A null or empty highlight list skips bindHighLights, so rvHighLight is not
                // touched for this row.
                if (item.highlightList != null && item.highlightList.size > 0) {
                    bindHighLights(item, holder)
                }
            }
        }


        val tvTime = holder?.getView<TextView>(R.id.tvTime)
        // during is in seconds and is multiplied to milliseconds, for example 90 becomes 90000L. A
        // null during sets the text to null.
        tvTime?.text = item?.during?.let { UcDateUtils.formatDuration(it * 1000L) }

        // Lets the host adapter report taps on the cover as item-child clicks.
        holder?.addOnClickListener(R.id.ivPlayBack)

    }

    /**
     * Builds a new horizontal LinearLayoutManager and adapter on every bind. Video mode is on only
     * when playbackType equals VideoPlayerItem.playbackTypeVideo.
     */
    private fun bindHighLights(item: UcTimeLine?, holder: BaseViewHolder) {
        val highLightRv = holder.getView<RecyclerView>(R.id.rvHighLight)
        val layoutManager = LinearLayoutManager(holder.context, LinearLayoutManager.HORIZONTAL, false)
        highLightRv.layoutManager = layoutManager
        val adapter = TimeLineHighLightAdapter(item?.highlightList)
        adapter.setShowVideo(item?.playbackType == VideoPlayerItem.playbackTypeVideo)
        adapter.setAvatarUrl(pageSource)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // The tag is set before forwarding, so the listener can read the highlight index.
                // The position passed is the row's layoutPosition minus the headerLayoutCount of
                // the adapter given to this callback.
                highLightRv.tag = position
                itemChildClickListener?.onItemChildClick(
                    adapter, highLightRv,
                    holder.layoutPosition - (adapter?.headerLayoutCount ?: 0)
                )
            }

        })
        // Recycled rows keep their decorations, so the 8dp spacing is added only when none exists,
        // which stops it stacking.
        if (highLightRv.itemDecorationCount == 0) {
            highLightRv.addItemDecoration(
                ItemDecoration(
                    QMUIDisplayHelper.dpToPx(8),
                    RecyclerView.HORIZONTAL
                )
            )
        }

        // Attaches the new adapter to rvHighLight, then refreshes it.
        adapter.bindToRecyclerView(highLightRv)
        adapter.notifyDataSetChanged()
    }

    /**
     * A null holder passes three nulls to bindDateText.
     */
    private fun bindTimeTexts(holder: BaseViewHolder?, startTime: Long) {
        UcViewUtils.bindDateText(
            holder?.getView(R.id.tvUpTime),
            holder?.getView(R.id.tvDownTime),
            holder?.getView(R.id.tvUpRightTime),
            startTime
        )
    }
}
