/*
 * Renders a card-style message from a UIPattern18Model attachment. bindContent fills the title,
 * picture, nickname and three title/content info rows. applyBackground then picks either an
 * image-plus-color look or a default drawable, and recolors every text view to match. Received
 * messages show a button whose click copies the nickname to the clipboard. Views are looked up
 * once in init and null-checked at every use, so a layout without one of them still binds.
 */
package com.bx.im.group.viewholder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.bx.baseim.model.Pattern18Model
import com.bx.baseim.model.UIPattern18Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.im.utils.TextStyleUtil
import com.bx.jrich.JRichTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ClipboardUtil
import com.velvatra.util.log.LogUtil

class MsgP18Holder(itemView: View) : BaseMsgHolder(itemView) {
    var backgroundImage: YppImageView? = null
    var divider: View?  = null
    var titleText: TextView? = null
    var pictureImage: YppImageView? = null
    var nicknameText: JRichTextView? = null
    var actionButton: LuxButton? = null
    var secondTitle: JRichTextView? = null
    var secondContent: JRichTextView? = null
    var firstTitle: JRichTextView? = null
    var firstContent: JRichTextView? = null
    var thirdTitle: JRichTextView? = null
    var thirdContent: JRichTextView? = null

    /**
     * Views are resolved once per holder, so binding a recycled holder only updates content;
     * findViewById gives null for ids missing from the inflated layout, hence the nullable fields.
     */
    init {
        backgroundImage = itemView.findViewById(R.id.w0)
        divider = itemView.findViewById(R.id.t7)
        titleText = itemView.findViewById(R.id.C7)
        pictureImage = itemView.findViewById(R.id.x3)
        nicknameText = itemView.findViewById(R.id.K8)
        actionButton = itemView.findViewById(R.id.a5)
        secondTitle = itemView.findViewById(R.id.r9)
        secondContent = itemView.findViewById(R.id.S7)
        firstTitle = itemView.findViewById(R.id.s9)
        firstContent = itemView.findViewById(R.id.T7)
        thirdTitle = itemView.findViewById(R.id.t9)
        thirdContent = itemView.findViewById(R.id.U7)
        sideMargin = maxBubbleWidth
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        // If the attachment is not a UIPattern18Model or has no pattern data, the views keep
        // whatever the previous binding left in them.
        val model = data.getMsgAttachment() as? UIPattern18Model
        val pattern = model?.getPatternData() ?: return
        titleText?.text = pattern.title
        TextStyleUtil.applyStrokeStyle(titleText)
        pictureImage?.loadUrl(pattern.image)
        nicknameText?.setRichText(pattern.nickName)
        val button = actionButton
        if (button != null) {
            // Only received messages show the button; sent ones use GONE so the button takes no
            // space, and each received bind replaces the listener left by a recycled holder.
            if (data.isReceived())  {
                button.visibility = View.VISIBLE
                button.setOnClickListener {
                    handleCopyClick(it, data)
                }
            } else {
                button.visibility = View.GONE
            }
        }
        // Rows are bound by list index, not call order: index 1 feeds the second row, 0 the first
        // and 2 the third. With a two-item list the third row shows empty text rather than stale
        // text.
        bindInfo(secondTitle, secondContent, pattern.infoList?.getOrNull(1))
        bindInfo(firstTitle, firstContent, pattern.infoList?.getOrNull(0))
        bindInfo(thirdTitle, thirdContent, pattern.infoList?.getOrNull(2))
        applyBackground(pattern)
    }

    /**
     * Reads the attachment again at click time; a null or empty nickname copies nothing and shows
     * no toast.
     */
    private fun handleCopyClick(view: View, messageBase: IMMessageBase?) {
        val model = messageBase?.getMsgAttachment() as? UIPattern18Model
        model?.apply {
            val pattern: Pattern18Model? = getPatternData()
            if (pattern == null) return
            val nickname = pattern.nickName
            if (!nickname.isNullOrEmpty()) {
                ClipboardUtil.copyToClipboard(view.context, pattern.nickName)
                LuxToast.show("已复制")
            }
        }

    }

    private fun bindInfo(title: JRichTextView?, content: JRichTextView?, info: Pattern18Model.Info?) {
        title?.setRichText(info?.title ?: "")
        content?.setRichText(info?.content ?: "")
    }

    /**
     * The themed branch runs only when bgImage is non-empty and bgColor parsed into a non-empty
     * array; otherwise the default background, visible divider and default color set are used.
     */
    private fun applyBackground(pattern: Pattern18Model) {
        val bgImage = pattern.bgImage
        val bgColor = pattern.bgColor
        val contentColor = pattern.contentBgColor
        // 渐变色以 "_" 分隔,解析失败时剩余颜色保持为 0
        val colors = if (!bgImage.isNullOrEmpty() && bgColor != null) {
            // For example "#112233_#445566" splits into two entries, while "#112233" alone gives
            // one.
            val colorStrs = bgColor!!.split("_".toRegex()).toTypedArray()
            val parsed = IntArray(colorStrs.size)
            try {
                for (i in colorStrs.indices) {
                    parsed[i] = Color.parseColor(colorStrs[i])
                }
            } catch (e: IllegalArgumentException) {
                LogUtil.d(e.message)
            }
            parsed
        } else null
        if (!TextUtils.isEmpty(bgImage) && colors != null && colors.isNotEmpty()) {
            divider?.visibility = View.GONE
            // One parsed color becomes a flat ColorDrawable; two or more become a rectangular
            // gradient running bottom-left to top-right.
            val background = if (colors.size == 1)
                ColorDrawable(colors[0])
            else GradientDrawable(GradientDrawable.Orientation.BL_TR, colors).apply {
                // 矩形
                shape = GradientDrawable.RECTANGLE
            }
            with(backgroundImage) {
                this?.background = background
                this?.loadUrl(bgImage)
            }
            setTextColors(getResColor(R.color.B), secondTitle, firstTitle, thirdTitle)
            setTextColors(getResColor(R.color.z), titleText, nicknameText, secondContent, firstContent, thirdContent)
            actionButton?.setTextColor(getResColor(R.color.B))
            // contentBgColor is parsed on its own; a null or malformed value throws, is logged,
            // and leaves the button's previous colors in place.
            try {
                actionButton?.setColors(intArrayOf(Color.parseColor(contentColor)))
            } catch (e: Exception){
                LogUtil.d(e.message)
            }
        } else {
            // Clearing the drawable first stops a recycled holder from still showing the previous
            // message's background image.
            backgroundImage?.setImageDrawable(null)
            backgroundImage?.setBackgroundResource(R.drawable.T)
            divider?.visibility = View.VISIBLE
            setTextColors(getResColor(R.color.J), secondTitle, firstTitle, thirdTitle)
            setTextColors(getResColor(R.color.E), titleText, nicknameText, secondContent, firstContent, thirdContent)
            actionButton?.setColors(intArrayOf(getResColor(R.color.G)))
            actionButton?.setTextColor(getResColor(R.color.F))

        }
    }

    /**
     * Null entries in the vararg are skipped, so callers can pass absent views without checking
     * them.
     */
    private fun setTextColors(@ColorInt color: Int, vararg views: TextView?) {
        views.forEach { it?.setTextColor(color) }
    }


}
