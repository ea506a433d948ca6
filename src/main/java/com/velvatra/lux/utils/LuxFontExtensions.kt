/*
 * Turns a LuxFonts value into a Typeface through LuxIconFont, loading a string value as an asset
 * font and an int value as a font resource, and applies it to a TextView.
 */
@file:JvmName("LuxFontsKt")

package com.velvatra.lux.utils

import android.graphics.Typeface
import android.widget.TextView

import com.velvatra.lux.widget.LuxIconFont

fun createTypeface(font: LuxFonts?):Typeface? {
    if (font != null) {
        return when (val value = font.valueOf()) {
            is String -> LuxIconFont.getAssetTypeface(value)
            is Int -> LuxIconFont.getResTypeface(value)
            else -> null
        }
    }
    return null
}

/**
 * Keeps the current typeface when none is created, and returns the receiver for chaining.
 */
fun <T : TextView> T.setTypeFace(font: LuxFonts?): T {
    val typeface = createTypeface(font)
    if (typeface != null) {
        setTypeface(typeface)
    }
    return this
}
