package com.bx.user.controler.vistor

import android.view.View
import android.widget.TextView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.user.R
import com.bx.user.net.model.UserVisitModel
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * One visitor row of the visitor lists: the avatar, the name and when or how the visit was. Without
 * [accessPermission] the visitor's name stays hidden.
 */
class VisitorItemDelegate(var accessPermission: Boolean = true) : BaseItemDelegate<UserVisitModel>(R.layout.item_visitor) {

    override fun bindViewHolder(holder: BaseHolder, data: UserVisitModel, position: Int) {
        holder.getView<YppImageView>(R.id.visitor_avatar)?.apply {
            setPlaceholderResource(R.drawable.ic_default_avatar)
            setErrorResource(R.drawable.ic_default_avatar)
            setCircle()
            loadUrl(data.avatar)
        }
        holder.getView<TextView>(R.id.visitor_name)?.apply {
            text = data.nickname
            visibility = if (accessPermission) View.VISIBLE else View.GONE
        }
        holder.getView<TextView>(R.id.visitor_time)?.text = data.timeHint ?: data.content
    }
}
