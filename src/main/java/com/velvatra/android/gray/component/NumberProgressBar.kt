package com.velvatra.android.gray.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The update dialog's download progress: a horizontal bar out of 100.
 */
class NumberProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal)
