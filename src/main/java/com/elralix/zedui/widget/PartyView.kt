/*
 * Party banner that routes each click by remainingTime. While time remains it opens the enroll
 * scheme through ARouter, or shows a centered wait toast when no enroll scheme is set. Otherwise
 * it opens the waiting scheme and passes the enroll, manual and host schemes as extras. The banner
 * callback runs before any navigation. A change in page visibility either fires the timer callback
 * or hides the start group.
 */
package com.elralix.zedui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.ui.toast.ToastCompat
import com.elralix.zedui.R
import com.velvatra.lux.utils.setVisibleFlag

class PartyView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var partyManualScheme: String? = null
    var excellentHostScheme: String? = null
    private var waitingScheme: String? = null
    var mEnrollScheme: String? = null
    private var bannerClickListener: ((enrolling: Boolean) -> Unit)? = null
    private var timerListener: (() -> Unit)? = null
    private var remainingTime: Long = 0

    private var pageVisible = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnClickListener {
            // The callback gets true when remainingTime is above zero, and it runs whether or not
            // any navigation follows.
            bannerClickListener?.invoke(remainingTime > 0)
            if (remainingTime > 0) {
                if (!mEnrollScheme.isNullOrEmpty() && mEnrollScheme!!.isNotEmpty()) {
                    ARouter.getInstance().build(mEnrollScheme).navigation()
                } else {
                    ToastCompat.makeText(context, "派对马上开启啦～耐心等待喔", 0).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
            } else {
                if (!waitingScheme.isNullOrEmpty() && waitingScheme!!.isNotEmpty()) {
                    ARouter.getInstance().build(waitingScheme)
                        .withString("signUpUrl", mEnrollScheme ?: "")
                        .withString("partyManualScheme", partyManualScheme)
                        .withString("excellentHostScheme", excellentHostScheme)
                        .navigation()
                }
            }
        }
    }

    fun setOnBannerClickListener(listener: (enrolling: Boolean) -> Unit) {
        bannerClickListener = listener
    }

    fun setPageVisible(visible: Boolean) {
        // Only a real change goes on. Since pageVisible starts true, a first setPageVisible(true)
        // does nothing.
        if (pageVisible == visible) {
            return
        }
        pageVisible = visible

        // With no time left, the timer listener fires on every change, whether the page is shown
        // or hidden.
        if (remainingTime <= 0) {
            timerListener?.invoke()
        } else {
            hideStartGroup()
        }
    }

    private fun hideStartGroup() {
        // The group is looked up by id on each call.
        val startGroup: Group = findViewById(R.id.groupStart)
        startGroup.setVisibleFlag(false)
    }

    fun setTimerListener(listener: () -> Unit) {
        timerListener = listener
    }
}
