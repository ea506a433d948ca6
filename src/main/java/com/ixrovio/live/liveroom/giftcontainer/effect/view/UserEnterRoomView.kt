/*
 * Shows one room-entry banner that starts off-screen to the right. show binds the user label,
 * builds the name text indented past it and picks a background, then calls animateIn. With a
 * specialFlag, the background is a nine-patch loaded asynchronously, and animation starts only if
 * the load succeeds. Without one, a gradient from the user's level colors is applied at once.
 * cancelAnimation sizes the panel to the text before each animateIn, and getCachedView memoizes
 * view lookups by id.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.UserLabelLayout
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

class UserEnterRoomView : LiveUserEnterView {

    private var viewCache42: HashMap<Int, View?>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, R.layout.live_user_enter_room_layout, this)
    }

    fun show(message: CRoomEnterMessage, nextAction: () -> Unit) {
        this.nextAction = nextAction
        // One screen width to the right, the opposite side from getHiddenTranslationX.
        setTranslationX(LuxScreenUtil.getScreenWidth().toFloat())
        (getCachedView(R.id.userLabel) as UserLabelLayout).bindMessage(message)
        val labelWidth = (getCachedView(R.id.userLabel) as UserLabelLayout).labelWidth
        val endMargin = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_3)
        // The leading margin is the label width plus a small gap, so the text starts past the
        // label.
        val lendMargin = labelWidth + endMargin
        val spanUtils = SpanUtils()
        spanUtils.setLeadingMargin(lendMargin)
        spanUtils.append(buildEnterText(message))
        val tvEnterRoom: TextView = getCachedView(R.id.tvEnterRoom) as TextView
        tvEnterRoom.text = spanUtils.create()
        if (!TextUtils.isEmpty(message.specialFlag)) {
            ImageLoaderNew.loadNinePatch(message.specialFlag, Point9PatchSizer)
                    .subscribeWith(object : SimpleSubscriber<Drawable>() {
                        override fun onResult(success: Boolean, drawable: Drawable?) {
                            if (success && null != drawable) {
                                LogUtil.e("[UserEnterRoomView][loadSourceSuccess]：${collectTrackParams(message)}")
                                // Resizes the panel before animating so its width matches the text
                                // set above.
                                cancelAnimation()
                                (getCachedView(R.id.tvEnterRoomNine) as ImageView).background = drawable
                                animateIn()
                            } else {
                                // Nothing animates on failure; instead the nextAction of the view
                                // found by R.id.userEnterRoomView is run.
                                LogUtil.e("[UserEnterRoomView][loadSourceError]：${collectTrackParams(message)}")
                                ((getCachedView(R.id.userEnterRoomView)) as UserEnterRoomView).nextAction?.invoke()
                            }
                        }
                    }).addTo(disposable)
        } else {
            // The gradient runs left to right through the colors for this message's level, with
            // corners rounded by the margin_fourteen dimension.
            val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, LiveColorHelper.getLevelGradientColors(message.level))
            gd.cornerRadius = ResourceUtil.getDimensionPixelSize(R.dimen.margin_fourteen).toFloat()
            (getCachedView(R.id.tvEnterRoom) as TextView).background = gd
            cancelAnimation()
            animateIn()
        }
    }

    /**
     * Sets the panel's width to the text's natural width, with a fixed height, anchored to the
     * parent's top, start and bottom.
     */
    private fun cancelAnimation() {
        //计算文字长度,修改 panel 长度
        (getCachedView(R.id.tvEnterRoom) as TextView).measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the text's unconstrained
        // width.
        val width = (getCachedView(R.id.tvEnterRoom) as TextView).measuredWidth
        val height = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_28)
        val layoutParams = ConstraintLayout.LayoutParams(width, height)
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        val tvEnterRoomPanel = getCachedView(R.id.tvEnterRoomPanel) as RelativeLayout
        tvEnterRoomPanel.layoutParams = layoutParams
    }

    /**
     * The exit target is one screen width to the left.
     */
    override fun getHiddenTranslationX() = -(LuxScreenUtil.getScreenWidth().toFloat())

    override fun getEnterTranslationX() = 1f

    override fun getStayTime() = 1000L

    /**
     * Clears both backgrounds so a later gradient-only show does not keep an earlier message's
     * nine-patch on tvEnterRoomNine.
     */
    override fun onExitEnd() {
        (getCachedView(R.id.tvEnterRoomNine) as ImageView).background = null
        (getCachedView(R.id.tvEnterRoom) as TextView).background = null
    }

    private fun buildEnterText(message: CRoomEnterMessage): CharSequence {
        val sb = SpanUtils()
        // Builds the bold display name followed by the colored " 来了" suffix.
        sb.append(getDisplayName(message)).setBold()
                .append(" 来了").setForegroundColor(ResourceUtil.getColor(R.color.lux_c12_80))
        return sb.create()
    }

    private fun getDisplayName(message: CRoomEnterMessage): String {
        // A null or empty name gives an empty string, leaving only the suffix.
        if (message.username.isNullOrEmpty()) {
            return ""
        }

        val textPaint = TextPaint()
        textPaint.textSize = QMUIDisplayHelper.sp2px(context, 14).toFloat()
        val screenWidth = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_288)
        val labelWidth = (getCachedView(R.id.userLabel) as UserLabelLayout).labelWidth
        // The available width is the qb_px_288 dimension minus the label width and the qb_px_28
        // dimension.
        val viewWidth = screenWidth - labelWidth - ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_28)
        // 计算名字真实所需长度
        val name = message.username ?: ""
        // Estimates 14dp per character; a 10-character name is 140dp converted to pixels.
        val dimen = LuxScreenUtil.dp2px(name.length * 14f)
        // The name is ellipsized at the end, measured with a 14sp paint, only when the estimate
        // exceeds viewWidth; otherwise it is returned unchanged.
        return when {
            // 宽度不足，需要裁剪
            viewWidth < dimen -> TextUtils.ellipsize(name, textPaint, viewWidth.toFloat(), TextUtils.TruncateAt.END).toString()
            // 宽度足够，直接使用
            ((viewWidth >= dimen)) -> name
            // 兜底
            else -> name
        }
    }

    /**
     * Collects uid, username and specialFlag for the nine-patch success and error log lines.
     */
    private fun collectTrackParams(message: CRoomEnterMessage): Map<String, String> {
        val properties: MutableMap<String, String> = mutableMapOf()
        properties["uid"] = message.uid.orEmpty()
        properties["username"] = message.username.orEmpty()
        properties["specialFlag"] = message.specialFlag.orEmpty()
        return properties
    }

    /**
     * Caches findViewById results by id. A stored null reads as a miss, so that id is looked up
     * again on each call.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache42 == null) {
            viewCache42 = hashMapOf()
        }
        var newView = viewCache42!!.get(resId)
        if (newView == null) {
            newView = findViewById(resId)
            viewCache42!!.put(resId, newView)
        }
        return newView
    }
}
