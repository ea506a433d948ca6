/*
 * Reply-style ConstraintLayout that inflates layout k into itself on construction. It keeps its
 * ConstraintSet private, so outside code cannot reach it the way the runnable reaches
 * ReplyOfCommentView's.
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
class WantsReplyOfCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val constraintSet: ConstraintSet = ConstraintSet()

    init {
        View.inflate(context, R.layout.k, this)
    }

}
