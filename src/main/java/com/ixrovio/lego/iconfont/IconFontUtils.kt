package com.ixrovio.lego.iconfont

import android.graphics.Typeface
import android.widget.TextView
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toolbar.LuxToolbar

/**
 * Draws icons as text: gives a TextView the app's icon font (assets/fonts/iconfont.ttf, read once),
 * and sets the icon's code (a string resource or its text). A font that fails to load leaves the
 * view's typeface as it is.
 */
object IconFontUtils {

    private val iconTypeface: Typeface? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        try {
            Typeface.createFromAsset(EnvironmentService.getInstance().context.assets, "fonts/iconfont.ttf")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun applyIconFont(textView: TextView?) {
        val typeface = iconTypeface ?: return
        textView?.typeface = typeface
    }

    /** The font, and the icon whose code is the string resource [iconRes]. */
    @JvmStatic
    fun applyIconFont(textView: TextView?, iconRes: Int) {
        textView ?: return
        applyIconFont(textView, textView.context.getString(iconRes))
    }

    @JvmStatic
    fun applyIconFont(textView: TextView?, icon: String?) {
        applyIconFont(textView)
        textView?.text = icon
    }

    @JvmStatic
    fun setIconFont(textView: TextView?) = applyIconFont(textView)

    @JvmStatic
    fun setIcon(textView: TextView?) = applyIconFont(textView)

    @JvmStatic
    fun setIcon(textView: TextView?, iconRes: Int) = applyIconFont(textView, iconRes)

    @JvmStatic
    fun setIconText(textView: TextView?, iconRes: Int) = applyIconFont(textView, iconRes)

    /** Draws the toolbar's items (their icon codes) in the icon font. */
    @JvmStatic
    fun setToolbarIconFont(toolbar: LuxToolbar?) {
        toolbar?.setFont(iconTypeface ?: return)
    }
}
