/*
 * Lays out a ReplyOfCommentView's text b1 and voice view f0 inside container w through the view's
 * shared constraintSet, then hands that set and w to a. If hasVoice is true and voiceUrl is
 * non-empty, f0 sits to the right of the text when there is room, or below a one-line text when
 * there is not. Without voice, the text gets two lines and f0 is GONE. replyView, hasVoice and
 * voiceUrl must be set before run.
 */
package com.elralix.zedui.widget

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.elralix.zedui.R
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * - 按容器剩余宽度排列评论内容与语音条
 */
internal class ReplyOfCommentSetDataRunnable : Runnable {

    override fun run() {
        // b1 is pinned to the parent's start and top with margin 0 on every run; the side-by-side
        // branch later reconnects its top with a margin, and that replaces this one.
        replyView.constraintSet.connect(replyView.findViewById<TextView>(R.id.b1).id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        replyView.constraintSet.connect(replyView.findViewById<TextView>(R.id.b1).id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        replyView.constraintSet.j(replyView.findViewById<TextView>(R.id.b1).id, ConstraintSet.WRAP_CONTENT)
        replyView.constraintSet.g(replyView.findViewById<TextView>(R.id.b1).id, ConstraintSet.WRAP_CONTENT)

        if (hasVoice && !TextUtils.isEmpty(voiceUrl)) {
            replyView.findViewById<VoicePlayView>(R.id.f0).visibility = View.VISIBLE
            replyView.constraintSet.j(replyView.findViewById<VoicePlayView>(R.id.f0).id, LuxScreenUtil.b(121f))
            replyView.constraintSet.g(replyView.findViewById<VoicePlayView>(R.id.f0).id, LuxScreenUtil.b(24f))

            // 内容右侧放不下语音条时, 内容单行显示, 语音条换到下一行
            if (replyView.findViewById<ConstraintLayout>(R.id.w).width -
                    replyView.findViewById<TextView>(R.id.b1).width < LuxScreenUtil.b(141f)) {
                replyView.findViewById<TextView>(R.id.b1).maxLines = 1
                replyView.findViewById<TextView>(R.id.b1).ellipsize = TextUtils.TruncateAt.END

                replyView.constraintSet.connect(replyView.findViewById<VoicePlayView>(R.id.f0).id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                replyView.constraintSet.connect(replyView.findViewById<VoicePlayView>(R.id.f0).id, ConstraintSet.TOP, replyView.findViewById<TextView>(R.id.b1).id,
                        ConstraintSet.BOTTOM, LuxScreenUtil.b(5f))
                replyView.constraintSet.connect(replyView.findViewById<VoicePlayView>(R.id.f0).id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            } else {
                // maxLines and ellipsize are not set in this branch, so b1 keeps whatever an
                // earlier run on the same view left.
                replyView.constraintSet.connect(replyView.findViewById<TextView>(R.id.b1).id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, LuxScreenUtil.b(3f))
                replyView.constraintSet.connect(replyView.findViewById<VoicePlayView>(R.id.f0).id, ConstraintSet.START, replyView.findViewById<TextView>(R.id.b1).id, ConstraintSet.END, LuxScreenUtil.b(3f))
                replyView.constraintSet.connect(replyView.findViewById<VoicePlayView>(R.id.f0).id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
                replyView.constraintSet.connect(replyView.findViewById<VoicePlayView>(R.id.f0).id, ConstraintSet.BOTTOM, replyView.findViewById<TextView>(R.id.b1).id, ConstraintSet.BOTTOM)
            }
        } else {
            replyView.findViewById<TextView>(R.id.b1).maxLines = 2
            replyView.findViewById<TextView>(R.id.b1).ellipsize = TextUtils.TruncateAt.END
            replyView.findViewById<VoicePlayView>(R.id.f0).visibility = View.GONE
        }
        replyView.constraintSet.a(replyView.findViewById<ConstraintLayout>(R.id.w))

        // Repeats the GONE after a, so the no-voice case always ends with f0 hidden, whatever a
        // does to visibility.
        if (!hasVoice || TextUtils.isEmpty(voiceUrl)) {
            replyView.findViewById<VoicePlayView>(R.id.f0).visibility = View.GONE
        }
    }

    lateinit var replyView: ReplyOfCommentView

    var hasVoice = false

    var voiceUrl: String? = null

}
