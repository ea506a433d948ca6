/*
 * Reply-style ConstraintLayout that inflates layout i into itself, so b1, f0 and w can be found
 * with findViewById on this view.
 */
package com.elralix.zedui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.elralix.zedui.R

/**
 * - 通用评论(回复)样式
 */
class ReplyOfCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Public and empty at first; ReplyOfCommentSetDataRunnable fills it.
     */
    val constraintSet: ConstraintSet = ConstraintSet()

    init {
        View.inflate(context, R.layout.i, this)
    }

}
