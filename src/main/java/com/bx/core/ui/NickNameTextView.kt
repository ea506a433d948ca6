package com.bx.core.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A user's nickname in a list row: a text view that the rows fill with the name and colour by the
 * user's membership level.
 */
class NickNameTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
