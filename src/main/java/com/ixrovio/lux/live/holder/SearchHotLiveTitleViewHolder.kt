/*
 * Binds a header row for a multi-type list, with a title, a description and an optional arrow, and
 * passes title and description taps to an optional listener. convert hands off to bindData, which
 * returns early when PatchDispatcher reports the call as handled. Only SearchHotLiveTitleBean
 * items fill the row; any other item blanks both texts and hides the arrow. Each click handler
 * reads its TextView's text at tap time, so the listener gets exactly the text on screen.
 */
package com.ixrovio.lux.live.holder

import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * With a null listener, taps only reach AutoTrackerHelper.
 */
class SearchHotLiveTitleViewHolder(val listener: OnClickLiveTitleListener? = null) :
    ItemViewDelegate<HomeItemInfo> {
    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(8467);
        bindData(holder, item, position)
        AppMethodBeat.o(8467);
    }

    override fun getLayoutId(): Int {
        return R.layout.llux_hot_live_title;
    }

    fun bindData(holder: BaseViewHolder, info: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(holder, info, position), this, false, 6721, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8465);
        // Holders are reused, so the non-bean branch clears text that an earlier bind may have
        // left.
        if (info !is SearchHotLiveTitleBean) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle)!!.text = ""
            holder.itemView.findViewById<TextView>(R.id.tvDesc)!!.text = ""
            holder.itemView.findViewById<TextView>(R.id.tvArrow)!!.visibility = View.GONE
            AppMethodBeat.o(8465);
            return
        }
        // A null title or description is shown as an empty string, never as null.
        holder.itemView.findViewById<TextView>(R.id.tvTitle)!!.text = info.getTitle() ?: ""
        holder.itemView.findViewById<TextView>(R.id.tvDesc)!!.text = info.getDesc() ?: ""
        // Only an explicit true shows the arrow; a null or false flag hides it.
        holder.setVisible(R.id.tvArrow, info.getShowArrow() == true)
        IconFontUtils.applyIconFont(holder.itemView.findViewById<TextView>(R.id.tvArrow))

        // Each bind sets a new listener, replacing the one from the previous item bound to this
        // holder.
        holder.itemView.findViewById<TextView>(R.id.tvTitle)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 6719, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8441);
                // The text is read from the view when tapped, not taken from info, so an empty
                // title gives onTitleClick an empty string.
                listener?.onTitleClick(holder.itemView.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(8441);
            }
        })

        holder.itemView.findViewById<TextView>(R.id.tvDesc)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 6720, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8454);
                listener?.onDescClick(holder.itemView.findViewById<TextView>(R.id.tvDesc)!!.text.toString())
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(8454);
            }
        })
        AppMethodBeat.o(8465);
    }

    /**
     * Both callbacks receive the displayed text, which may be empty but never null.
     */
    interface OnClickLiveTitleListener {
        fun onTitleClick(title: String)
        fun onDescClick(desc: String)
    }
}
