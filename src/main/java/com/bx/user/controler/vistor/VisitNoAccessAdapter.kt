/*
 * Shows each visitor in a UserVisitModel list as a circular avatar in the item_visit_no_access
 * row. convert hands every row to bindAvatar, which sets the default avatar as both placeholder
 * and error image before loading the avatar URL. A null item passes a null URL on to loadUrl.
 */
package com.bx.user.controler.vistor

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.UserVisitModel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

internal class VisitNoAccessAdapter(data: MutableList<UserVisitModel>?) :
    BaseQuickAdapter<UserVisitModel, BaseViewHolder>(R.layout.item_visit_no_access, data) {

    override fun convert(helper: BaseViewHolder, item: UserVisitModel?) {
        bindAvatar(helper, item)
    }

    fun bindAvatar(helper: BaseViewHolder, item: UserVisitModel?) {
        AppMethodBeat.i(15861)
        helper.getView<YppImageView>(R.id.avatar).apply {
            setPlaceholderResource(R.drawable.ic_default_avatar)
            setErrorResource(R.drawable.ic_default_avatar)
            setCircle()
            loadUrl(item?.avatar)
        }
        AppMethodBeat.o(15861)
    }
}
