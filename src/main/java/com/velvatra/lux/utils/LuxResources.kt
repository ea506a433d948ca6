/*
 * Top-level helpers that read resources and convert dp to pixels where no context is at hand.
 * Every resource getter resolves through appContext, which is read afresh on each call and falls
 * back to ActivityThread.currentApplication() while Lux has no application. The many aliases
 * delegate to a few core getters, and all dp conversions go to LuxScreenUtil, so they use
 * application-wide display metrics rather than a view's own context. The null-default helpers
 * replace only null.
 */
package com.velvatra.lux.utils

import android.app.ActivityThread
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.velvatra.lux.Lux

/**
 * Resources of the application, read without a context at hand.
 */
private val appContext: Context
    get() = Lux.getApplication() ?: ActivityThread.currentApplication()

/**
 * The context is looked up on each call rather than cached, so these getters work both before and
 * after Lux has its application.
 */
fun getString(@StringRes id: Int): String = appContext.getString(id)

/**
 * The args fill the format specifiers of the string resource, and a mismatch in count or type
 * throws from the formatter.
 */
fun getFormattedString(@StringRes id: Int, vararg args: Any?): String = appContext.getString(id, *args)

/**
 * Returns a packed ARGB colour value, not a resource id, so the result must not be passed where an
 * id is expected.
 */
fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(appContext, id)

fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(appContext, id)

/**
 * Scaled by density and not rounded, so it can be fractional, such as 4.5 px.
 */
fun getDimension(@DimenRes id: Int): Float = appContext.resources.getDimension(id)

/**
 * Rounds to whole pixels, and a nonzero size never comes out below 1 px.
 */
fun getDimensionPixelSize(@DimenRes id: Int): Int = appContext.resources.getDimensionPixelSize(id)

fun getResString(@StringRes id: Int): String = getString(id)

fun getResString(@StringRes id: Int, vararg args: Any?): String = getFormattedString(id, *args)

fun getResColor(@ColorRes id: Int): Int = getColor(id)

fun getResDrawable(@DrawableRes id: Int): Drawable? = getDrawable(id)

fun getResDimen(@DimenRes id: Int): Float = getDimension(id)

fun resString(@StringRes id: Int): String = getString(id)

fun resColor(@ColorRes id: Int): Int = getColor(id)

/**
 * With no args the raw string is returned unformatted, so a literal % in it is never treated as a
 * format specifier.
 */
fun stringOf(@StringRes id: Int, vararg args: Any?): String =
    if (args.isEmpty()) getString(id) else getFormattedString(id, *args)

fun colorOf(@ColorRes id: Int): Int = getColor(id)

fun luxColor(@ColorRes id: Int): Int = getColor(id)

fun drawableOf(@DrawableRes id: Int): Drawable? = getDrawable(id)

/**
 * Rounded to the nearest pixel: at density 2.75, 10 dp is 27.5, which becomes 28.
 */
fun dpToPx(dp: Float): Int = LuxScreenUtil.dp2px(dp)

fun dpToPx(dp: Int): Int = LuxScreenUtil.dp2px(dp.toFloat())

/** Pixels of [dp] as the type asked for: Float keeps the fraction, any other type is whole pixels. */
inline fun <reified T : Number> dp2px(dp: Number): T =
    (if (T::class == Float::class) LuxScreenUtil.dp2pxFloat(dp.toFloat()) else LuxScreenUtil.dp2px(dp.toFloat()).let { px ->
        when (T::class) {
            // Pixels are rounded once as an Int and then converted, so dp2px<Long>(10) at density
            // 3 gives 30L.
            Long::class -> px.toLong()
            Double::class -> px.toDouble()
            Short::class -> px.toShort()
            // toShort and toByte keep only the low bits, so 200 px as a Byte comes out as -56.
            Byte::class -> px.toByte()
            else -> px
        }
    }) as T

/**
 * Not rounded: 10 dp at density 2.75 gives 27.5f, where dpToPx gives 28.
 */
fun dpToPxFloat(dp: Float): Float = LuxScreenUtil.dp2pxFloat(dp)
fun dpToPxFloat(dp: Int): Float = LuxScreenUtil.dp2pxFloat(dp.toFloat())

/**
 * On the JVM the extension compiles to the same static signature as dpToPx(Float), so JvmName
 * keeps the two apart.
 */
@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = LuxScreenUtil.dp2px(this)

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = LuxScreenUtil.dp2px(this.toFloat())

@JvmName("floatDpToPxFloat")
fun Float.dpToPxFloat(): Float = LuxScreenUtil.dp2pxFloat(this)

@JvmName("intDpToPxFloat")
fun Int.dpToPxFloat(): Float = LuxScreenUtil.dp2pxFloat(this.toFloat())

fun Float.toPx(): Int = LuxScreenUtil.dp2px(this)

fun Int.toPx(): Int = LuxScreenUtil.dp2px(this.toFloat())

/**
 * The result is pixels, not dp: 8.dp at density 2 is 16.
 */
val Int.dp: Int
    get() = LuxScreenUtil.dp2px(this.toFloat())

val Float.dp: Int
    get() = LuxScreenUtil.dp2px(this)

fun Int.dp(): Int = LuxScreenUtil.dp2px(this.toFloat())

fun Float.dp(): Int = LuxScreenUtil.dp2px(this)

/**
 * Shows the view when visible is true, else hides it (GONE).
 */
fun View?.setVisibleFlag(visible: Boolean) {
    // A null receiver does nothing, and hiding uses GONE, so a hidden view gives up its space in
    // the layout.
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}

fun String?.orDefault(default: String): String = this ?: default

fun Int?.orDefault(default: Int): Int = this ?: default

fun Long?.orDefault(default: Long): Long = this ?: default

fun Float?.orDefault(default: Float): Float = this ?: default

/**
 * Only null is replaced; an empty string or 0 is kept as it is.
 */
fun <T> orDefault(value: T?, default: T): T = value ?: default

fun Int?.intOrDefault(default: Int = 0): Int = this ?: default

fun Long?.longOrDefault(default: Long = 0L): Long = this ?: default

fun floatOrDefault(value: Float?, default: Float): Float = value ?: default

/**
 * The colour the context's theme gives the attribute, or 0 when the theme has none.
 */
fun getAttrColor(attr: Int, context: Context): Int {
    val value = android.util.TypedValue()
    // Passing true follows references to the final value. A returned 0 also means transparent
    // black, so a missing attribute cannot be told apart from a transparent colour.
    return if (context.theme.resolveAttribute(attr, value, true)) value.data else 0
}

/** The colour resource as `#AARRGGBB` text, the form that colour strings are parsed from. */
fun colorString(@ColorRes id: Int): String = String.format("#%08X", getColor(id))

fun dimenOf(@DimenRes id: Int): Int = getDimensionPixelSize(id)

/**
 * Throws IllegalArgumentException when no drawable resolves for the id.
 */
fun resDrawable(@DrawableRes id: Int): Drawable = requireNotNull(getDrawable(id))

fun <T : Number> numberValue(value: T?, default: T): T = value ?: default

/**
 * Goes through toString, so 12 and "12" both give 12, while 12.5 or " 12" give the default.
 */
fun Any?.toIntOrDefault(default: Int): Int = this?.toString()?.toIntOrNull() ?: default

/**
 * Int.dp() compiles to the same static dp(int), so this function needs a different JVM name.
 */
@JvmName("dpOf")
fun dp(value: Int): Int = LuxScreenUtil.dp2px(value.toFloat())
