package com.ixrovio.login.dialog

/**
 * What a [RemindDialog]'s buttons do once the dialog has closed: the left button runs [onClick],
 * the right one [onPositiveClick]; by default neither does more than close it.
 */
abstract class DialogViewClick {
    open fun onClick() {}

    open fun onPositiveClick() {}

    fun onLeftClick() = onClick()

    fun onRightClick() = onPositiveClick()
}
