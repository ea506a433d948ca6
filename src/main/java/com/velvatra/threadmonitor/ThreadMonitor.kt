/*
 * Reports thread and thread-pool statistics from the poly helpers and, when debugging in the main
 * process, starts a repeating dump of them. setDebug stores both flags in MonitorDebugUtil and,
 * only when both are true, starts a dedicated HandlerThread whose handler drives printDfs. The
 * compute methods come in pairs: one form logs each result through MonitorDebugUtil.v, and the
 * other passes the caller's callback on unchanged. Every method first consults PatchDispatcher and
 * skips its body when the call is reported as supported.
 */
package com.velvatra.threadmonitor

import android.os.Handler
import android.os.HandlerThread
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.poly.ThreadAllPoly
import com.velvatra.threadmonitor.poly.ThreadPoolRemainPoly
import com.velvatra.threadmonitor.poly.ThreadSizePoly
import com.velvatra.threadmonitor.util.MonitorDebugUtil

object ThreadMonitor {

    fun setDebug(isDebug: Boolean, isMainProcess: Boolean){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isDebug, isMainProcess), this, false, 11607, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44716)
        // Both flags are stored before the check, so MonitorDebugUtil sees them even when no dump
        // loop is started.
        MonitorDebugUtil.IS_DEBUG = isDebug
        MonitorDebugUtil.IS_MAIN_PROCESS = isMainProcess

        if (isDebug && isMainProcess) { //子进程不打印
            // Each further call with both flags true starts another thread and another dump loop.
            val handlerThread = HandlerThread("ThreadMonitor")
            handlerThread.start()

            printDfs(Handler(handlerThread.looper))
        }
        AppMethodBeat.o(44716)
    }

    /**
     * Logs the summary at once and then reposts itself on the same handler every 2000 ms. The
     * first pass runs on the caller's thread, and every later pass runs on the HandlerThread.
     */
    private fun printDfs(handler:Handler){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(handler), this, false, 11607, 1).isSupported) {
            return
        }
        AppMethodBeat.i(44718)
        MonitorDebugUtil.e(getPolyInfoSimple())
        handler.postDelayed({
            // When the posted block's own dispatcher check reports supported, nothing is reposted
            // and the loop ends.
            if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 11606, 0).isSupported) {
                return@postDelayed
            }
            AppMethodBeat.i(44714)
            printDfs(handler)
            AppMethodBeat.o(44714)
        }, 2000)
        AppMethodBeat.o(44718)
    }

    fun getAllThreadSize():Int{
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 11607, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(44719)
        val count = ThreadSizePoly.getAllThreadSize()
        AppMethodBeat.o(44719)
        return count
    }

    fun getPolyInfoSimple(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 11607, 3)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(44721)
        val polyInfoSimple = ThreadSizePoly.getPolyInfoSimple()
        AppMethodBeat.o(44721)
        return polyInfoSimple
    }

    /**
     * The offset is passed on unchanged, including null, to ThreadPoolRemainPoly.
     */
    fun computePoolRemain(offset: Int?){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(offset), this, false, 11607, 4).isSupported) {
            return
        }
        AppMethodBeat.i(44723)
        // The tag is ignored, and only the content is logged at verbose level.
        ThreadPoolRemainPoly.computePoolRemain(offset, {polyTag, polyContent ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(polyTag, polyContent), this, false, 11605, 0).isSupported) {
                return@computePoolRemain
            }
            AppMethodBeat.i(44708)
            MonitorDebugUtil.v(polyContent)
            AppMethodBeat.o(44708)
        })
        AppMethodBeat.o(44723)
    }

    /**
     * Works like the single-argument form, but the caller decides what happens with each tag and
     * content pair.
     */
    fun computePoolRemain(offset: Int?, polyCallback: (polyTag:String, polyContent:String)->Unit){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(offset, polyCallback), this, false, 11607, 5).isSupported) {
            return
        }
        AppMethodBeat.i(44725)
        ThreadPoolRemainPoly.computePoolRemain(offset, polyCallback)
        AppMethodBeat.o(44725)
    }

    fun computeAllThread(){
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 11607, 6).isSupported) {
            return
        }
        AppMethodBeat.i(44727)
        // As with the pool variant, only polyContent reaches the verbose log.
        ThreadAllPoly.computeAllThread({polyTag, polyContent ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(polyTag, polyContent), this, false, 11604, 0).isSupported) {
                return@computeAllThread
            }
            AppMethodBeat.i(44696)
            MonitorDebugUtil.v(polyContent)
            AppMethodBeat.o(44696)
        })
        AppMethodBeat.o(44727)
    }

    fun computeAllThread(polyCallback: (polyTag:String, polyContent:String)->Unit){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(polyCallback), this, false, 11607, 7).isSupported) {
            return
        }
        AppMethodBeat.i(44729)
        ThreadAllPoly.computeAllThread(polyCallback)
        AppMethodBeat.o(44729)
    }
}
