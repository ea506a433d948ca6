/*
 * Binds each RechargeReminder row of item_recharge_reminder by having convert delegate to
 * bindReminder, which fills a JRichTextView. Without a highlight, the context string is set as it
 * is. With one, the context is split around each occurrence of the highlight into grey segments,
 * with a colored link segment carrying item.url placed between them. That list is serialized with
 * Gson into rich-text JSON, and a click listener routes tapped links through ARouter. Paired
 * AppMethodBeat i/o calls bracket each method.
 */
package com.bx.basewallet.recharge

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basewallet.R
import com.bx.basewallet.model.RechargeReminder
import com.bx.jrich.JRichTextView
import com.bx.jrich.model.ButterflyContentInfo
import com.bx.jrich.model.ButterflyStyleInfo
import com.bx.jrich.model.ButterflyTextInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.colorString

class ReminderAdapter : BaseQuickAdapter<RechargeReminder, BaseViewHolder>(R.layout.item_recharge_reminder) {
    override fun convert(helper: BaseViewHolder, item: RechargeReminder) {
        AppMethodBeat.i(3277)
        bindReminder(helper, item)
        AppMethodBeat.o(3277)
    }

    /**
     * Shows the reminder text; when a highlight is set, it is rendered as rich text
     * whose highlighted parts open the item's url through ARouter.
     */
    fun bindReminder(helper: BaseViewHolder, item: RechargeReminder) {
        AppMethodBeat.i(3276)
        val tvReminder = helper.getView<JRichTextView>(R.id.jRTVPayNotice)
        var reminder = item.context
        if (!TextUtils.isEmpty(item.highLight)) {
            // split drops the delimiter, so "pay A now A" split on "A" gives ["pay ", " now ",
            // ""]: n occurrences yield n+1 segments, and some may be empty strings.
            val array = reminder.split(item.highLight!!)
            val richTextContent = ButterflyStyleInfo()
            val richTextInfoEntity: MutableList<ButterflyContentInfo> = mutableListOf()
            array.forEachIndexed { index, segment ->
                val normalText = ButterflyTextInfo()
                normalText.text = segment
                normalText.textsize = 12.toDouble()
                normalText.textcolor = "#999999"
                richTextInfoEntity.add(normalText)
                // the highlight sits between two split segments
                if (index < array.lastIndex) {
                    val highlightText = ButterflyTextInfo()
                    highlightText.text = item.highLight
                    highlightText.textsize = 12.toDouble()
                    highlightText.textcolor = colorString(R.color.reminder_highlight)
                    highlightText.linkaction = item.url
                    highlightText.underline = false
                    richTextInfoEntity.add(highlightText)

                }
            }
            richTextContent.richtextlist = richTextInfoEntity
            // reminder now holds the JSON form instead of plain text, so the single setRichText
            // call below handles both branches.
            reminder = Gson().toJson(richTextContent)
            tvReminder.setOnTextClickListener(object : JRichTextView.OnTextClickListener {
                override fun onTextClick(text: String?, link: String?) {
                    AppMethodBeat.i(3268)
                    // Taps that carry no link do nothing; otherwise the link string itself is used
                    // as the ARouter path.
                    link?.let {
                        ARouter.getInstance().build(link).navigation()
                    }
                    AppMethodBeat.o(3268)
                }

            })
        }
        // When highLight is null or empty, the raw context reaches setRichText unchanged and no
        // click listener is set here.
        tvReminder.setRichText(reminder)
        AppMethodBeat.o(3276)
    }
}
