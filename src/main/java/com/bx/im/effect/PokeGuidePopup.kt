/*
 * Shows a one-time guide bubble for the poke feature as a non-focusable popup whose content is a
 * single styled TextView built in init. showAt measures that text, positions the bubble above the
 * anchor's horizontal center, and swaps the background so the arrow points at the anchor. The
 * anchor is held weakly and gets an attach-state listener, so the popup closes when the anchor
 * leaves its window. Both showing and dismissing swallow and log exceptions, and an optional timer
 * closes the bubble 2000 ms after each show.
 */
package com.bx.im.effect

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.util.log.LogUtil
import java.lang.ref.WeakReference

/**
 * 戳一戳首次点击引导气泡。
 */
internal class PokeGuidePopup(private val context: Context) : PopupWindow(context) {

    /** 是否自动 2 秒后关闭. */
    var autoDismiss = true

    /** 相对 anchor 顶部的纵向偏移（>0 表示向下）. */
    var verticalOffset = LuxScreenUtil.dpToPxInt(18f)

    // anchor 从窗口移除时自动关闭气泡
    private val attachListener: View.OnAttachStateChangeListener by lazy {
        AppMethodBeat.i(45929)
        // Created lazily and then reused as a single instance, so removeAttachListener removes
        // exactly the object that showAt registered.
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                AppMethodBeat.i(45926)
                AppMethodBeat.o(45926)
            }

            override fun onViewDetachedFromWindow(v: View) {
                AppMethodBeat.i(45927)
                dismiss()
                AppMethodBeat.o(45927)
            }
        }
        AppMethodBeat.o(45929)
        listener
    }
    /**
     * Holds the current anchor weakly, so the popup never keeps a removed view alive; cleared on
     * every dismiss.
     */
    private var anchorRef: WeakReference<View>? = null

    /**
     * Posted on contentView by showAt; the isShowing check makes a timer that fires after a manual
     * dismiss do nothing.
     */
    private val autoDismissTask = Runnable {
        AppMethodBeat.i(45930)
        if (isShowing) dismiss()
        AppMethodBeat.o(45930)
    }


    private fun removeAttachListener() {
        AppMethodBeat.i(45933)
        anchorRef?.get()?.removeOnAttachStateChangeListener(attachListener)
        AppMethodBeat.o(45933)
    }

    /**
     * Listener and anchor are cleared before super.dismiss, so they are reset even if the window
     * call throws; the exception is only logged, never rethrown.
     */
    override fun dismiss() {
        AppMethodBeat.i(45932)
        removeAttachListener()
        anchorRef = null
        try {
            super.dismiss()
        } catch (e: Exception) {
            LogUtil.d("PokeGuidePopup dismiss error : ${e.message}")
        }
        AppMethodBeat.o(45932)
    }

    /**
     * 显示在 anchor 上方。
     */
    fun showAt(anchor: View?) {
        AppMethodBeat.i(45934)
        if (anchor == null) {
            AppMethodBeat.o(45934)
            return
        }

        // A detached anchor returns without showing. For an attached one, the previous anchor's
        // listener is removed first, so only the current anchor can close the bubble.
        if (ViewCompat.isAttachedToWindow(anchor)) {
            removeAttachListener()
            anchorRef = WeakReference(anchor).also { ref ->
                ref.get()?.addOnAttachStateChangeListener(attachListener)
            }
        } else {
            AppMethodBeat.o(45934)
            return
        }

        val loc = IntArray(2)
        anchor.getLocationInWindow(loc)
        // 如果是首次显示 popup，contentView的宽高是0，需要手动触发下测量。
        contentView.measure(0, 0)
        val w = contentView.measuredWidth
        val h = contentView.measuredHeight
        // Example: an anchor at window x 300 with width 100 gives ax = 350.
        val ax = loc[0] + anchor.measuredWidth / 2
        val ay = loc[1]
        // 三角形在气泡右下角，anchor中心靠左切换一下气泡样式
        val drawableRes = if (ax - w > 0) {
            contentView.setBackgroundResource(R.drawable.poke_guide_bubble_arrow_right)
            ax - w
        } else {
            contentView.setBackgroundResource(R.drawable.poke_guide_bubble_arrow_left)
            ax
        }
        val x = drawableRes
        // Example: ay 500, offset 54 px and h 80 give y = 474, so the bubble's bottom sits 54 px
        // below the anchor's top.
        val y = ay + verticalOffset - h
        try {
            super.showAtLocation(anchor, Gravity.TOP or Gravity.START, x, y)
        } catch (e: Exception) {
            LogUtil.error("PokeGuidePopup", "PokeGuidePopup show errorMsg=" + e.message)
        }

        // Cancels any earlier timer, so a repeated showAt restarts the full 2000 ms window.
        contentView.removeCallbacks(autoDismissTask)
        if (autoDismiss) {
            contentView.postDelayed(autoDismissTask, 2000)
        }
        AppMethodBeat.o(45934)
    }


    /**
     * With a transparent drawable and clipping disabled, the window may extend past the screen
     * edge. Because it is not focusable but is outside-touchable, a touch outside closes it. The
     * text's initial background is replaced on every showAt.
     */
    init {
        AppMethodBeat.i(45935)
        isOutsideTouchable = true
        isFocusable = false
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setClippingEnabled(false)
        val tv = TextView(context).apply {
            setTextColor(getResColor(R.color.poke_primary))
            text = getResString(R.string.poke_guide_tip)
            gravity = Gravity.CENTER
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.strokeWidth = 1.1f
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setBackgroundResource(R.drawable.poke_guide_bubble_arrow_right)
        }
        contentView = tv
        animationStyle = R.style.PokeGuideAnimation
        AppMethodBeat.o(45935)
    }
}
