/*
 * View helpers built on the Android framework. LuxViews checks whether the soft keyboard is open
 * and whether an activity can still be used. Extension functions switch visibility and run an
 * optional callback, and each returns its receiver so calls can be chained. Margin properties read
 * and write only MarginLayoutParams. bindView gives Lazy handles that look up views by id.
 */
package com.velvatra.lux.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

object LuxViews {
    /** Whether the soft keyboard covers the activity: its window shows less than 3/4 of the root's height. */
    @JvmStatic
    fun isKeyboardShown(activity: Activity): Boolean {
        val root = activity.window.decorView
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        // Any window height works. For example, with a root height of 2000 and visible.bottom at
        // 1200, the covered height is 800, and 800 > 500 gives true. The root.height > 0 check
        // returns false before the view is measured.
        return root.height > 0 && root.height - visible.bottom > root.height / 4
    }

    /** Whether the activity can still show things: neither finishing nor destroyed. */
    @JvmStatic
    fun isActivityValid(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }
}

fun TextView.luxLineSpacing(): TextView {
    // The spacing is added on top of the font's natural line height so that each line is about
    // 8f.dpToPx() taller than the text size. For example, with 24 for that value, textSize 40 and
    // lineHeight 47, the extra spacing is 17, so lines become about 64.
    this.setLineSpacing(8f.dpToPx() - (this.lineHeight - this.textSize), 1f)
    return this
}

/**
 * INVISIBLE keeps the view's layout space. The callback runs only when the view is hidden.
 */
fun <T : View> T.setInVisible(invisible: Boolean, trueAction: ((T) -> Unit)? = null): T {
    if (invisible) {
        this.visibility = View.INVISIBLE
        trueAction?.invoke(this)
    } else {
        this.visibility = View.VISIBLE
    }
    return this
}

/**
 * GONE gives up the layout space. The callback runs only on the gone branch.
 */
fun <T : View> T.setGone(gone: Boolean, trueAction: ((T) -> Unit)? = null): T {
    if (gone) {
        this.visibility = View.GONE
        trueAction?.invoke(this)
    } else {
        this.visibility = View.VISIBLE
    }
    return this
}

/**
 * A false value gives GONE, not INVISIBLE. The action runs only after the view is made VISIBLE.
 */
fun <T : View> T.setVisible(visible: Boolean, action: ((T) -> Unit)? = null): T {
    if (visible) {
        this.visibility = View.VISIBLE
        action?.invoke(this)
    } else {
        this.visibility = View.GONE
    }
    return this
}

/** Shown (VISIBLE) when show holds, else GONE. */
fun <T : View> T.showIf(show: Boolean): T = setVisible(show)

/** GONE when hide holds, else shown (VISIBLE). */
fun <T : View> T.hideIf(hide: Boolean): T = setVisible(!hide)

/** [setVisible] whose action runs with the shown view as its receiver. */
fun <T : View> T.question(visible: Boolean, action: T.() -> Unit): T = setVisible(visible) { it.action() }

/**
 * The getter is true only for VISIBLE, so an INVISIBLE view reads false. The setter never produces
 * INVISIBLE.
 */
var View.visible: Boolean
    set(value) {
        this.visibility = if (value) View.VISIBLE else View.GONE
    }
    get() {
        val result = this.visibility == View.VISIBLE
        return result
    }

/**
 * When the layout params are not MarginLayoutParams, or there are none, the setter does nothing
 * and the getter returns 0. The other margin properties follow the same rule.
 */
var View.topMargin: Int
    set(value) {
        this.layoutParams.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                this.topMargin = value
            }
        }
    }

    get() {
        var result = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        return result
    }

var View.leftMargin: Int
    set(value) {
        this.layoutParams.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                this.leftMargin = value
            }
        }
    }
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

/**
 * startMargin and endMargin use the margins that follow layout direction, unlike leftMargin, which
 * stays fixed to the left.
 */
var View.startMargin: Int
    set(value) {
        this.layoutParams.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                this.marginStart = value
            }
        }
    }
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0

var View.endMargin: Int
    set(value) {
        this.layoutParams.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                this.marginEnd = value
            }
        }
    }
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0

var View.bottomMargin: Int
    set(value) {
        this.layoutParams.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                this.bottomMargin = value
            }
        }
    }
    get() {
        val result = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        return result
    }

/**
 * 设置view的上padding，如果值一样就不设置
 */
var View.topPadding: Int
    set(value) {
        if (value != this.paddingTop) {
            this.setPadding(this.paddingLeft, value, this.paddingRight, this.paddingBottom)
        }
    }

    get() {
        val result = this.paddingTop
        return result
    }
/**
 * Like topPadding, the padding is written only when the value changes, and the other three sides
 * are kept.
 */
var View.bottomPadding: Int
    set(value) {
        if (value != this.paddingBottom) {
            this.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, value)
        }
    }
    get() {
        val result = this.paddingBottom
        return result
    }

/** The same left and right padding, the top and bottom kept. */
fun View.setHorizontalPadding(padding: Int) = setPadding(padding, paddingTop, padding, paddingBottom)

/** A view of the fragment's current view, looked up on each use (after onCreateView). */
fun <T : View> Fragment.bindView(@IdRes id: Int): kotlin.Lazy<T> =
    object : kotlin.Lazy<T> {
        // requireView throws when the fragment has no view, and !! throws when the id is not
        // found.
        override val value: T
            get() = requireView().findViewById<T>(id)!!

        // This reports whether the fragment's view exists now. It does not report whether a value
        // was cached, because none is cached.
        override fun isInitialized(): Boolean = view != null
    }

/** A view of the activity, looked up on first use (after setContentView). */
fun <T : View> bindView(activity: Activity, @IdRes id: Int): kotlin.Lazy<T> =
    lazy { activity.findViewById<T>(id)!! }
