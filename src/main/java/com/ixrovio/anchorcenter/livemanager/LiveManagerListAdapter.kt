/*
 * Binds each LiveManagerInfo to one AnchorAdminItemView row, showing the avatar, name, level and
 * noble icons, a gender icon and the right-button text. It also registers the item view and the
 * right button as child-click targets; the fragment's OnItemChildClickListener receives those
 * clicks and branches on the clicked view's id.
 */
package com.ixrovio.anchorcenter.livemanager

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.anchorcenter.view.AnchorAdminItemView
import com.mivomex.common.util.LiveCommonUtils
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

internal class LiveManagerListAdapter(data: ArrayList<LiveManagerInfo>?) :
    BaseQuickAdapter<LiveManagerInfo, BaseViewHolder>(com.ixrovio.anchorcenter.R.layout.anchorcenter_item_live_manager,data){

    init {
        AppMethodBeat.i(9000)
        AppMethodBeat.o(9000)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: LiveManagerInfo
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 1192, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8996)
        val manageView = helper.itemView
            .requireViewById<AnchorAdminItemView>(com.ixrovio.anchorcenter.R.id.liveAdminItem)
        // Each setter returns the view, so the calls chain onto the same AnchorAdminItemView.
        manageView.loadAvatar(item.avatar).setName(item.username)
            .setLevelIcon(item.levelIcon).setMedalIcon(item.nobleIcon).setRightBtnText("解除房管")

        // 设置性别
        val genderRes = LiveCommonUtils.getGenderIcon(item.gender)
        manageView.getGenderView().setImageResource(genderRes)
        // Registering these ids sends their clicks to the adapter's OnItemChildClickListener along
        // with the row position.
        helper.addOnClickListener(manageView.getItemId())
        helper.addOnClickListener(manageView.getRightBtnViewId())
        AppMethodBeat.o(8996)
    }
}
