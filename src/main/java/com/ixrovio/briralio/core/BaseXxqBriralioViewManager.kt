/*
 * Builds the LayoutParams that place a Briralio panel inside a host ViewGroup, sized and
 * positioned from a ComponentLayout. Subclasses pick aliases through canHandle and attach the
 * panel in setupView, where createLayoutParams supplies the params. The params type follows the
 * host: ConstraintLayout, LinearLayout and FrameLayout each get their own kind, and any other host
 * gets MarginLayoutParams. Every kind gets the same dp-converted margins.
 */
package com.ixrovio.briralio.core

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.briralio.entity.ComponentLayout
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import pub.doric.DoricPanel

/**
 * Places a Briralio panel in a host view group according to a ComponentLayout. Subclasses choose
 * which aliases they take through canHandle.
 */
abstract class BaseXxqBriralioViewManager {

    abstract fun canHandle(alias: String): Boolean

    abstract fun setupView(rootView: ViewGroup?, panel: DoricPanel, description: ComponentLayout)

    fun createLayoutParams(
        briralioRootView: ViewGroup,
        componentLayout: ComponentLayout
    ): ViewGroup.LayoutParams {
        // When PatchDispatcher reports the call as supported, its result is returned and the body
        // below is skipped.
        val patch = PatchDispatcher.dispatch(
            arrayOf<Any>(briralioRootView, componentLayout),
            this,
            false,
            6471,
            0
        )
        if (patch.isSupported) {
            return patch.result as ViewGroup.LayoutParams
        }
        // Only the ConstraintLayout and FrameLayout branches read alignment. The LinearLayout and
        // fallback branches ignore it.
        val layoutParams = if (briralioRootView is ConstraintLayout) {
            ConstraintLayout.LayoutParams(
                LuxScreenUtil.dp2px(componentLayout.width.intOrZero()),
                LuxScreenUtil.dp2px(componentLayout.height.intOrZero())
            ).apply {
                // Gravity.TOP | Gravity.BOTTOM | Gravity.LEFT | Gravity.RIGHT
                val gravity = componentLayout.alignment.intOrZero()
                // 水平方向排列
                when (gravity) {
                    // Each branch asks whether OR-ing a Gravity constant into gravity leaves it
                    // unchanged, which means gravity already holds all of that constant's bits;
                    // the first match wins. For 0x51 (BOTTOM or CENTER_HORIZONTAL), LEFT 0x03
                    // gives 0x53 and RIGHT 0x05 gives 0x55, so neither matches. CENTER_HORIZONTAL
                    // 0x01 gives 0x51, so start and end are both pinned and the panel is centred.
                    Gravity.LEFT or gravity -> {
                        // 0 is ConstraintLayout.LayoutParams.PARENT_ID, so each assignment ties an
                        // edge to the parent's matching edge.
                        startToStart = 0
                    }

                    Gravity.RIGHT or gravity -> {
                        endToEnd = 0
                    }

                    Gravity.CENTER_HORIZONTAL or gravity -> {
                        startToStart = 0
                        endToEnd = 0
                    }

                    else -> {
                        // An alignment with no horizontal bits, 0 included, falls back to the
                        // start edge.
                        startToStart = 0
                    }
                }
                // 垂直方向排列
                when (gravity) {
                    // This is the same test on the vertical bits. For 0x51, TOP 0x30 gives 0x71
                    // and fails, while BOTTOM 0x50 gives 0x51 and matches, so only the bottom is
                    // pinned.
                    Gravity.TOP or gravity -> {
                        topToTop = 0
                    }

                    Gravity.BOTTOM or gravity -> {
                        bottomToBottom = 0
                    }

                    Gravity.CENTER_VERTICAL or gravity -> {
                        topToTop = 0
                        bottomToBottom = 0
                    }

                    else -> {
                        topToTop = 0
                    }
                }
            }
        } else if (briralioRootView is LinearLayout) {
            LinearLayout.LayoutParams(
                LuxScreenUtil.dp2px(componentLayout.width.intOrZero()),
                LuxScreenUtil.dp2px(componentLayout.height.intOrZero())
            )
        } else if (briralioRootView is FrameLayout) {
            FrameLayout.LayoutParams(
                LuxScreenUtil.dp2px(componentLayout.width.intOrZero()),
                LuxScreenUtil.dp2px(componentLayout.height.intOrZero())
            ).apply {
                // FrameLayout takes the alignment value directly as its gravity.
                gravity = componentLayout.alignment.intOrZero()
            }
        } else {
            ViewGroup.MarginLayoutParams(
                LuxScreenUtil.dp2px(componentLayout.width.intOrZero()),
                LuxScreenUtil.dp2px(componentLayout.height.intOrZero())
            )
        }
        // Every branch yields a MarginLayoutParams subclass, so the margins can be set whichever
        // one was built.
        layoutParams.leftMargin = LuxScreenUtil.dp2px(componentLayout.margin.left.intOrZero())
        layoutParams.rightMargin = LuxScreenUtil.dp2px(componentLayout.margin.right.intOrZero())
        layoutParams.topMargin = LuxScreenUtil.dp2px(componentLayout.margin.top.intOrZero())
        layoutParams.bottomMargin = LuxScreenUtil.dp2px(componentLayout.margin.bottom.intOrZero())
        return layoutParams
    }
}
