/*
 * Shows a location message as its address text and opens the location when tapped. bindContent
 * reads the address through IMMessageLocation.locationAttachment, while onItemClick casts
 * currentMessage's msgAttachment to ILocationAttachment, and a message that fails either cast is
 * ignored by that method.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.widget.TextView
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMessageLocation
import com.bx.im.NimUIKit
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.ILocationAttachment

class MsgLocationHolder(itemView: View) : BaseMsgHolder(itemView) {

    var addressView: TextView? = null

    init {
        AppMethodBeat.i(48026)
        addressView = itemView.findViewById(R.id.V9)
        AppMethodBeat.o(48026)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48024)
        val attachment = (data as? IMMessageLocation)?.locationAttachment
        attachment?.let {
            addressView?.text = attachment.address
        }
        AppMethodBeat.o(48024)
    }

    override fun onItemClick() {
        AppMethodBeat.i(48025)
        super.onItemClick()
        // The context for opening the location comes from the address view, so without that view
        // nothing opens; the provider receives longitude before latitude.
        addressView?.let { view->
            (currentMessage?.msgAttachment as? ILocationAttachment)?.let { attachment ->
                NimUIKit.getLocationProvider()
                    .openLocation(view.context, attachment.longitude, attachment.latitude, attachment.address)
            }
        }
        AppMethodBeat.o(48025)
    }
}
