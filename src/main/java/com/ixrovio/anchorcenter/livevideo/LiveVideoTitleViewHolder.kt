/*
 * Serves as a list item delegate that binds one title row. It supplies the
 * `anchorcenter_item_live_video_title` layout and copies the entity's text into `tvTitle`.
 */
package com.ixrovio.anchorcenter.livevideo

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.response.LiveVideoSimple
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class LiveVideoTitleViewHolder : ItemViewDelegate {

    companion object {
        /**
         * Returns a new delegate on each call.
         */
        fun create(): LiveVideoTitleViewHolder {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1236, 0)
            if (result.isSupported) {
                return result.result as LiveVideoTitleViewHolder
            }
            AppMethodBeat.i(9321)
            val liveVideoTitleViewHolder = LiveVideoTitleViewHolder()
            AppMethodBeat.o(9321)
            return liveVideoTitleViewHolder
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.anchorcenter_item_live_video_title
    }

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        // The cast runs before the dispatch check, so any entity that is not a `LiveVideoSimple`
        // throws `ClassCastException`. The adapter must route only those items here.
        val item = entity as LiveVideoSimple
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 1237, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9327)
        // `requireViewById` throws if the item layout has no `tvTitle`.
        val tvTitle = holder.itemView.requireViewById<TextView>(R.id.tvTitle)
        tvTitle.text = item.getText()
        AppMethodBeat.o(9327)
    }
}
