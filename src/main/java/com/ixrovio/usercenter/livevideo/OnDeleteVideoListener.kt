package com.ixrovio.usercenter.livevideo

/**
 * What [VideoDeletePopup] tells its owner: the delete button was tapped, or the popup closed.
 */
interface OnDeleteVideoListener {
    fun onDelete()

    fun onDismiss()
}
