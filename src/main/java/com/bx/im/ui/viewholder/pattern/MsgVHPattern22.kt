package com.bx.im.ui.viewholder.pattern

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.baseim.model.Pattern22Model
import com.bx.baseim.model.UIPattern22Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.bx.im.ui.viewholder.Pattern22JRichItemAdapter
import com.bx.jrich.JRichTextView
import com.velvatra.adapter.BaseViewHolder

/**
 * Pattern-22 order card: title, rich content and a list of rich-text buttons; once the card has
 * expired the buttons give way to its disabled text.
 */
class MsgVHPattern22(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {

    override fun getContentLayout(item: IMMessageBase?): Int = R.layout.item_msg_pattern22

    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        val patternModel = item?.msgAttachment as? UIPattern22Model ?: return
        val model = patternModel.pattern?.patternData as Pattern22Model? ?: return
        holder ?: return
        holder.getView<TextView>(R.id.pattern22Title).text = model.title
        holder.getView<JRichTextView>(R.id.pattern22Content).setRichText(model.content)
        val buttons = holder.getView<RecyclerView>(R.id.pattern22Buttons)
        val disabled = holder.getView<TextView>(R.id.pattern22Disabled)
        if (model.stateInvalid()) {
            buttons.visibility = View.GONE
            disabled.visibility = if (model.disableButton.isNullOrEmpty()) View.GONE else View.VISIBLE
            disabled.text = model.disableButton
        } else {
            disabled.visibility = View.GONE
            buttons.visibility = if (model.buttons.isNullOrEmpty()) View.GONE else View.VISIBLE
            buttons.layoutManager = LinearLayoutManager(buttons.context)
            // A new adapter per bind, as the click tracking of its holder reads this card's model.
            buttons.adapter = Pattern22JRichItemAdapter(patternModel).apply { setData(model.buttons ?: emptyList()) }
        }
    }

    override fun isHiddenSender(item: IMMessageBase?): Boolean = true
}
