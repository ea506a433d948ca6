package com.elralix.verification.video

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The code the user reads aloud while recording, shown over the camera preview.
 */
class VideoVerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
