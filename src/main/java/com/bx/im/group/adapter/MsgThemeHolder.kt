/*
 * Binds the per-theme chat bubble for a message holder. The theme id in the message's remote
 * extension selects a ThemeBubble from IMThemeManager. The bubble's background image file becomes
 * a nine-patch background, and its side animation file plays as an SVGA pendant. onBindExtra
 * drives the sequence: find the bubble, build the drawable, then call onApplyBackground,
 * applyTheme and onApplyExtra with a theme-mode flag that is true only when a drawable was built.
 * Without a theme the default bubble drawable is passed and the default applyTheme hides the
 * pendant.
 */
package com.bx.im.group.adapter

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.view.View
import android.widget.TextView
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.repository.model.ThemeBubble
import com.bx.im.resource.manager.IMThemeManager
import com.bx.im.utils.NinePatchHelper
import com.bx.im.view.ListSVGImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResColor
import com.velvatra.util.log.LogUtil
import java.io.File

abstract class MsgThemeHolder(itemView: View) : BaseMsgHolder(itemView) {
    /**
     * Lazy, so the view is looked up once with whatever currentMessage holds at first access, and
     * that result, even null, is reused for every later bind of this holder.
     */
    private val _dynamicSvgView: ListSVGImageView? by lazy { findDynamicSvgView() }

    val svgaParser: SVGAParser by lazy {
        SVGAParser(itemView.context)
    }
    /**
     * Left, top, right and bottom padding of 17, 15, 17 and 15 dp for nine-patch bubbles;
     * setBubblePadding only affects drawables built after it is called.
     */
    private var bubblePadding = Rect(LuxScreenUtil.dp2px(17f), LuxScreenUtil.dp2px(15f), LuxScreenUtil.dp2px(17f), LuxScreenUtil.dp2px(15f))

    override fun onBindExtra(data: IMMessageBase) {
        super.onBindExtra(data)
        val bubbleBean = findThemeBubble(data)
        val drawable = createBubbleDrawable(bubbleBean, data, isReceived(data))
        // Theme mode means a bubble image was actually decoded, not just that a theme id exists,
        // so a missing or unreadable file falls back to the default background.
        val isThemeMode = drawable != null
        onApplyBackground(data, isThemeMode, bubbleBean, drawable ?: getDefaultBubbleDrawable())
        applyTheme(data, isThemeMode, bubbleBean)
        onApplyExtra(data, isThemeMode, bubbleBean)
    }

    open fun onApplyBackground(data: IMMessageBase, isThemeMode: Boolean, bubbleBean: ThemeBubble?, drawable: Drawable) {
        // 子类实现
    }

    open fun onApplyExtra(data: IMMessageBase, isThemeMode: Boolean, bubbleBean: ThemeBubble?) {
        // 子类实现
    }

    protected open fun applyTheme(data: IMMessageBase, isThemeMode: Boolean, bubbleBean: ThemeBubble?) {
        getDynamicSvgView()?.let { applyDynamicPendantTheme(it, data, isThemeMode, bubbleBean) }
    }

    open fun applyDynamicPendantTheme(svgView: ListSVGImageView, data: IMMessageBase, isThemeMode: Boolean, bubbleBean: ThemeBubble?) {
        if (!isThemeMode) {
            // Clearing the path tag makes a later themed bind reload the animation, and makes any
            // pending parse callback discard its result.
            svgView.setTag(R.id.svgAnimatePath, "")
            svgView.visibility = View.GONE
            return
        }
        // Received messages use the other side's right animation and sent ones the own left
        // animation, matching the view chosen in findDynamicSvgView.
        val animationPath = if (data.isReceived) bubbleBean?.otherRightSideAnimation else bubbleBean?.myLeftSideAnimation
        val dynamicFile = if (animationPath.isNullOrEmpty()) null else File(animationPath)

        //取本地动态装扮文件，如果动态文件有效，正常使用本次背景
        var svgaEffective = isThemeMode && dynamicFile != null && dynamicFile.exists() && dynamicFile.isFile
        svgView.visibility = if (svgaEffective) View.VISIBLE else View.GONE

        //如果路径未更改
        if ((svgView.getTag(R.id.svgAnimatePath) as? String == animationPath) && svgView.isAnimating) {
            return
        }
        svgView.setTag(R.id.svgAnimatePath, animationPath)
        //加载svga动画
        if (svgaEffective) {
            loadFileSvga(dynamicFile!!, object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    // Holders are recycled, so the tag is compared again here: if a newer bind set
                    // another path before parsing finished, this result is dropped.
                    if (animationPath == svgView.getTag(R.id.svgAnimatePath) as? String) {
                        svgView.visibility = View.VISIBLE
                        svgView.setVideoItem(svgaVideoEntity)
                        if (!svgView.isAnimating) {
                            svgView.startAnimation()
                        }
                    }
                }

                override fun onError() {
                    if (svgView.getTag(R.id.svgAnimatePath) as? String == animationPath) {
                        svgView.visibility = View.GONE
                    }
                    LogUtil.d("MsgThemeHolder load svga error path = " + animationPath + " , messgae:" + data.msgUuid)
                }
            })
        }
    }

    protected open fun findDynamicSvgView(): ListSVGImageView? {
        return itemView.findViewById(if (isReceived(currentMessage))
            R.id.layoutMsgItemDynamicRight else R.id.layoutMsgItemDynamicLeft)
    }

    fun getDynamicSvgView(): ListSVGImageView? {
        return _dynamicSvgView
    }

    protected open fun createBubbleDrawable(bubble: ThemeBubble?, item: IMMessageBase, revert: Boolean): NinePatchDrawable? {
        bubble ?: return null
        // The dynamic image path is preferred and the static one is used otherwise; either value
        // is decoded as a local file path.
        val bubbleUrl = getBackgroundImagePath(item, bubble)
        if (bubbleUrl.isNullOrEmpty()) {
            return null
        }
        val bitmap = BitmapFactory.decodeFile(bubbleUrl)
        bitmap ?: return null
        // onBindExtra passes true for received messages, so incoming bubbles go through
        // revertBitmap before being wrapped with the current bubblePadding.
        return NinePatchHelper.createNinePatchDrawable(itemView.context, if (revert) NinePatchHelper.revertBitmap(bitmap) else bitmap, bubblePadding)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    protected open fun getDefaultBubbleDrawable(): Drawable {
        // Uses currentMessage rather than the bound data to choose between the receive and send
        // group backgrounds.
        return itemView.context.resources.getDrawable(if (isReceived(currentMessage))
            R.drawable.msg_background_receive_group else R.drawable.msg_background_send_group)
    }


    protected open fun getBackgroundImagePath(data: IMMessageBase, bubble: ThemeBubble): String? {
        return if (bubble.dynamicBackgroundImage.isNullOrEmpty()) {
            bubble.staticBackgroundImage
        } else bubble.dynamicBackgroundImage
    }

    protected open fun findThemeBubble(item: IMMessageBase): ThemeBubble? {
        val themeId = getThemeId(item)
        if (themeId.isEmpty()) {
            return null
        }
        val temp = IMThemeManager.getValidBubble(themeId)
        // A bubble with no static background image counts as no theme, even when a dynamic image
        // is set.
        return if (temp?.staticBackgroundImage.isNullOrEmpty()) null else temp
    }

    fun applyTextTheme(textView: TextView, data: IMMessageBase, isThemeMode: Boolean, bubbleBean: ThemeBubble?) {
        if (isThemeMode) {
            val color = parseTextColor(bubbleBean)
            textView.setTextColor(color)
            textView.setLinkTextColor(color)
        } else {
            val color = getResColor(R.color.msg_text_default)
            textView.setLinkTextColor(color)
            textView.setTextColor(color)
        }
    }

    fun parseTextColor(themeBubble: ThemeBubble?): Int {
        val color = themeBubble?.textColor
        return if (color.isNullOrEmpty()) {
            getResColor(R.color.msg_text_default)
        } else try {
            // A missing leading hash is added, so ff3366 becomes #ff3366; values that
            // Color.parseColor rejects, such as #12ab, are logged and fall back to the default
            // colour.
            Color.parseColor(if (color[0] == '#') color else ("#$color"))
        } catch (e: Exception) {
            LogUtil.d("msg theme set color error id = " + themeBubble?.themeId + " color = " + themeBubble?.textColor)
            getResColor(R.color.msg_text_default)
        }
    }

    private fun getThemeId(item: IMMessageBase?): String {
        val data = item?.imMessage?.remoteExtension
        // A missing extension, a missing key or a non-string value all give an empty id, which
        // findThemeBubble treats as no theme.
        return data?.get("themeId") as? String ?: ""
    }


    fun loadAssetsSvga(assetsName: String, callBack: SVGAParser.ParseCompletion) {
        try {
            svgaParser.decodeFromAssets(assetsName, callBack)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadFileSvga(file: File, callBack: SVGAParser.ParseCompletion) {
        try {
            // The file name serves as the parser cache key and true asks the parser to close the
            // stream. If opening the file throws, the exception is only printed and the callback
            // is never called.
            svgaParser.decodeFromInputStream(file.inputStream(), file.name, callBack, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setBubblePadding(padding: Rect) {
        this.bubblePadding = padding;
    }
}
