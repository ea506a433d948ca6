/*
 * Renders the title rows of a multi-type list. convert casts each entity to LiveVideoSimple, and
 * bindTitle fills the title text plus an optional subtitle in parentheses.
 */
package com.ixrovio.usercenter.livevideo

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class LiveVideoTitleViewHolder : ItemViewDelegate<MultiItemEntity> {

    companion object {
        init {
            AppMethodBeat.i(51147)
            AppMethodBeat.o(51147)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.uc_item_live_video_title

    }


    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        AppMethodBeat.i(51143)
        // The cast throws ClassCastException if this delegate is handed an entity of any other
        // class.
        bindTitle(holder, entity as LiveVideoSimple, position)
        AppMethodBeat.o(51143)
    }


    fun bindTitle(holder: BaseViewHolder, item: LiveVideoSimple, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder, item, position), this, false, 881, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51140)
        // A null title shows as empty text rather than the word null.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title ?: ""
        // A null or empty subtitle hides the date view. Otherwise it is wrapped in parentheses, so
        // abc shows as (abc), and the view is made visible again because a recycled row may have
        // hidden it.
        if (TextUtils.isEmpty(item.subtitle)) {
            holder.itemView.findViewById<TextView>(R.id.tvTitleDate).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTitleDate).text = "(" + item.subtitle + ")"
            holder.itemView.findViewById<TextView>(R.id.tvTitleDate).visibility = View.VISIBLE
        }
        AppMethodBeat.o(51140)
    }
}
