package com.ixrovio.lego.dialog

/**
 * A dialog waiting in DialogQueueManager: a higher priority shows first, and the tag names it for
 * removeDialog.
 */
class DialogProxy(val dialog: BaseQueueDialogFragment, val priority: Int, val tag: String)
