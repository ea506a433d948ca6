/*
 * Callbacks from TitleView for taps on its status area and follow button.
 */
package com.bx.im.view

import com.bx.baseim.userstate.ImUserStateEnum

interface TitleViewClickListener {

    fun onStatusClick(status: ImUserStateEnum)
    fun onFollowClick()
}
