/*
 * Small helpers for the verification screens: splitting the packed SMS failure message and parsing
 * its number, opening the soft keyboard after a delay, decoding a Base64 secret, reading the app
 * label and adding a back button to a toolbar. Each helper brackets its body with AppMethodBeat.i
 * and AppMethodBeat.o using the same id, and early returns call o before leaving.
 */
package com.elralix.verification

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.ResultReceiver
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import java.nio.charset.StandardCharsets

/**
 * 拆分字符串：取最后一个 '(' 之前、'(' 与 ')' 之间、'[' 与 ']' 之间的内容
 */
internal fun String?.splitNameParts(): List<String> {
    AppMethodBeat.i(37769)
    if (isNullOrBlank()) {
        AppMethodBeat.o(37769)
        return emptyList()
    }
    // Scanning from the end overwrites each index, so the leftmost bracket after the last '('
    // wins; an index stays 0 when its character is absent.
    var rb = 0
    var re = 0
    var nb = 0
    var ne = 0
    loop@ for (i in length - 1 downTo 0) {
        when (this[i]) {
            '(' -> {
                rb = i
                break@loop
            }
            ')' -> re = i
            '[' -> nb = i
            ']' -> ne = i
        }
    }
    val result = ArrayList<String>()
    // With no '(' rb stays 0, so the first part is empty; coerceAtLeast turns a missing closing
    // bracket into an empty part instead of a bad range. "abc(60)[138]" gives rb 3, re 6, nb 7, ne
    // 11, so the parts are "abc", "60" and "138".
    result.add(this.substring(0, rb))
    result.add(this.substring(rb + 1, re.coerceAtLeast(rb + 1)))
    result.add(this.substring(nb + 1, ne.coerceAtLeast(nb + 1)))
    AppMethodBeat.o(37769)
    return result
}

/**
 * String 转 Long
 */
internal fun String?.parseLongOrDefault(defValue: Long = 0): Long {
    AppMethodBeat.i(37771)
    if (isNullOrBlank()) {
        AppMethodBeat.o(37771)
        return defValue
    }
    // Non-numeric or out-of-range text, such as "12a" or 9223372036854775808, returns defValue
    // instead of throwing.
    return kotlin.runCatching {
        toLong()
    }.getOrDefault(defValue)
        .also {
            AppMethodBeat.o(37771)
        }
}

/**
 * 延迟弹出输入法
 *
 * @param activity Activity
 * @param view     View
 */
internal fun showKeyboardDelayed(activity: Activity?, view: View?) {
    AppMethodBeat.i(37775);
    if (activity == null || activity.isFinishing || view == null) {
        AppMethodBeat.o(37775);
        return
    }
    val runnable =
            Runnable {
                AppMethodBeat.i(37764);
                try {
                    // Checked when the runnable runs 500 ms later, because the activity can be
                    // destroyed in between.
                    if (ActivityUtils.isDestroyed(activity)) {
                        AppMethodBeat.o(37764);
                        return@Runnable
                    }
                    val im = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    view.requestFocus()

                    val classType = im::class.java
                    // Reflection calls showSoftInputUnchecked with flags 0 and no ResultReceiver;
                    // if the lookup or the call fails, the exception is printed and this call does
                    // not show the keyboard.
                    val method = classType.getMethod("showSoftInputUnchecked", Int::class.java, ResultReceiver::class.java)
                    method.isAccessible = true
                    method.invoke(im, 0, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppMethodBeat.o(37764);
            }

    view.postDelayed(runnable, 500)
    AppMethodBeat.o(37775);
}


/**
 * base64 解密校验码
 *
 * @param secret String?
 * @return String?
 */
fun decodeSecret(secret: String?): String? {
    AppMethodBeat.i(37777);
    if (secret.isNullOrBlank()) {
        AppMethodBeat.o(37777);
        return null
    }
    // Invalid Base64 makes decode throw, and decoded text shorter than 6 characters makes
    // substring throw.
    val decodeSecret = Base64.decode(secret, Base64.DEFAULT)
    val realNonce = String(decodeSecret, StandardCharsets.UTF_8)
    //去掉前 6 个字符
    AppMethodBeat.o(37777);
    return realNonce.substring(6)
}

/**
 * 拿到app名称
 *
 * @return String?
 */
fun Application.getAppName(): String? {
    AppMethodBeat.i(37776);
    val applicationInfo = this.applicationInfo
    var appName = getResString(applicationInfo.labelRes)
    AppMethodBeat.o(37776);
    return appName
}


/**
 * Returns the same toolbar so calls can be chained.
 */
internal fun LuxToolbar.addLeftBackButton(activity: Activity): LuxToolbar {
    AppMethodBeat.i(37782);
    val ivBack = ImageView(context)
    ivBack.setImageResource(R.drawable.verify_ic_back)
    val tbiBack = ToolbarItem(2, ivBack)
    tbiBack.setOnClickListener { activity.onBackPressed() }
    addLeftItem(tbiBack)
    AppMethodBeat.o(37782);
    return this
}
