package com.ixrovio.lego.dialog

import android.content.DialogInterface
import android.view.ViewGroup
import com.mivomex.common.view.BaseDialogFragment

/**
 * A dialog that DialogQueueManager shows in turn: a base dialog whose layout, views, outside
 * touch and height the subclass gives; its dismissal lets the queue show the next one.
 */
abstract class BaseQueueDialogFragment : BaseDialogFragment() {

    open fun getLayoutId(): Int = 0

    override fun getLayoutResId(): Int = getLayoutId()

    open fun initView() {
    }

    override fun initViews() = initView()

    open fun cancelOnTouchOutside(): Boolean = true

    open fun canceledOnTouchOutside(): Boolean = cancelOnTouchOutside()

    override fun isCancelableOnTouchOutside(): Boolean = canceledOnTouchOutside()

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** A full-screen dialog takes the whole height whatever getDialogHeight gives. */
    open fun isFullScreen(): Boolean = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val params = window.attributes
            params.height = if (isFullScreen()) ViewGroup.LayoutParams.MATCH_PARENT else getDialogHeight()
            window.attributes = params
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        DialogQueueManager.getInstance().onDismissed(this)
    }
}
