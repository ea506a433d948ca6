/*
 * Rewrites link spans in a TextView's Spannable text so that only links to allowed hosts stay
 * clickable and coloured. Each URLSpan that has a URL is removed; if its host is in the set, a
 * ClickableSpan that opens the URL through ARouter and a ForegroundColorSpan are put back on the
 * same range with the same flags. The host set is built once, lazily, from the comma-separated
 * config value domainAllowList, with seven built-in hosts when that value is empty.
 */
package com.bx.im.utils

import android.text.Spannable
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.R
import com.velvatra.lux.utils.getColor

object SpanUtil {
    private val hostSet: HashSet<String> by lazy {
        val tmpSet = HashSet<String>()
        val allowList: String? = ConfigService.getInstance().getString("domainAllowList", "")
        if (allowList.isNullOrEmpty()) {
            tmpSet.add("site1.example")
            tmpSet.add("site2.example")
            tmpSet.add("site3.example")
            tmpSet.add("site4.example")
            tmpSet.add("site5.example")
            tmpSet.add("site6.example")
            tmpSet.add("site7.example")
        } else {
            // Entries are kept exactly as split, so "a.example, b.example" stores " b.example"
            // with a leading space.
            tmpSet.addAll(allowList.split(","))
        }
        tmpSet
    }

    @JvmStatic
    fun setUrlSpanColor(textView: TextView?) {
        colorUrlSpans(textView, getColor(R.color.link_text))
    }

    @JvmStatic
    fun colorUrlSpans(textView: TextView?, urlColor: Int) {
        val spanText = textView?.text
        if (spanText is Spannable) {
            val urlSpans = spanText.getSpans(0, spanText.length, URLSpan::class.java)
            if (urlSpans?.isNotEmpty() == true) {
                for (urlSpan in urlSpans) {
                    if (!TextUtils.isEmpty(urlSpan.url)) {
                        val start = spanText.getSpanStart(urlSpan)
                        val end = spanText.getSpanEnd(urlSpan)
                        val flag = spanText.getSpanFlags(urlSpan)
                        // Removed before the host check, so a link to a host outside the set is
                        // left as plain, uncoloured text.
                        spanText.removeSpan(urlSpan)
                        val host = HostUtils.getHost(urlSpan.url, 1)
                        if (!TextUtils.isEmpty(host) && hostSet.contains(host)) {
                            spanText.setSpan(object : ClickableSpan() {
                                override fun onClick(v: View) {
                                    ARouter.getInstance().build(urlSpan.url).navigation()
                                }
                            }, start, end, flag)
                            spanText.setSpan(ForegroundColorSpan(urlColor), start, end, flag)
                        }
                    }
                }
                // Runs only when the text held URL spans; clearing the mask stops later setText
                // calls on this view from adding links again.
                textView?.autoLinkMask = 0
            }
        }
    }
}
