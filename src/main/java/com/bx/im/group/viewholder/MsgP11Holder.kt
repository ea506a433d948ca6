/*
 * Binds a sticker-style message. It picks either a fixed-layout static view or a sized view scaled
 * to the sticker's width and height, loads the still image into it, and, when the adapter delegate
 * says the message still needs its animation, lays a one-shot dynamic image over it. Playback
 * state lives in two places: the adapter delegate's cache keyed by dbMsgId, and the
 * needPlayDynamicUrl flag on the stored message. startDynamicPlay sets the cache entry to true,
 * WeakDrawablePlayListener sets it back to false when the animation ends, and resetDynamicPlayFlag
 * clears the message flag and writes the message back through HermesSDK. resizeImageViews turns
 * raw sizes into layout params that keep the aspect ratio inside the min and max bounds.
 */
package com.bx.im.group.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bx.baseim.model.Pattern11Model
import com.bx.baseim.model.UIPattern11Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.AdapterDelegate
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.interfaces.MessageDispatchType
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil
import java.lang.ref.WeakReference

class MsgP11Holder(itemView: View) : BaseMsgHolder(itemView) {

    /**
     * Bounds and fallback for sticker layout sizes, converted from dp to pixels once per holder;
     * resizeImageViews works entirely in these pixel values.
     */
    val maxImageSize: Int = LuxScreenUtil.dp2px(150.0f)
    val defaultImageSize: Int = LuxScreenUtil.dp2px(120.0f)
    val minImageSize: Int = LuxScreenUtil.dp2px(30.0f)

    /**
     * Looked up once in init; bindContent returns early if any of the three is missing from the
     * layout.
     */
    var staticImageView: YppImageView? = null
    var sizedImageView: YppImageView? = null
    var dynamicImageView: YppImageView? = null

    init {
        AppMethodBeat.i(48039)
        staticImageView = itemView.findViewById(R.id.static_imageview) as YppImageView?
        sizedImageView = itemView.findViewById(R.id.sized_imageview) as YppImageView?
        dynamicImageView = itemView.findViewById(R.id.dynamic_imageview) as YppImageView?
        AppMethodBeat.o(48039)
    }

    /**
     * Applies one computed size to every view passed in. Worked example at 1 px per dp (min 30,
     * max 150): 300×60 clamps to 150×60, giving ratios 0.5 and 1.0; the smaller, 0.5, yields
     * 150×30, which passes both the min and max checks.
     */
    fun resizeImageViews(width: Int, height: Int, vararg imageViews: YppImageView) {
        AppMethodBeat.i(48037)

        // 宽或高未设置（<= 0）时，宽高都用默认值
        val useDefaultSize = width <= 0 || height <= 0
        // From here width and height shadow the parameters, so an unset size is scaled as if the
        // source were defaultImageSize square, which comes out exactly defaultImageSize on both
        // sides.
        val width = if (useDefaultSize) defaultImageSize else width
        val height = if (useDefaultSize) defaultImageSize else height

        var newWidth: Int = when {
            width < minImageSize -> minImageSize
            width > maxImageSize -> maxImageSize
            else -> width
        }

        var newHeight: Int = when {
            height < minImageSize -> minImageSize
            height > maxImageSize -> maxImageSize
            else -> height
        }

        //如果有个是 0 应该用默认值
        if (newWidth == 0 || newHeight == 0) {
            newWidth = defaultImageSize
            newHeight = defaultImageSize
        }

        // Per-axis scale that would bring each side into range; taking the minimum keeps the
        // aspect ratio and follows whichever side overshoots most.
        val xPercent: Float = newWidth * 1.0f / width
        val yPercent: Float = newHeight * 1.0f / height

        // 要按宽显示，需要的缩放比例 - 最小比
        val xPercent_width = minImageSize * 1.0f / width
        // 要按高显示，需要的缩放比例。- 最小比
        val yPercent_height = minImageSize * 1.0f / height

        // The min check runs before the max check, so the max bound wins: 600×20 starts at 0.25,
        // is raised to 1.5 because 20×0.25 is under 30, then cut back to 0.25 because 600×1.5
        // exceeds 150, ending at 150×5.
        var finalPercent : Float = Math.min(xPercent, yPercent)
        if(finalPercent * width < minImageSize){
            finalPercent = xPercent_width

        }else{
            if(finalPercent * height < minImageSize){
                finalPercent = yPercent_height
            }
        }

        var xPercent_width_max = maxImageSize * 1.0f / width
        var yPercent_height_max = maxImageSize * 1.0f / height

        if(finalPercent * width > maxImageSize){
            finalPercent = xPercent_width_max
        }else{
            if(finalPercent * height > maxImageSize){
                finalPercent = yPercent_height_max
            }
        }

        // toInt truncates, so a scaled side of 29.9 px becomes 29.
        val finalNewWidth = (width * finalPercent).toInt()
        val finalNewHeight = (height * finalPercent).toInt()


        for (imageView in imageViews) {
            val layoutParams = imageView.layoutParams
            layoutParams.width = finalNewWidth
            layoutParams.height = finalNewHeight
            // Assigning layoutParams back makes the view request a new layout at the new size.
            imageView.layoutParams = layoutParams
        }
        AppMethodBeat.o(48037)
    }

    /**
     * Records the play in the adapter delegate's cache keyed by dbMsgId, then clears the stored
     * flag; it does neither when the attachment is another type or the flag is already false.
     */
    fun startDynamicPlay(message: IMessage) {
        AppMethodBeat.i(48036)
        if (message.attachment !is UIPattern11Model) {
            // Each return path closes the trace with AppMethodBeat.o, using the same id as the
            // AppMethodBeat.i call at entry.
            AppMethodBeat.o(48036)
            return
        }
        val typeDataPatternModel = message.attachment as UIPattern11Model
        val pattern11Model = typeDataPatternModel.pattern.patternData as Pattern11Model
        if (!pattern11Model.needPlayDynamicUrl) {
            AppMethodBeat.o(48036)
            return
        }
        adapterDelegate?.cacheNeedPlay(message.dbMsgId, true)
        resetDynamicPlayFlag(message)
        AppMethodBeat.o(48036)
    }

    /**
     * Clears needPlayDynamicUrl and saves the whole message through HermesSDK's message manager,
     * so the stored message no longer carries the flag. A missing attachment, pattern or model, or
     * a flag that is already false, leaves the message untouched.
     */
    fun resetDynamicPlayFlag(imessage: IMessage) {
        AppMethodBeat.i(48038)
        val typeDataPatternModel = imessage.attachment as? UIPattern11Model
        if (typeDataPatternModel != null) {
            val pattern = typeDataPatternModel.pattern
            if (pattern != null) {
                val pattern11Model = pattern.patternData as Pattern11Model?
                if (pattern11Model != null && pattern11Model.needPlayDynamicUrl) {
                    pattern11Model.needPlayDynamicUrl = false
                    imessage.attachment = typeDataPatternModel
                    HermesSDK.getMessageManager().updateMessage(imessage.sessionId, imessage.messageId, imessage, MessageDispatchType.MESSAGE)
                    AppMethodBeat.o(48038)
                    return
                }
            }
            AppMethodBeat.o(48038)
        } else {
            AppMethodBeat.o(48038)
        }
    }


    /**
     * Returns early, after closing the trace, when the attachment is not a UIPattern11Model, it
     * has no Pattern11Model, a view is missing, or the context is gone.
     */
    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48035)
        (data.msgAttachment as? UIPattern11Model)?.let { uiPattern11Model ->

            val pattern11Model = uiPattern11Model.patternData as Pattern11Model?
            if (pattern11Model == null) {
                AppMethodBeat.o(48035)
                return
            }

            //区别静态和动态图的支持
            val imageViewStatic = this.staticImageView
            val imageViewSized = this.sizedImageView
            val imageViewDynamic = this.dynamicImageView
            if (imageViewStatic == null || imageViewSized == null || imageViewDynamic == null) {
                AppMethodBeat.o(48035)
                return
            }


            //做资源的适配
            var emojiUrl: String
            var emojiDynamicUrl: String?

            //表情类型为 1 时使用本地 assets 资源
            if (pattern11Model.emojiType == 1) {
                emojiUrl = "file:///android_asset/sticker/${pattern11Model.emojiLocalPath}"
                emojiDynamicUrl = ""
            } else {
                emojiUrl = pattern11Model.emojiUrl
                emojiDynamicUrl = pattern11Model.dynamicUrl
            }


            //context 为空或页面已销毁，直接退出
            if (imageViewStatic.context == null || ActivityUtils.isDestroyed(imageViewStatic.context)) {
                LogUtil.d("MsgP11Holder context == null or isDestroyed")
                AppMethodBeat.o(48035)
                return
            }

            //当前显示的图片，动态图播放时隐藏，播放结束后恢复
            val shownImageView: YppImageView

            //有宽高（或类型为 3）时按宽高显示，否则用默认显示
            if (pattern11Model.emojiType == 3
                    || (pattern11Model.width > 0 && pattern11Model.height > 0)) {

                // emojiType 3 takes this branch even when width or height is 0; resizeImageViews
                // then gives the sized view defaultImageSize on both sides.
                shownImageView = imageViewSized
                imageViewStatic.visibility = View.GONE
                imageViewSized.visibility = View.VISIBLE
                resizeImageViews(pattern11Model.width, pattern11Model.height, imageViewSized)
                imageViewSized.setErrorResource(R.drawable.multi_layer)
                imageViewSized.setPlaceholderResource(R.drawable.multi_layer)
                imageViewSized.setOption(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                imageViewSized.loadUrl(emojiUrl)


            } else {
                // The static view keeps the size set in the layout; only the sized view and the
                // dynamic view are resized in code.
                shownImageView = imageViewStatic
                imageViewSized.visibility = View.GONE
                imageViewStatic.visibility = View.VISIBLE

                imageViewStatic.setErrorResource(R.drawable.multi_layer)
                imageViewStatic.setPlaceholderResource(R.drawable.multi_layer)
                imageViewStatic.setOption(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                imageViewStatic.loadUrl(emojiUrl)
            }


            //动态播放停止
            imageViewDynamic.visibility = View.GONE
            imageViewDynamic.stop()

            //动态图片也需要判定显示
            adapterDelegate?.let { adapterDelegate ->
                if (adapterDelegate.needPlayDynamic(data.dbMsgId, pattern11Model)) {
                    // The image underneath is hidden while the animation plays;
                    // WeakDrawablePlayListener makes it visible again when playback ends.
                    shownImageView.visibility = View.GONE
                    //动态播放结束，回调方法
                    //动态播放开始
                    imageViewDynamic.setPlayListener(WeakDrawablePlayListener(this@MsgP11Holder.adapterDelegate, data.dbMsgId, imageViewDynamic, shownImageView))
                    startDynamicPlay(data.imMessage)
                    //显示动态图
                    resizeImageViews(pattern11Model.width, pattern11Model.height, imageViewDynamic)
                    imageViewDynamic.visibility = View.VISIBLE
                    //只播放一次
                    imageViewDynamic.setLoopCount(1)
                    imageViewDynamic.setErrorResource(R.drawable.multi_layer)
                    imageViewDynamic.setPlaceholderResource(R.drawable.multi_layer)
                    imageViewDynamic.setOption(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    imageViewDynamic.loadUrl(emojiDynamicUrl)
                }
            }
            AppMethodBeat.o(48035)
        } ?: AppMethodBeat.o(48035)
    }

    /**
     * Holds the two views only weakly, so a pending play callback does not keep a detached view
     * reachable; the adapter delegate and message id are held strongly.
     */
    class WeakDrawablePlayListener(adapterDelegate: AdapterDelegate?, msgId: String?, dynamicView: View?, finishView: View?) : DrawablePlayListener() {

        val adapterDelegate: AdapterDelegate? = adapterDelegate
        val msgId: String? = msgId

        val dynamicViewRef: WeakReference<View?>
        val finishViewRef: WeakReference<View?>

        init {
            AppMethodBeat.i(48034)
            dynamicViewRef = WeakReference(dynamicView)
            finishViewRef = WeakReference(finishView)
            AppMethodBeat.o(48034)
        }

        /**
         * Swaps back to the still image and clears the cache entry that startDynamicPlay set; a
         * view that has already been collected is skipped.
         */
        override fun onPlayEnd(drawable: Drawable?) {
            AppMethodBeat.i(48033)
            super.onPlayEnd(drawable)
            //做隐藏和显示的切换
            dynamicViewRef?.get()?.let { imageView ->
                imageView.visibility = View.GONE
            }
            finishViewRef?.get()?.let { imageView ->
                imageView.visibility = View.VISIBLE
            }
            adapterDelegate?.cacheNeedPlay(msgId, false)
            AppMethodBeat.o(48033)
        }
    }
}
