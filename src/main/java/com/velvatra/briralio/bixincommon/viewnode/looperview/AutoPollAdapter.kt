/*
 * Feeds images to an auto-scrolling list by reporting an effectively endless item count and
 * mapping each adapter position back onto a finite list of ImageBean with a modulo. Rows are
 * inflated from one layout and sized in dp from itemWidth and itemHeight at creation time.
 * setItems replaces the list and rebinds everything. onBindViewHolder casts to BaseViewHolder and
 * hands off to bindItem, which loads the big and small image URLs.
 */
package com.velvatra.briralio.bixincommon.viewnode.looperview

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.briralio.bixincommon.R
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.base.ListUtils

class AutoPollAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun inflateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        AppMethodBeat.i(36598)
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_auto_poll, parent, false)
        // The size is read only when a holder is inflated, so changing itemWidth or itemHeight
        // later affects only holders created after the change.
        val layoutParams = FrameLayout.LayoutParams(dpToPx(itemWidth), dpToPx(itemHeight))
        itemView.layoutParams = layoutParams

        val holder = BaseViewHolder(itemView)
        AppMethodBeat.o(36598)
        return holder
    }

    /**
     * Item的高度
     */
    var itemHeight = 70

    /**
     * Item的宽度
     */
    var itemWidth = 70

    private var items: MutableList<ImageBean> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: MutableList<ImageBean>) {
        AppMethodBeat.i(36604)
        // The caller's list is kept by reference, so later changes to it reach the adapter without
        // any notify call.
        items = data
        notifyDataSetChanged()
        AppMethodBeat.o(36604)
    }

    override fun getItemCount(): Int {
        // Reports a near-endless count so the list never reaches an end; bindItem wraps each
        // position back into the real data.
        return Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(36599)

        val holder = inflateHolder(parent, viewType)

        AppMethodBeat.o(36599)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(36603)
        // onCreateViewHolder only ever produces BaseViewHolder, so this cast matches every holder
        // this adapter creates.
        bindItem(holder as BaseViewHolder, position)
        AppMethodBeat.o(36603)
    }

    fun bindItem(holder: BaseViewHolder, position: Int) {
        AppMethodBeat.i(36601)

        if (!ListUtils.isEmpty(items)) {
            // The modulo needs a non-empty list. For example, with 3 items, position 7 binds
            // items[1].
            items[position % items.size].let {
                holder.getBigImage().loadUrl(it.itemImg)
                holder.getSmallImage().loadUrl(it.itemLogo)
            }
        }
        AppMethodBeat.o(36601)
    }

    class BaseViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        var smallImageView: YppImageView
        var bigImageView: YppImageView

        init {
            AppMethodBeat.i(36593)
            // requireViewById throws rather than returning null if item_auto_poll lacks either id.
            smallImageView = item.requireViewById(R.id.iv_small)
            bigImageView = item.requireViewById(R.id.iv_big)
            AppMethodBeat.o(36593)
        }

        /**
         * 取得大图用的ImageView
         */
        fun getBigImage(): YppImageView {
            return bigImageView
        }

        /**
         * 取得小图用的ImageView
         */
        fun getSmallImage(): YppImageView {
            return smallImageView
        }
    }
}
