/*
 * Colour helpers for alpha replacement, per-channel blending and parsing colour strings.
 * parseColorList splits a comma-separated list and feeds each piece to parseColors, which appends
 * every entry that resolves, either as a hex string through parseColorOrNull or as a color
 * resource name looked up through the app context. Entries that fail are left out instead of
 * stopping the parse.
 */
package com.velvatra.lux.utils

import android.graphics.Color

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

import com.velvatra.lux.Lux

/**
 * Keeps the RGB channels and replaces alpha, e.g. opaque red with alpha 128 gives 0x80FF0000.
 */
fun withAlpha(color: Int, alpha: Int): Int {
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
}

@ColorInt
fun blendColors(@ColorInt color1: Int, @ColorInt color2: Int, @FloatRange(from = 0.0, to = 1.0) ratio: Float): Int {
    // Linear interpolation per channel, truncated by toInt: with ratio 0.25, channels 200 and 100
    // give 200*0.75 + 100*0.25 = 175; ratio 0 returns color1 and ratio 1 returns color2.
    val inverseRatio = 1 - ratio
    val a = Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio
    val r = Color.red(color1) * inverseRatio + Color.red(color2) * ratio
    val g = Color.green(color1) * inverseRatio + Color.green(color2) * ratio
    val b = Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio
    return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
}

/**
 * Returns colors unchanged for a null, blank or unresolved string or with no app context;
 * otherwise returns the array with one colour appended.
 */
private fun parseColors(colors: IntArray?, colorString: String?): IntArray? {
    var colors = colors
    if (colorString != null && Lux.getAppContext() != null) {
        var colorString = colorString.trim { it <= ' ' }
        if (colorString.isEmpty()) {
            return colors
        }
        if (colorString[0] == '#') {
            // A bare #0 is shorthand for fully transparent.
            colorString = if ("#0" == colorString) "#00000000" else colorString
            // -1000 marks a value that could not be parsed
            val color = parseColorOrNull(colorString, -1000)!!
            if (color != -1000) {
                colors = colors?.plus(color) ?: intArrayOf(color)
            }
        } else {
            // Both R.color.name and @color/name reduce to the bare resource name; a name with
            // neither prefix is looked up as is.
            if (colorString.contains("R.color.")) {
                colorString = colorString.replace("R.color.", "")
            } else if (colorString.contains("@color/")) {
                colorString = colorString.replace("@color/", "")
            }
            val id = Lux.getAppContext().resources
                .getIdentifier(colorString, "color", Lux.getAppContext().packageName)
            // Any exception from getResColor is swallowed, so that entry is dropped.
            try {
                val color = getResColor(id)
                colors = colors?.plus(color) ?: intArrayOf(color)
            } catch (ex: Exception) {
            }
        }
    }
    return colors
}





/**
 * 解析颜色值，多个颜色使用逗号分割,例如:#ffaabb,R.color.xxx,@color/xxx
 * 只返回解析成功的值
 *
 * @param colorStrings
 */
fun parseColorList(colorStrings: String?): IntArray? {
    var result: IntArray? = null
    if (colorStrings != null) {
        var last = 0;
        var next: Int
        // Each comma ends one entry, and the text after the last comma is parsed after the loop:
        // #ff0000,@color/x parses #ff0000, then @color/x.
        while (colorStrings.indexOf(',', last).also { next = it } != -1) {
            val color = colorStrings.substring(last, next)
            result = parseColors(result, color)
            last = next + 1
        }
        result = parseColors(result, colorStrings.substring(last))
    }
    return result
}

@JvmOverloads
fun parseColorOrNull(
    str: String?,
    defaultColor: Int? = null,
): Int? {
    // Null, empty and whitespace-only input give defaultColor without parsing.
    if (str.isNullOrBlank()) {
        return defaultColor;
    }
    return try {
        // A missing # is added, so ff0000 parses like #ff0000; Color.parseColor throws on an
        // unknown format, and the catch turns that into defaultColor.
        if (str[0] == '#') Color.parseColor(str) else Color.parseColor("#$str");
    } catch (e: Exception) {
        e.printStackTrace()
        defaultColor
    }
}

@JvmOverloads
fun String?.toColorOrDefault(@ColorInt defaultColor: Int? = null): Int? {
    return parseColorOrNull(this, defaultColor)
}

/**
 * A parsed colour as a plain colour int; no colour gives transparent.
 */
fun Int?.toColorInt(): Int = this ?: Color.TRANSPARENT
