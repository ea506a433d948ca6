/*
 * Binds a single activity image row: a valid NobleLuckyDayInfo is shown with its image and opens
 * its scheme on tap, while any other entity collapses the row.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.NobleLuckyDayInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.ProviderServiceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class OnLineActivityImageViewHolder : ItemViewDelegate<MultiItemEntity> {
    override fun getLayoutId(): Int = R.layout.live_item_online_image

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, i: Int) {
        AppMethodBeat.i(57058)
        // The safe cast yields null for any other entity type, so the visible branch runs only
        // when the cast succeeds and isValid reads true.
        if ((entity as? NobleLuckyDayInfo)?.isValid.booleanOrFalse) {
            holder.itemView.visibility = View.VISIBLE
            holder.itemView.findViewById<YppImageView>(R.id.ivActivity)!!.load((entity as? NobleLuckyDayInfo)?.image)
            // The listener is set again on each bind, so it captures the entity of the row
            // currently shown.
            holder.itemView.findViewById<YppImageView>(R.id.ivActivity)!!.setOnClickListener {
                if (AccountService.getInstance().isLogin()) {
                    // The tracked noble level falls back to "0" when the account info, noble or
                    // level is null; logged-out taps are not tracked.
                    val nobleLevel =
                        ProviderServiceUtil.accountInfoService.getAccountInfo()?.noble?.level?.toString()
                    YppTracker.trackClickWithParams(
                        "ElementId-BD38ABE3",
                        "PageId-EEC46G9A",
                        mapOf("nobleLevel" to (nobleLevel ?: "0"))
                    )
                }
                // Navigation runs whether or not the user is logged in; the hard cast is reached
                // only from the branch where the safe cast above succeeded.
                RouterUtils.navigate((entity as NobleLuckyDayInfo).scheme)
                AutoTrackerHelper.onViewClick(it)
            }
        } else {
            // GONE collapses the row so a recycled view does not keep an image from an earlier
            // bind.
            holder.itemView.visibility = View.GONE
        }
        AppMethodBeat.o(57058)
    }
}
