/*
 * Shows an image message as a thumbnail sized to its orientation and shows send progress over it.
 * bindContent takes the image attachment and passes showThumbnail the local path, or the remote
 * url if there is no path. showThumbnail sizes the view through calcImageSize and setViewsSize
 * before loading. bindResendState lets the base class set the shared progress bar first, then
 * copies its visibility onto this holder's progress layout and text. A tap opens the image preview
 * through the adapter delegate.
 */
package com.bx.im.group.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMessageImage
import com.bx.baseim.util.IMSorakaLogger
import com.bx.core.utils.ImageUtil
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.imservice.attchment.IImageAttachment
import com.velvatra.lux.utils.LuxScreenUtil

class MsgPicHolder(itemView: View) : BaseMsgHolder(itemView) {

    private var imageView: YppImageView?
    private var progressLayout: View?
    private var progressText: TextView?

    init {
        AppMethodBeat.i(48149)
        imageView = this.itemView.findViewById(R.id.q5)
        progressLayout = this.itemView.findViewById(R.id.o5)
        progressText = this.itemView.findViewById(R.id.p5)
        suppressSendDelay = true
        AppMethodBeat.o(48149)
    }

    /**
     * Maps pixel dimensions to one of three boxes, all 150dp wide, and compares ratios by
     * cross-multiplying. A zero width or height gives 150x150dp. For 800x600, 2400 >= 2400, so it
     * gets the 150x113dp landscape box. For 600x800, the first test fails (1800 < 3200) and the
     * second passes (2400 <= 2400), so it gets 150x200dp. For 700x700, both tests fail, so it gets
     * 150x150dp.
     */
    fun calcImageSize(srcWidth: Int, srcHeight: Int): ImageUtil.ImageSize {
        AppMethodBeat.i(48146)
        if (srcWidth == 0 || srcHeight == 0) {
            val size = ImageUtil.ImageSize(LuxScreenUtil.dp2px(150f), LuxScreenUtil.dp2px(150f))
            AppMethodBeat.o(48146)
            return size
        }

        val size = if (srcWidth * 3 >= srcHeight * 4) {
            // 宽高比不小于4：3可视为横向图片
            ImageUtil.ImageSize(LuxScreenUtil.dp2px(150f), LuxScreenUtil.dp2px(113f))
        } else if (srcWidth * 4 <= srcHeight * 3) {
            // 宽高比不大于3：4可视为竖向图片
            ImageUtil.ImageSize(LuxScreenUtil.dp2px(150f), LuxScreenUtil.dp2px(200f))
        } else {
            // 介于两者之间可视为方正图片
            ImageUtil.ImageSize(LuxScreenUtil.dp2px(150f), LuxScreenUtil.dp2px(150f))
        }

        AppMethodBeat.o(48146)
        return size
    }

    /**
     * Size and drawables are set before loadUrl so they apply to this load. A null or empty path
     * still reaches loadUrl and is then logged with the message ids, the local path and the
     * thumbnail url.
     */
    fun showThumbnail(path: String?, imageView: YppImageView, picMsg: IImageAttachment) {
        AppMethodBeat.i(48144)
        val size = calcImageSize(picMsg.width, picMsg.height)
        setViewsSize(size.width, size.height, imageView)
        imageView.setPlaceholderResource(R.drawable.F0)
        imageView.setErrorResource(R.drawable.F0)
        imageView.loadUrl(path)

        if (path.isNullOrEmpty()) {
            //定位图片加载失败原因
            IMSorakaLogger.logEvent(IMSorakaLogger.msgPicLog, "${currentMessage?.dbMsgId},${currentMessage?.msgUuid}, ${picMsg.path}, ${picMsg.thumbUrl}")
        }

        AppMethodBeat.o(48144)
    }

    /**
     * Writes the same size into each view's existing layout params and reassigns them so the
     * change takes effect; each view must already have layout params.
     */
    fun setViewsSize(w: Int, h: Int, vararg views: View) {
        AppMethodBeat.i(48145)
        for (view in views) {
            val lp = view.layoutParams
            lp.width = w
            lp.height = h
            view.layoutParams = lp
        }
        AppMethodBeat.o(48145)
    }

    public override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48143)
        val picMsg = (data as? IMMessageImage)?.imageAttachment ?: run {
            AppMethodBeat.o(48143)
            return
        }

        imageView?.apply {
            if (!TextUtils.isEmpty(picMsg.path)) {
                showThumbnail(picMsg.path, this, picMsg)
            } else {
                showThumbnail(picMsg.url, this, picMsg)
            }
        }
        AppMethodBeat.o(48143)
    }

    public override fun bindResendState(data: IMMessageBase) {
        AppMethodBeat.i(48147)
        super.bindResendState(data)
        // The bar's visibility is read as super left it, before the last line hides the bar, so
        // the overlay takes over the base send state.
        if (progressBar?.visibility == View.VISIBLE) {
            progressLayout?.visibility = View.VISIBLE
            progressText?.run {
                this.visibility = View.VISIBLE
                this.text = (data as? IMMessageImage)?.progress
            }
        } else {
            progressLayout?.visibility = View.GONE
            progressText?.visibility = View.GONE
        }
        progressBar?.visibility = View.GONE
        AppMethodBeat.o(48147)
    }

    public override fun onItemClick() {
        AppMethodBeat.i(48148)
        super.onItemClick()
        adapterDelegate?.openImagePreview(currentMessage)
        AppMethodBeat.o(48148)
    }

}
