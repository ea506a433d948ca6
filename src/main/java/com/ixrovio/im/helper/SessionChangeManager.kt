/*
 * Fans out recent-contact updates from the IM contact manager to a list of callbacks. Adding a
 * listener stores it and sets a callback on the contact manager that forwards each RecentContact
 * to every stored listener. Removing a listener only drops it from the list. clearSessionListeners
 * detaches from the contact manager and empties the list.
 */
package com.ixrovio.im.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMService
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.RequestCallback
import java.util.LinkedList

object SessionChangeManager {
    /**
     * The list has no synchronisation, and changing it while the forwarding loop iterates it
     * raises ConcurrentModificationException.
     */
    val sessionListeners: LinkedList<RequestCallback<RecentContact>> = LinkedList()

    /**
     * 添加会话监听
     */
    fun addSessionListener(callback: RequestCallback<RecentContact>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(callback), this, false, 1487, 0).isSupported) return
        AppMethodBeat.i(45771)
        sessionListeners.add(callback)
        // setRecentContactCallback is called again on every add. Each callback reads this shared
        // list, so listeners added earlier still receive updates.
        registerRecentListener()
        AppMethodBeat.o(45771)
    }

    /**
     * 移除会话监听
     */
    fun removeSessionListener(callback: RequestCallback<RecentContact>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(callback), this, false, 1487, 1).isSupported) return
        AppMethodBeat.i(45772)
        sessionListeners.remove(callback)
        AppMethodBeat.o(45772)
    }

    /**
     * 注册新消息
     */
    private fun registerRecentListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1487, 2).isSupported) return
        AppMethodBeat.i(45773)
        IMService.getInstance().getContactManager().setRecentContactCallback(object : SimpleRequestCallback<RecentContact>() {
            override fun onSuccess(recentContact: RecentContact?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(recentContact), this, false, 1486, 0).isSupported) return
                AppMethodBeat.i(45766)
                // Listeners are called in the order they were added.
                super.onSuccess(recentContact)
                sessionListeners.forEach {
                    it.onSuccess(recentContact)
                }
                AppMethodBeat.o(45766)
            }
        })
        AppMethodBeat.o(45773)
    }

    /**
     * 清理新消息监听
     */
    fun clearSessionListeners() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1487, 3).isSupported) return
        AppMethodBeat.i(45774)
        // Passing null detaches from the contact manager before the list is emptied, and a later
        // addSessionListener sets a callback again.
        IMService.getInstance().getContactManager().setRecentContactCallback(null)
        sessionListeners.clear()
        AppMethodBeat.o(45774)
    }
}
