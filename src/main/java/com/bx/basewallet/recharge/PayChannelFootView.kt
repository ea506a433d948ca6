/*
 * Footer toggle under a pay-channel list that shows an expanded or collapsed label and arrow, and
 * stays hidden while its state is UNKNOWN. setState stores the state and updates the visuals. A
 * tap re-applies the current state and reports it to clickListener, so the host decides the next
 * state and calls setState itself.
 */
package com.bx.basewallet.recharge

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.basewallet.R
import com.velvatra.lux.utils.resString
import com.velvatra.lux.utils.setVisibleFlag

class PayChannelFootView(context: Context) : LinearLayout(context, null, 0) {
    var currentState = UNKNOWN

    interface OnClickListener {
        fun onStateSelected(selected: Int)
    }

    var clickListener: OnClickListener? = null

    init {
        currentState = UNKNOWN
        gravity = Gravity.CENTER
        orientation = LinearLayout.HORIZONTAL
        View.inflate(context, R.layout.wallet_view_pay_channel_foot, this)

        // Taps do nothing while the state is UNKNOWN.
        findViewById<LinearLayout>(R.id.lLFootRoot)?.setOnClickListener {
            if (currentState == UNKNOWN) {
                return@setOnClickListener
            }
            // The state is re-applied, not flipped, so the listener gets the unchanged value, for
            // example EXPANDED is reported as 0.
            setState(currentState)
            clickListener?.onStateSelected(currentState)
        }

        // The footer starts hidden until the host sets EXPANDED or COLLAPSED.
        setState(UNKNOWN)
    }

    fun setState(state: Int) {
        currentState = state
        if (state == EXPANDED) {
            findViewById<TextView>(R.id.tVFootText)?.text = resString(R.string.wallet_foot_expanded)
            findViewById<ImageView>(R.id.iVFootArrow)?.setImageResource(R.drawable.wallet_ic_foot_expanded)
            setVisibleFlag(true)
        } else if (state == COLLAPSED) {
            findViewById<TextView>(R.id.tVFootText)?.text = resString(R.string.wallet_foot_collapsed)
            findViewById<ImageView>(R.id.iVFootArrow)?.setImageResource(R.drawable.wallet_ic_foot_collapsed)
            setVisibleFlag(true)
        } else {
            // Any other value, including UNKNOWN, hides the view but is still stored as
            // currentState.
            setVisibleFlag(false)
        }
    }

    companion object {
        const val UNKNOWN = -1
        const val EXPANDED = 0
        const val COLLAPSED = 1
    }
}
