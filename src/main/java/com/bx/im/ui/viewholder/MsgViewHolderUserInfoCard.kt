/*
 * Renders an IM message as a full-width user info card whose body is a DoricPanel, with the usual
 * chat elements stripped away. The adapter creates it through newInstance, and getContentLayout
 * supplies item_msg_user_info_card. bindContent hides the time, avatar, progress, alert and
 * read-status views, zeroes the bubble and status margins, and then configures the panel from the
 * message's card attachment. The holder always reports itself as incoming, turns off read status,
 * does nothing on click and consumes long clicks.
 */
package com.bx.im.ui.viewholder

import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMessageUserInfoCard
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.briralio.common.YPPBriralioLocalResource
import kotlin.jvm.JvmStatic
import pub.doric.DoricPanel

class MsgViewHolderUserInfoCard constructor(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {
    companion object {
        @JvmStatic
        fun newInstance(adapter: MessageAdapter): MsgViewHolderUserInfoCard {
            AppMethodBeat.i(50033)
            val viewHolderUserInfoCard = MsgViewHolderUserInfoCard(adapter)
            AppMethodBeat.o(50033)
            return viewHolderUserInfoCard
        }
    }


    init {
        // Set once at construction, so every item bound by this holder uses the full-width
        // setting.
        this.fullWidth = true
    }

    /**
     * Returns true for every item, null included, so the card is treated as incoming whoever sent
     * it.
     */
    override fun isIncoming(item: IMMessageBase?): Boolean {
        return true
    }

    override fun bindContent(holder: BaseViewHolder, iText: IMMessageBase?, position: Int) {
        AppMethodBeat.i(50034)
        // A null message, or one that is not an IMMessageUserInfoCard, leaves the row untouched;
        // the matching AppMethodBeat.o call is made before returning.
        val message: IMMessageUserInfoCard = iText as? IMMessageUserInfoCard ?: run {
            AppMethodBeat.o(50034)
            return
        }
        holder.itemView.setPadding(0, 0, 0, 0)
        holder.getView<View>(R.id.flTimeLay).visibility = View.GONE
        holder.getView<View>(R.id.avatarViewLeft).visibility = View.GONE
        holder.getView<View>(R.id.avatarViewRight).visibility = View.GONE
        holder.getView<View>(R.id.progressBar).visibility = View.GONE
        holder.getView<View>(R.id.ivAlert).visibility = View.GONE
        holder.getView<View>(R.id.flReadStatus).visibility = View.GONE
        val bubbleLayout = holder.getView<View>(R.id.contentLayout)
        // The cast throws if contentLayout does not carry ConstraintLayout params. Reassigning
        // layoutParams afterwards applies the changed margins.
        val marginLayout: ConstraintLayout.LayoutParams = bubbleLayout.layoutParams as ConstraintLayout.LayoutParams
        marginLayout.marginStart = 0
        marginLayout.marginEnd = 0

        bubbleLayout.layoutParams = marginLayout

        val msgStatus = holder.getView<View>(R.id.statusLayout)
        val msgStatusMargin = msgStatus.layoutParams as RelativeLayout.LayoutParams
        msgStatusMargin.topMargin = 0
        msgStatusMargin.bottomMargin = 0

        msgStatus.layoutParams = msgStatusMargin

        val briralioPanelView: DoricPanel? = holder.getView(R.id.briralioPanel)
        val cardAttachment = message.cardAttachment
        // Without an attachment, config is not called, so the panel keeps whatever it was last
        // configured with.
        if (cardAttachment != null) {
            val rootName = YPPBriralioLocalResource.getSpliceAlias("BXUserCard", "BXMessage_ZXUserCard")
            // The panel lookup is nullable, so a layout without briralioPanel skips config
            // silently.
            briralioPanelView?.config(cardAttachment.jsResult, rootName, cardAttachment.userInfo)
        }
        AppMethodBeat.o(50034)
    }

    override fun onContentClick(iText: IMMessageBase) {
        AppMethodBeat.i(50036)
        AppMethodBeat.o(50036)
    }

    /**
     * Returning true consumes the long click without any further action.
     */
    override fun onContentLongClick(iText: IMMessageBase, view: View) = true

    override fun getContentLayout(item: IMMessageBase): Int {
        AppMethodBeat.i(50035)
        val contentLayout = R.layout.item_msg_user_info_card
        AppMethodBeat.o(50035)
        return contentLayout
    }

    override fun shouldShowReadStatus() = false
}
