package com.ixrovio.live.liveroom.common.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ixrovio.live.R
import com.velvatra.richtext.HtmlParser

/**
 * The noble diamond tip a page asks the room to show: its title (the page's rich text) and its
 * description, queued with the room's other dialogs.
 */
class ShowNobleDiamondDialog : ManagedDialogFragment() {

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_DESC = "desc"

        fun newInstance(title: String?, desc: String?): ShowNobleDiamondDialog =
            ShowNobleDiamondDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_DESC, desc)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.live_dialog_noble_diamond_tip

    override fun getGravity(): Int = Gravity.CENTER

    override fun initView() {
        val args = requireArguments()
        contentView.findViewById<TextView>(R.id.tvNobleDiamondTitle)?.text =
            HtmlParser.fromHtml(args.getString(KEY_TITLE), null, null)
        contentView.findViewById<TextView>(R.id.tvNobleDiamondDesc)?.text = args.getString(KEY_DESC)
        contentView.findViewById<TextView>(R.id.tvNobleDiamondOk)?.setOnClickListener { dismiss() }
    }
}
