package com.ixrovio.live.liveroom.common.dialog

/**
 * Shows the room's managed dialogs one at a time: a dialog enqueued while another shows waits,
 * and each dismissal shows the waiting one of highest priority.
 */
object DialogManager {
    private val waiting = ArrayList<DialogRequest>()
    private var showing: DialogRequest? = null

    @JvmStatic
    fun enqueue(request: DialogRequest) {
        if (showing == null) {
            showing = request
            request.show()
        } else {
            val index = waiting.indexOfFirst { it.priority < request.priority }
            if (index < 0) waiting.add(request) else waiting.add(index, request)
        }
    }

    /** The shown dialog was dismissed: the next one waiting, if any, shows. */
    @JvmStatic
    fun dequeue() {
        showing = null
        if (waiting.isNotEmpty()) {
            enqueue(waiting.removeAt(0))
        }
    }

    /** The room closes: the dialogs still waiting are dropped and the shown one is closed. */
    @JvmStatic
    fun dismissDialogPang() {
        waiting.clear()
        val current = showing
        showing = null
        current?.dialog?.let { if (it.isAdded) it.dismissAllowingStateLoss() }
    }
}
