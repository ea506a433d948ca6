/*
 * Callback fired when a tapped span in a message refers to a user.
 */
package com.bx.im.group.viewholder

import android.view.View

interface ATMsgClickListener {
    fun onAtClick(view: View, uid: String?)
}
