/*
 * Gives static entry points that turn a message, a string resource or an icon font into a call on
 * InnerLuxToast, with the duration fixed to Toast.LENGTH_SHORT or Toast.LENGTH_LONG. Plain, normal
 * and icon variants go to different InnerLuxToast methods. Resource ids become text through
 * getResString before the call, except in showShortResWithIcon, which passes the id on. @JvmStatic
 * and @JvmOverloads let Java call each method on the object and leave out defaulted arguments. The
 * loading methods return the Dialog, so the caller can dismiss it.
 */
package com.velvatra.lux.widget.toast

import android.app.Dialog
import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes

import com.velvatra.lux.R
import com.velvatra.lux.utils.getResString

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * @description: Toast
 */
@Suppress("NOTHING_TO_INLINE")
object LuxToast {

    @JvmStatic
    @JvmOverloads
    fun showLongWithIcon(message: CharSequence?,
                         @StringRes iconFont: Int = 0,
                         iconFontPath: String = "") {
        InnerLuxToast.showIconToast(message, iconFont, iconFontPath, 0, Toast.LENGTH_LONG)
    }

    /**
     * @param message Toast message content
     */
    @JvmStatic
    @JvmOverloads
    fun showLong(message: CharSequence?) {
        InnerLuxToast.showToast(message, Toast.LENGTH_LONG)
    }

    @JvmStatic
    @JvmOverloads
    fun showShortWithIcon(message: CharSequence?, @StringRes iconFont: Int = 0, iconFontPath: String = "") {
        InnerLuxToast.showIconToast(message, iconFont, iconFontPath, 0, Toast.LENGTH_SHORT)
    }

    /**
     * The inline body is copied into each caller, which the file-level NOTHING_TO_INLINE
     * suppression allows; an id of 0 names no resource, so nothing is shown.
     */
    @JvmStatic
    inline fun showShortResIfSet(@StringRes messageResId: Int) {
        if (messageResId != 0) {
            showShort(getResString(messageResId))
        }
    }

    /**
     * A short toast with the message of a string resource.
     */
    @JvmStatic
    fun showShortRes(@StringRes messageResId: Int) {
        // Unlike showShortResIfSet, this does not check the id for 0 before the lookup.
        showShort(getResString(messageResId))
    }

    /**
     * Toast，Duration [Toast.LENGTH_SHORT]
     *
     * @param message Toast message
     */
    @JvmStatic
    @JvmOverloads
    fun showShort(message: CharSequence? = getResString(R.string.lux_toast_default_message)) {
        InnerLuxToast.showToast(message, Toast.LENGTH_SHORT)
    }

    /**
     * Plain Toast，Duration [Toast.LENGTH_SHORT]
     *
     * @param message Toast Message
     */
    @JvmStatic
    @JvmOverloads
    fun showPlainShort(message: CharSequence? = getResString(R.string.lux_toast_plain_default_message)) {
        InnerLuxToast.showPlainToast(message, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    @JvmOverloads
    fun showShortResWithIcon(@StringRes messageResId: Int, @StringRes iconFont: Int = 0,
                             iconFontPath: String = "") {
        InnerLuxToast.showResIconToast(messageResId, iconFont, iconFontPath, 0, Toast.LENGTH_SHORT)
    }

    /**
     * Show Loading
     *
     * @param context Context
     * @return loading Dialog
     */
    @JvmStatic
    @JvmOverloads
    fun showLoadingWithMessage(context: Context, msg: CharSequence? = ""): Dialog {
        // With the default, msg is the empty string.
        return InnerLuxToast.getLoadingToast(context, msg, true)
    }


    /**
     * A short toast with the message alone.
     */
    @JvmStatic
    fun show(message: CharSequence?) {
        // Follows the same path as showShort, but the message is required.
        InnerLuxToast.showToast(message, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showShortWithoutIcon(message: CharSequence?) {
        // Follows the same path as showPlainShort, but the message is required.
        InnerLuxToast.showPlainToast(message, Toast.LENGTH_SHORT)
    }

    /**
     * A loading dialog with no message; the caller dismisses it.
     */
    @JvmStatic
    fun showLoading(context: Context): Dialog = showLoadingWithMessage(context)
}
