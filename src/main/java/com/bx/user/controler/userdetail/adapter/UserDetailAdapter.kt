/*
 * Backs a multi-type user detail list. The constructor registers three view delegates keyed by
 * item type: 0 head, 1 info, 2 skill. It keeps the info delegate in a field so later data can be
 * pushed into it. findPositionByType looks up an item's index by type in the backing data, and
 * bindFlowBean forwards parts of a UserFlowBean to the info delegate.
 */
package com.bx.user.controler.userdetail.adapter

import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.controler.userdetail.item.UserDetailItemInfo
import com.bx.user.controler.userdetail.item.UserHeadItem
import com.bx.user.controler.userdetail.item.UserInfoItem
import com.bx.user.controler.userdetail.item.UserSkillDelegate2
import com.bx.user.net.model.UserFlowBean
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

class UserDetailAdapter constructor(fragment: Fragment, private val toUid: String?) :
    BaseMultiItemQuickAdapter<UserDetailItemInfo<*>, BaseViewHolder>(null) {

    var infoItem: UserInfoItem? = null
    val hostFragment: Fragment

    init {
        AppMethodBeat.i(13633)
        hostFragment = fragment
        // infoItem must exist before it is registered and before any bindFlowBean call, which
        // dereferences it with !!.
        infoItem = UserInfoItem(fragment)
        addItemViewDelegate(0, UserHeadItem() as ItemViewDelegate<UserDetailItemInfo<*>>)
        // The skill delegate gets the fragment's child FragmentManager, so any fragments it hosts
        // are nested under the host fragment.
        addItemViewDelegate(2, UserSkillDelegate2(fragment.childFragmentManager))
        addItemViewDelegate(1, infoItem as ItemViewDelegate<UserDetailItemInfo<*>>)
        AppMethodBeat.o(13633)
    }

    fun findPositionByType(type: Int): Int {
        AppMethodBeat.i(13629)
        // Returns -1 when no item matches. The loop never breaks, so with duplicates the last
        // match wins: types [0,1,1] searched for 1 give 2.
        var position = -1
        mData.forEachIndexed { index, userDetailInfo ->
            if (userDetailInfo.getItemType() == type) {
                position = index
            }
        }
        AppMethodBeat.o(13629)
        return position
    }

    fun bindFlowBean(flowBean: UserFlowBean?, uid: String?) {
        AppMethodBeat.i(13627)
        // A null flowBean still reaches all three setters, which then receive nulls.
        infoItem!!.setActionData(flowBean?.action, uid, flowBean?.catList)
        infoItem!!.setGroupData(uid, flowBean?.shareUserGroupVOList)
        // The star recommendation gets the constructor's toUid, not the uid argument.
        infoItem!!.setStarRecommend(flowBean?.starRecommendVO, toUid)
        AppMethodBeat.o(13627)
    }
}
