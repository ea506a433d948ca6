/*
 * An AppBarLayout that tracks its own scroll offset and fades in the toolbar background, title and
 * action-button style as a detail container scrolls up under the toolbar. When attached, it
 * registers itself as the offset listener and looks up the toolbar, its custom title and its
 * action button. onOffsetChanged fills in any reference still missing, works out the fade start
 * and distance once, maps the offset to an alpha from 0 to 1, and passes it to applyScrollAlpha.
 * setFullyExpanded jumps straight to either end.
 */
package com.bx.user.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.google.android.material.appbar.AppBarLayout
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.numberValue
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resDrawable
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toolbar.LuxToolbar
import kotlin.math.absoluteValue

/**
 * Function : 平滑过渡 CollapsibleAppbarLayout v2
 */
class CollapsibleAppBarLayoutV2 @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppBarLayout(context, attrs, defStyleAttr), AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout?> {

    fun setIsVisible(isVisible: Boolean) {}

    /**
     * Property initializers and init blocks run in declaration order, so this block and the last
     * init block bracket every field initializer in the trace.
     */
    init {
        AppMethodBeat.i(18069);
    }

    /**
     * These colors resolve on first use, which happens only in applyScrollAlpha's non-zero
     * branches.
     */
    val c2 by lazy { resColor(R.color.s) }
    val c7 by lazy { resColor(R.color.y) }
    val c12 by lazy { resColor(R.color.n) }
    val c83 by lazy { resColor(R.color.m) }
    /**
     * Zero means not yet computed, so the lookup runs again on each offset change while the result
     * stays 0.
     */
    private var scrollThreshold = 0
    private var collapseDistance = 0
    private var toolbar: LuxToolbar? = null
    private var titleView: View? = null
    private var actionButton: LuxButton? = null

    // 对系统的 toolbar 去适配，获取 actionButton
    private fun findActionButton(toolbar: LuxToolbar): LuxButton? {
        AppMethodBeat.i(18064);
        val end0 = toolbar.getItem(0)
        if (end0?.view is LuxButton) {
            val actionEnd = end0.view as? LuxButton
            AppMethodBeat.o(18064);
            return actionEnd
        }
        val end1 = toolbar.getItem(1)
        if (end1?.view is LuxButton) {
            val actionEnd = end1.view as? LuxButton
            AppMethodBeat.o(18064);
            return actionEnd
        }
        AppMethodBeat.o(18064);
        return null
    }

    // 具体实现透明渐变
    private fun applyScrollAlpha(alpha: Float) {
        AppMethodBeat.i(18065);
        if (alpha == 0f) {
            actionButton?.setTextColor(resColor(R.color.z))
            actionButton?.setBackgroundResource(R.drawable.f)
            toolbar?.setBackgroundColor(0)
        } else if (alpha == 1f) {
            actionButton?.setTextColor(c2)
            toolbar?.setBackgroundColor(c12)
        } else {
            val strokeColor = ColorUtils.setAlphaComponent(c7, (alpha * 255).toInt())
            actionButton?.setTextColor(
                ColorUtils.blendARGB(
                    c2,
                    c83,
                    (1 - alpha)
                )
            )
            toolbar?.setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    c12,
                    (alpha * 255).toInt()
                )
            )
            val strokeButtonDrawable = GradientDrawable().apply {
                cornerRadius = dpToPxFloat(14)
                // The stroke is added only on Lollipop and later, so older devices get an
                // unstroked layer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setStroke(dpToPx(0.5f), strokeColor)
                }
            }
            val copyDrawable = resDrawable(R.drawable.f)
            actionButton?.setBackgroundDrawable(LayerDrawable(arrayOf<Drawable>(copyDrawable, strokeButtonDrawable)))
        }
        val titleView = titleView
        // The title is hidden at alpha 0 and is touched only when its alpha changes.
        if (titleView != null && titleView.alpha != alpha) {
            titleView.alpha = alpha
            titleView.setVisibleFlag(alpha > 0f)
        }
        AppMethodBeat.o(18065);
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(18062);
        super.onAttachedToWindow()
        // The listener is added on every attach, while the views are looked up only the first
        // time, while toolbar is still null.
        addOnOffsetChangedListener(this)
        if (toolbar == null) {
            toolbar = findViewById(R.id.E4)
            titleView = toolbar?.customTitleView
            val toolbarAction = toolbar?.getItem(1)?.view
            actionButton = toolbarAction as? LuxButton
        }
        AppMethodBeat.o(18062);
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        AppMethodBeat.i(18063);
        toolbar?.let { toolbar ->
            if (titleView == null) {
                titleView = toolbar.customTitleView
            }
            if (actionButton == null) {
                actionButton = findActionButton(toolbar)
            }
            // Example: container y 600 and toolbar height 150 give threshold 450. A container
            // height of 300 and 44dp = 132px give a distance of 150 + 66 = 216. An offset of -558
            // then gives (558 - 450) / 216 = 0.5. The !! throws if the H5 view is absent.
            if (scrollThreshold == 0) {
                val userDetailInfoContainer = findViewById<View>(R.id.H5)!!
                findViewById<View>(R.id.H2)
                val surplusHeight =
                    numberValue(toolbar.height, 0)
                scrollThreshold = (userDetailInfoContainer.y - surplusHeight).toInt()
                collapseDistance = userDetailInfoContainer.height / 2 + dpToPx(44) / 2 // 附加偏移量
            }
            if (scrollThreshold != 0 && verticalOffset.absoluteValue > scrollThreshold) {
                // Alpha is capped at 1 once the offset passes threshold + collapseDistance.
                applyScrollAlpha(1F.coerceAtMost((verticalOffset.absoluteValue - scrollThreshold).toFloat() / collapseDistance))
            } else {
                applyScrollAlpha(0F)
            }
        }
        AppMethodBeat.o(18063);
    }

    /**
     * Expands or collapses without animation and applies the matching end style directly, not
     * through the offset calculation.
     */
    fun setFullyExpanded(expanded: Boolean) {
        AppMethodBeat.i(18067);
        setExpanded(expanded, false)
        applyScrollAlpha(if (expanded) 0F else 1F)
        AppMethodBeat.o(18067);
    }

    init {
        AppMethodBeat.o(18069);
    }

}
