/*
 * Binds each LiveManagerInfo into a LiveAdminItemView row, with avatar, name, level, medal and
 * gender icons. The right-button label depends on the type passed to the constructor, and that
 * type stays fixed for the adapter's lifetime. The avatar and right-button ids are registered with
 * addOnClickListener so the screen can handle taps on them.
 */
package com.ixrovio.usercenter.livemanager

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.moments.LiveAdminItemView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.mivomex.common.util.LiveCommonUtils
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class LiveManagerListAdapter(data: ArrayList<LiveManagerInfo>, type: Int) :
        BaseQuickAdapter<LiveManagerInfo, BaseViewHolder>(R.layout.uc_item_live_manager, data) {

    private val viewType : Int

    init {
        AppMethodBeat.i(51080)
        viewType = type
        AppMethodBeat.o(51080)
    }

    override fun convertItem(helper: BaseViewHolder, item: LiveManagerInfo) {
        // When the dispatch result reports isSupported, the method returns before binding, and the
        // paired AppMethodBeat calls are skipped too.
        if (PatchDispatcher.dispatch(arrayOf<Any>(helper, item), this, false, 871, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51074)
        val view = helper.itemView.findViewById<LiveAdminItemView>(R.id.liveAdminItem)
        // the right button label depends on which list this adapter shows
        var rightBtnText = ""
        // Only 1, 2 and 3 set a label; any other type leaves the button text as the empty string.
        when{
            viewType == 1 -> rightBtnText = "解除房管"
            viewType == 2 -> rightBtnText = "解除禁言"
            viewType == 3 -> rightBtnText = "解除踢出"
        }

        view.setAvatarUrl(item.avatar)
                .setName(item.username)
                .setLevelUrl(item.levelIcon)
                .setMedalUrl(item.nobleIcon)
                .setRightBtnText(rightBtnText)

        // The raw gender is first parsed by parseGender, and the icon is then chosen from that
        // parsed value.
        view.getGenderView().setImageResource(LiveCommonUtils.getGenderIcon(LiveCommonUtils.parseGender(item.gender)))
        helper.addOnClickListener(view.getAvatarViewId())
        helper.addOnClickListener(view.getRightBtnViewId())
        AppMethodBeat.o(51074)
    }
}
