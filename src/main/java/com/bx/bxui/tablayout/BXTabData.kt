/*
 * Holds the data for one tab: its fragment, title, show type, icon strings, ratio text, badge, id
 * and light or dark mode. The two ratios are stored as text and parsed into floats only when asked
 * for, with -1 as the fallback. The show-type checks for "2" and "3" build on those parsed values.
 * Equality and hashing cover every constructor property.
 */
package com.bx.bxui.tablayout

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * The two JvmName annotations rename the String ratio getters to get...RatioText. Without them
 * they would clash on the JVM with the Float-returning getSelectedIconRatio() and
 * getUnSelectedIconRatio() below. JvmOverloads gives Java callers overloads that leave out the
 * trailing defaulted parameters.
 */
class BXTabData @JvmOverloads constructor(
    val fragment: Fragment?,
    val title: String?,
    val showType: String?,
    val selectedIcon: String?,
    val unSelectedIcon: String?,
    @get:JvmName("getSelectedIconRatioText") val selectedIconRatio: String?,
    @get:JvmName("getUnSelectedIconRatioText") val unSelectedIconRatio: String?,
    val badge: String?,
    val fragmentId: Long? = null,
    val unSelectedDarkIcon: String? = null, // 深色模式下的未选中状态
    val unSelectedLightIcon: String? = null, // 浅色模式下的未选中状态
    val mode: String? = null  // light or dark
) {
    /**
     * Null gives -1, and text that fails to parse (for example "abc") is caught and also gives -1.
     * "1.5" gives 1.5f. Callers treat any value of 0 or less as missing.
     */
    fun getSelectedIconRatio(): Float {
        AppMethodBeat.i(36852);
        try {
            var ratio: Float = if (this.selectedIconRatio != null) this.selectedIconRatio.toFloat() else -1.0F
            return ratio
        } catch (e: Throwable) {
            return -1.0F
        } finally {
            AppMethodBeat.o(36852)
        }
    }

    /**
     * Same parsing rules as getSelectedIconRatio, applied to the unselected ratio text.
     */
    fun getUnSelectedIconRatio(): Float {
        AppMethodBeat.i(36853);

        try {
            var ratio: Float = if (this.unSelectedIconRatio != null) this.unSelectedIconRatio.toFloat() else -1.0F
            return ratio;
        } catch (e: Throwable) {
            return -1.0F
        } finally {
            AppMethodBeat.o(36853)
        }
    }

    /**
     * Divides unselected by selected: for example 3 / 1.5 = 2.0. A -1 fallback on one side makes
     * the result negative (3 / -1 = -3). A selected ratio of 0 gives Infinity, or NaN when both
     * ratios are 0.
     */
    fun getIconRatioScale(): Float {
        AppMethodBeat.i(36854)
        val scale: Float = this.getUnSelectedIconRatio() / this.getSelectedIconRatio()
        AppMethodBeat.o(36854)
        return scale
    }

    /**
     * The match is exact and case-sensitive, so null or "Dark" gives false. This method and
     * isLightMode can both be false but never both true.
     */
    fun isDarkMode(): Boolean {
        AppMethodBeat.i(36855)
        val isDark: Boolean =  "dark" == this.mode
        AppMethodBeat.o(36855)
        return isDark
    }

    fun isLightMode(): Boolean {
        AppMethodBeat.i(36856)
        val isLight: Boolean =  "light" == this.mode
        AppMethodBeat.o(36856)
        return isLight
    }

    /**
     * Type "2" passes only when both icon strings are non-empty and both ratios parse to values
     * above 0. A ratio of "0", a null ratio or unparseable text all fail the check.
     */
    fun hasValidType2Icons(): Boolean {
        AppMethodBeat.i(36850)
        val isValid: Boolean ="2" == this.showType && !TextUtils.isEmpty(this.selectedIcon) && !TextUtils.isEmpty(this.unSelectedIcon) && this.getSelectedIconRatio() > 0.0F && this.getUnSelectedIconRatio() > 0.0F
        AppMethodBeat.o(36850)
        return isValid
    }

    /**
     * Type "3" needs the dark and light unselected icons plus a non-empty mode in place of
     * unSelectedIcon, which this check does not look at.
     */
    fun hasValidType3Icons(): Boolean {
        AppMethodBeat.i(36851)
        val isValid: Boolean =  "3" == this.showType && !TextUtils.isEmpty(this.selectedIcon) && !TextUtils.isEmpty(this.unSelectedDarkIcon) && !TextUtils.isEmpty(this.unSelectedLightIcon) && !TextUtils.isEmpty(this.mode) && this.getSelectedIconRatio() > 0.0F && this.getUnSelectedIconRatio() > 0.0F
        AppMethodBeat.o(36851)
        return isValid
    }

    override fun toString(): String {
        AppMethodBeat.i(36860)
        val text = "BXTabData(fragment=${this.fragment}, title=${this.title}, showType=${this.showType}, selectedIcon=${this.selectedIcon}, unSelectedIcon=${this.unSelectedIcon}, selectedIconRatio=${this.selectedIconRatio}, unSelectedIconRatio=${this.unSelectedIconRatio}, badge=${this.badge}, fragmentId=${this.fragmentId}, unSelectedDarkIcon=${this.unSelectedDarkIcon}, unSelectedLightIcon=${this.unSelectedLightIcon}, mode=${this.mode})"
        AppMethodBeat.o(36860)
        return text
    }

    /**
     * Folds the properties in constructor order with multiplier 31, and a null adds 0. Ratios hash
     * by their text, as equals compares them, so "1" and "1.0" count as different even though both
     * parse to 1.0f.
     */
    override fun hashCode(): Int {
        AppMethodBeat.i(36861)
        var result: Int = if (this.fragment != null) this.fragment.hashCode() else 0
        result = (result * 31 + if (this.title != null) this.title.hashCode() else 0) * 31 + if (this.showType != null) this.showType.hashCode() else 0
        result = result * 31 + if (this.selectedIcon != null) this.selectedIcon.hashCode() else 0
        result = result * 31 + if (this.unSelectedIcon != null) this.unSelectedIcon.hashCode() else 0
        result = result * 31 + if (this.selectedIconRatio != null) this.selectedIconRatio.hashCode() else 0
        result = result * 31 + if (this.unSelectedIconRatio != null) this.unSelectedIconRatio.hashCode() else 0
        result = result * 31 + if (this.badge != null) this.badge.hashCode() else 0
        result = result * 31 + if (this.fragmentId != null) this.fragmentId.hashCode() else 0
        result = result * 31 + if (this.unSelectedDarkIcon != null) this.unSelectedDarkIcon.hashCode() else 0
        result = result * 31 + if (this.unSelectedLightIcon != null) this.unSelectedLightIcon.hashCode() else 0
        result = result * 31 + if (this.mode != null) this.mode.hashCode() else 0
        AppMethodBeat.o(36861)
        return result
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(36862)
        val isEqual: Boolean
        if (this !== other) {
            isEqual = other is BXTabData
                    && this.fragment == other.fragment && this.title == other.title && this.showType == other.showType && this.selectedIcon == other.selectedIcon && this.unSelectedIcon == other.unSelectedIcon
                    && this.selectedIconRatio == other.selectedIconRatio && this.unSelectedIconRatio == other.unSelectedIconRatio && this.badge == other.badge && this.fragmentId == other.fragmentId
                    && this.unSelectedDarkIcon == other.unSelectedDarkIcon && this.unSelectedLightIcon == other.unSelectedLightIcon
                    && this.mode == other.mode
        } else {
            isEqual = true
        }
        AppMethodBeat.o(36862)
        return isEqual
    }
}
