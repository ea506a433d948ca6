/*
 * Reports moment page views to the server one request at a time. recordBrowse pairs a moment id
 * with the count gathered through addBrowseCount and queues it. It starts sending only when
 * nothing is in flight. Each response, success or error, triggers sendNextRequest, which sends the
 * next queued request or clears the in-flight flag once the queue is empty.
 */
package com.ixrovio.basemoments.service

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.request.FunBrowseRequest
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

object MomentsBrowseManager {
    private var queue: BlockingQueue<FunBrowseRequest> = LinkedBlockingQueue()
    /**
     * Set when a request is sent and cleared only when sendNextRequest finds the queue empty, so
     * recordBrowse starts a new chain only after the previous one has drained.
     */
    private var requestInFlight: Boolean = false
    private var pendingBrowseCount: Int = 0
    /**
     * 记录浏览次数
     */
    fun recordBrowse(momentsId: String) {
        // When the dispatcher reports isSupported, the method returns without running its own
        // body.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(momentsId), this, false, 1887, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32425)
        // For example, addBrowseCount(2) then addBrowseCount(1) then recordBrowse("a") queues "a"
        // with count 3.
        val request = FunBrowseRequest(momentsId, pendingBrowseCount)
        queue.offer(request)
        if (!requestInFlight) {
            // When idle, the queue was empty before the offer, so this poll returns the request
            // just added.
            pollQueueBrowseCount(queue.poll())
        }
        // The reset comes after queuing because the request already holds the old count, so later
        // views start again from zero.
        pendingBrowseCount = 0
        AppMethodBeat.o(32425)
    }

    /**
     * 发送浏览次数
     */
    private fun pollQueueBrowseCount(request: FunBrowseRequest) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request), this, false, 1887, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32427)
        requestInFlight = true

        BaseMomentsApi.addPageView(request.momentsId, request.browseCount)
                .subscribe(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(result: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 1886, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(32421)
                        super.onSuccesses(result)
                        // Advancing on success and on error keeps one failed report from stalling
                        // the queue, and the failed request is not retried.
                        MomentsBrowseManager.sendNextRequest()
                        AppMethodBeat.o(32421)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1886, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(32423)
                        super.reportError(reason)
                        MomentsBrowseManager.sendNextRequest()
                        AppMethodBeat.o(32423)
                    }
                })
        AppMethodBeat.o(32427)
    }

    private fun sendNextRequest() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1887, 2).isSupported) {
            return
        }
        AppMethodBeat.i(32429)
        if (queue.isNotEmpty()) {
            pollQueueBrowseCount(queue.poll())
        } else {
            // Clearing the flag here lets the next recordBrowse call start sending again.
            requestInFlight = false
        }
        AppMethodBeat.o(32429)
    }

    /**
     * 累加待上报的浏览次数，随下一次上报一起发送
     */
    fun addBrowseCount(i: Int) {
        pendingBrowseCount += i
    }
}
