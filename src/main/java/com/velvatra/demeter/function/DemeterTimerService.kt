/*
 * Runs a repeating upload timer on its own background thread. A single, lazily created instance
 * owns a HandlerThread whose Handler routes messages back to handleMessage. sendTick posts the
 * first message. Each tick then gives an upload to the pool executor and posts itself again after
 * the configured interval, so the loop keeps going once it has started.
 */
package com.velvatra.demeter.function

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.demeter.utils.DemeterConstant
import com.velvatra.demeter.utils.DemeterPoolExecutor

class DemeterTimerService : Handler.Callback {
    /**
     * Message code shared by sendTick and handleMessage to recognise a tick.
     */
    private val what = 101;
    private var handler: Handler? = null
    init {
        AppMethodBeat.i(22423)
        // Nothing here quits this thread, so its looper keeps serving ticks for the life of the
        // instance.
        val handlerThread = HandlerThread("DemeterTimerThread")
        handlerThread.start()

         val handler = Handler(handlerThread.looper, this)
         this.handler=handler
        AppMethodBeat.o(22423)
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first callers of instance share one object, and so one
         * thread.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(22190)
            val demeterTimerService = DemeterTimerService()
            AppMethodBeat.o(22190)
            demeterTimerService
        }

        val instance: DemeterTimerService
            get() {
                AppMethodBeat.i(22200)
                val demeterTimerService = lazyInstance.value
                AppMethodBeat.o(22200)
                return demeterTimerService
            }
    }



    /**
     * Each call starts its own self-repeating chain, so init calls it just once behind its
     * initialized check.
     */
    fun sendTick() {
      AppMethodBeat.i(22414)
      handler?.sendEmptyMessage(what)
        AppMethodBeat.o(22414)
    }

    override fun handleMessage(msg: Message): Boolean {
        AppMethodBeat.i(22419)
        if (handler != null) {
            msg?.run {
                if (this.what == this@DemeterTimerService.what) {
                    // upload in the background, then schedule the next tick
                    DemeterPoolExecutor.executor().execute {
                        AppMethodBeat.i(22404)
                        YppDemeterManager.upload()
                        AppMethodBeat.o(22404)
                    }
                    // Posting here keeps the loop alive, since nothing else schedules the next
                    // tick.
                    handler!!.sendEmptyMessageDelayed(this@DemeterTimerService.what, DemeterConstant.intervalMillis)
                }

            }
            AppMethodBeat.o(22419)
            return true
        }
        AppMethodBeat.o(22419)
        return true
    }
}
