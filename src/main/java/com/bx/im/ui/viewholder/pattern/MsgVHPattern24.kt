/*
 * Shows a message as an image plus an optional outlined text tip. The image size comes from dp
 * values in the model, converted to pixels, and falls back to a square bubbleSize when a value is
 * missing or converts to zero or less. The bind stops early if the attachment is not this model or
 * has no pattern data.
 */
package com.bx.im.ui.viewholder.pattern

import android.view.View

import com.bx.baseim.model.UIPattern24Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.bxui.stroketextview.StrokeTextView
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

class MsgVHPattern24(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {

    /**
     * 图片默认宽高
     */
    private val bubbleSize = LuxScreenUtil.dpToPx(52f)

    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        val msgModel = item?.msgAttachment
        val pattern24Model = msgModel as? UIPattern24Model ?: return
        val patternModel = pattern24Model.pattern
        val contentModel = patternModel?.patternData ?: return

        holder?.apply {

            getView<YppImageView>(R.id.H3)?.run pic@{

                // Both dimensions are needed. For example, width 0 gives 0 px, so both sides fall
                // back to 52 dp.
                if (contentModel.width != null && contentModel.height != null) {
                    var width = LuxScreenUtil.dpToPxFloat(contentModel.width!!).toInt()
                    var height = LuxScreenUtil.dpToPxFloat(contentModel.height!!).toInt()
                    if (width <= 0 || height <= 0) {
                        width = bubbleSize
                        height = bubbleSize
                    }

                    val params = this@pic.layoutParams
                    // Without layout params the size is not applied, but the image is still
                    // loaded.
                    if (params != null) {
                        if (params.width != width || params.height != height) {
                            params.width = width
                            params.height = height
                        }
                        // The params are reassigned even when unchanged, which asks the view to
                        // lay itself out again.
                        this@pic.layoutParams = params
                    }

                } else {
                    val params = this@pic.layoutParams
                    if (params != null) {
                        if (params.width != bubbleSize || params.height != bubbleSize) {
                            params.width = bubbleSize
                            params.height = bubbleSize
                        }
                        this@pic.layoutParams = params
                    }
                }

                loadUrl(contentModel.image)
            }

            getView<StrokeTextView>(R.id.V7)?.run tips@{
                // A null or empty tip hides the view, so a reused view does not show earlier text.
                if (contentModel.content.isNullOrEmpty()) {
                    visibility = View.GONE

                } else {
                    visibility = View.VISIBLE
                    text = contentModel.content
                }
            }
        }
    }

    override fun getContentLayout(item: IMMessageBase?): Int {
        return R.layout.k0
    }

}
