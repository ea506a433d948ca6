/*
 * Builds styled text that puts a fixed label before a group introduction, colouring the label and
 * the body differently, and returns null for null or blank input.
 */
@file:JvmName("GroupSettingInfoKt")

package com.bx.im.repository.model

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

/**
 * Desc:Kotlin扩展
 */
fun getGroupIntroductionSpan(groupIntroduction: String?): Spannable? {
    return groupIntroduction?.let {
        // Blank input such as "  " yields null, but non-blank text is appended untrimmed.
        if (it.trim().isNotEmpty()) {
            val nameSpan1 = ForegroundColorSpan(Color.parseColor("#111111"))
            val nameSpan2 = ForegroundColorSpan(Color.parseColor("#666666"))
            SpannableStringBuilder("群介绍：").append(groupIntroduction).apply {
                // Indices 0 to 4 cover exactly the four label characters, and the second span runs
                // from 4 to the end of the text.
                setSpan(nameSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(nameSpan2, 4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            null
        }
    }
}
