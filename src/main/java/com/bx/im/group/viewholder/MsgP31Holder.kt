/*
 * Shows a red packet message from its Pattern31Model. bindContent fills the type, source and
 * background image, and maps the status code to the mask and status label. It also installs a
 * click listener that passes the message to adapterDelegate.openRedPacket. Receipt is reported
 * once per message id for this holder instance, with exposureSet as the record.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bx.baseim.model.Pattern31Model
import com.bx.baseim.model.UIPattern31Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * 红包消息
 */
class MsgP31Holder(itemView: View) : BaseMsgHolder(itemView) {
    /**
     * Each !! makes construction throw if the layout lacks that view.
     */
    val rootView: ViewGroup = itemView.findViewById<ViewGroup>(R.id.p6)!!
    val typeView: TextView = itemView.findViewById<TextView>(R.id.sa)!!
    val statusView: TextView = itemView.findViewById<TextView>(R.id.ka)!!
    val sourceView: TextView = itemView.findViewById<TextView>(R.id.ja)!!
    val redEnvelopeImage: YppImageView = itemView.findViewById<YppImageView>(R.id.c4)!!
    val maskView: View = itemView.findViewById<View>(R.id.Ta)!!

    // Message ids whose receive report has already been sent
    val exposureSet: MutableSet<String> by lazy {
        AppMethodBeat.i(48115)
        LinkedHashSet<String>().also {
            AppMethodBeat.o(48115)
        }
    }

    init {
        AppMethodBeat.i(48120)
        AppMethodBeat.o(48120)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48119)
        val msgAttachment = data.msgAttachment
        if (msgAttachment !is UIPattern31Model) {
            AppMethodBeat.o(48119)
            return
        }
        val uiPattern31Model = msgAttachment
        // A safe cast: a patternData of any other type ends the bind quietly.
        val model = uiPattern31Model.patternData as? Pattern31Model
        if (model == null) {
            AppMethodBeat.o(48119)
            return
        }
        val pattern31Model = model
        typeView.text = pattern31Model.typeText ?: ""
        sourceView.text = pattern31Model.source ?: ""
        redEnvelopeImage.loadUrl(pattern31Model.redPacketBg)
        // Statuses 2, 3 and 4 show the mask plus a label. Any other value hides both and clears
        // the text, so a rebound holder drops its old label.
        when (pattern31Model.status) {
            3 -> {
                maskView.visibility = View.VISIBLE
                statusView.visibility = View.VISIBLE
                statusView.text = "已领取"

            }
            2 -> {
                maskView.visibility = View.VISIBLE
                statusView.visibility = View.VISIBLE
                statusView.text = "已过期"

            }
            4 -> {
                maskView.visibility = View.VISIBLE
                statusView.visibility = View.VISIBLE
                statusView.text = "已领完"
            }
            else -> {
                maskView.visibility = View.GONE
                statusView.visibility = View.GONE
                statusView.text = ""
            }
        }

        // The listener is replaced on every bind, so a click uses the message and model from the
        // latest bind.
        rootView.setOnClickListener {
            AppMethodBeat.i(48114)

            adapterDelegate?.openRedPacket(data, pattern31Model)

            AppMethodBeat.o(48114)
        }

        // add runs only for a non-empty id and returns false on a repeat. For example, binding id
        // "a" twice reports on the first bind only, and a null or empty id never reports.
        data.msgUuid?.takeUnless { it.isEmpty() || !exposureSet.add(it) }
            ?.run {
                adapterDelegate?.reportRedPacketReceive(pattern31Model, data.fromAccount)
            }
        AppMethodBeat.o(48119)
    }
}
