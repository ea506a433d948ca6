/*
 * Binds each AudioItemBean to the VoiceView in its row layout and passes the holder's
 * layoutPosition, which the view stores as its index.
 */
package com.bx.login.voice

import com.bx.login.R
import com.bx.repository.model.erb.AudioItemBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class VoiceAdapter : BaseQuickAdapter<AudioItemBean, BaseViewHolder>(R.layout.n) {

    override fun convert(holder: BaseViewHolder, item: AudioItemBean?) {
        AppMethodBeat.i(36308)
        holder.getView<VoiceView>(R.id.r0)
            .setData(item, holder.layoutPosition)
        AppMethodBeat.o(36308)
    }

}
