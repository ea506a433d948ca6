/*
 * Shows one emoji category in a four-column grid, sends taps to the listener, and clears the
 * red-dot badges the user has seen. While rows bind, every badge that RedDotManager reports as
 * showing is collected in redDotInfoList. On resume, or when the fragment is shown, consumeRedDots
 * hides those dots through the manager and marks the grid dirty. On pause, or when the fragment is
 * hidden, notifyAdapterIfDirty rebinds the grid. Instances must come from newInstance, which sets
 * emojiCategory and puts an add entry of type 1 at the front of a non-empty list.
 */
package com.bx.im.emoji.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.im.R
import com.bx.im.emoji.container.entity.IEmojiBean
import com.bx.im.emoji.container.entity.IEmojiCategoryBean
import com.bx.im.model.EmojiBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lib.reddot.RedDotInfo
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.lib.reddot.view.BadgeView

class PersonalCollectEmojiFragment : EmojiBaseFragment() {

    /**
     * Set only by newInstance. Its emojiList backs the adapter, and its officialType goes with
     * every tap.
     */
    private var emojiCategory: IEmojiCategoryBean? = null

    /**
     * True once a red dot has been hidden and the grid has not been rebound since.
     */
    private var dirty = false

    private val spanCount = 4

    /**
     * Red dots seen as showing during binding. consumeRedDots empties this list after hiding each
     * dot.
     */
    private val redDotInfoList by lazy { mutableListOf<RedDotInfo>() }

    private val itemClickListener = object : OnItemClickListener {
        override fun onItemClick(holder: BaseHolder, itemData: Any) {
            AppMethodBeat.i(46186)
            if (listener != null && itemData is IEmojiBean) {
                // The item's official type is computed by getOfficialType from the category's
                // officialType.
                listener?.onEmojiItemSelected(itemData.getOfficialType(emojiCategory?.officialType!!), itemData, emojiCategory)
            }
            AppMethodBeat.o(46186)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(46193)
        val view = inflater.inflate(R.layout.M, container, false)
        view.findViewById<RecyclerView>(R.id.n1)!!.apply {
            layoutManager = GridLayoutManager(activity, spanCount)
            this@PersonalCollectEmojiFragment.adapter = BXBaseAdapter(R.layout.H) { holder, item, position ->
                AppMethodBeat.i(46188)
                val bean = item as IEmojiBean
                val imageView = holder.getView<YppImageView>(R.id.b7)
                val nameView = holder.getView<TextView>(R.id.a7)
                nameView?.visibility = View.GONE
                // Only rows with a badge id can register a dot, and only when the manager reports
                // it shown, so dots that are already hidden are never consumed.
                if (!bean.badgeId.isNullOrEmpty()) {
                    holder.getView<BadgeView>(R.id.X5)?.let {
                        it.badgeId = bean.badgeId
                        RedDotManager.getInstance().getRedDotInfo(it.badgeId)?.let { dotInfo ->
                            if (dotInfo.isShow) {
                                redDotInfoList.add(dotInfo)
                            }
                        }
                    }
                }
                // Type 1 marks the add entry inserted by newInstance, which draws a local drawable
                // instead of loading iconPath.
                if (bean.type == 1) {
                    imageView?.loadResource(R.drawable.r)
                } else {
                    imageView?.apply {
                        // The same drawable serves as placeholder while loading and as fallback
                        // when the load fails.
                        setErrorResource(R.drawable.f)
                        setPlaceholderResource(R.drawable.f)
                        loadUrl(bean.iconPath)
                    }
                }
                AppMethodBeat.o(46188)
            }
            // The fragment's adapter gets its listener and data before it is attached to the
            // RecyclerView.
            this@PersonalCollectEmojiFragment.adapter?.setOnItemClickListener(itemClickListener)
            this@PersonalCollectEmojiFragment.adapter?.setData(emojiCategory?.emojiList)
            adapter = this@PersonalCollectEmojiFragment.adapter
            configureRecyclerView(this, spanCount)
        }
        AppMethodBeat.o(46193)
        return view
    }

    /**
     * Red dots are consumed when the panel is shown, but the grid is only rebound once it is
     * hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        AppMethodBeat.i(46196)
        super.onHiddenChanged(hidden)
        if (!hidden) {
            consumeRedDots()
        } else {
            notifyAdapterIfDirty()
        }
        AppMethodBeat.o(46196)
    }

    override fun onPause() {
        AppMethodBeat.i(46195)
        super.onPause()
        notifyAdapterIfDirty()
        AppMethodBeat.o(46195)
    }

    override fun onResume() {
        AppMethodBeat.i(46194)
        super.onResume()
        consumeRedDots()
        AppMethodBeat.o(46194)
    }

    /**
     * If no dot was collected, the loop body never runs and dirty keeps its previous value.
     */
    private fun consumeRedDots() {
        AppMethodBeat.i(46197)
        redDotInfoList.forEach {
            RedDotManager.getInstance().hideRedDot(it.tagId)
            dirty = true
        }
        redDotInfoList.clear()
        AppMethodBeat.o(46197)
    }

    /**
     * When the activity is missing, finishing or destroyed, dirty stays true, so a later pause or
     * hide can still rebind.
     */
    private fun notifyAdapterIfDirty() {
        AppMethodBeat.i(46198)
        if (dirty && activity != null && !activity!!.isFinishing && activity != null && !activity!!.isDestroyed) {
            if (adapter != null) {
                adapter?.notifyDataSetChanged()
            }
            dirty = false
        }
        AppMethodBeat.o(46198)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(46204)
        super.onDestroyView()
        AppMethodBeat.o(46204)
    }

    companion object {

        /**
         * Example: a list [a, b] becomes [ADD, a, b]. Passing that list again leaves it unchanged,
         * because its first item already has type 1. An empty list stays empty and gets no add
         * entry. The type is set on EmojiBean.ADD itself, so every instance inserts that same
         * object.
         */
        fun newInstance(emojiCategory: IEmojiCategoryBean, extMap: Bundle?) = PersonalCollectEmojiFragment().apply {
            AppMethodBeat.i(46185)
            arguments = extMap
            this.emojiCategory = emojiCategory
            val addEmoji = EmojiBean.ADD.apply {
                type = 1
            }
            if (this.emojiCategory == null) {
                this.emojiCategory = object : IEmojiCategoryBean() {}
            }
            if (this.emojiCategory?.emojiList == null) {
                this.emojiCategory?.emojiList = mutableListOf()
            }
            // A non-empty list gets the add entry in front unless it already starts with one
            if (this.emojiCategory?.emojiList?.isNullOrEmpty()!!.not() && this.emojiCategory?.emojiList?.get(0)?.type != 1) {
                this.emojiCategory?.emojiList?.add(0, addEmoji)
            }
            AppMethodBeat.o(46185)
        }
    }
}
