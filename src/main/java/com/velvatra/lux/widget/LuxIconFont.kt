package com.velvatra.lux.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.velvatra.lux.Lux
import com.velvatra.lux.utils.LuxFonts

/**
 * A text view that shows its text in the lux icon font (the asset of LuxFonts.LUX). Typefaces are
 * loaded once and kept by asset path or font resource id.
 */
class LuxIconFont @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /** Asset path of the font this view uses. */
    @JvmField
    val fontName: String = LuxFonts.LUX.valueOf() as String

    init {
        typeface = assetTypeface(context, fontName)
    }

    /** Shows the text in a font resource. */
    fun setFont(@FontRes fontRes: Int) {
        typeface = getResTypeface(fontRes)
    }

    /** Shows the text in an asset font, by its path under assets/. */
    fun setFont(path: String) {
        typeface = assetTypeface(context, path)
    }

    companion object {
        private val typefaces = HashMap<Any, Typeface?>()

        private fun assetTypeface(context: Context, path: String): Typeface? = synchronized(typefaces) {
            typefaces.getOrPut(path) { Typeface.createFromAsset(context.applicationContext.assets, path) }
        }

        /** The typeface of an asset font, by its path under assets/. */
        @JvmStatic
        fun getAssetTypeface(path: String): Typeface? = assetTypeface(Lux.getAppContext(), path)

        /** The typeface of a font resource. */
        @JvmStatic
        fun getResTypeface(@FontRes fontRes: Int): Typeface? = synchronized(typefaces) {
            typefaces.getOrPut(fontRes) { ResourcesCompat.getFont(Lux.getAppContext(), fontRes) }
        }
    }
}
