/*
 * Shows a customer message as a text bubble whose content is always one fixed string resource,
 * whatever message is passed to getContent2; all other bubble behaviour comes from
 * MsgViewHolderText.
 */
package com.bx.im.ui.viewholder

import com.bx.baseim.msg.IMMessageBase
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getString

class MsgViewHolderCustomer(adapter: MessageAdapter?) : MsgViewHolderText(adapter) {
    override fun getContent2(imMessageBase: IMMessageBase?): String? {
        AppMethodBeat.i(50018)
        val content = getString(R.string.f)
        AppMethodBeat.o(50018)
        return content
    }
}
