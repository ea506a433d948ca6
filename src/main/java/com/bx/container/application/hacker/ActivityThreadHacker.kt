/*
 * Uses reflection to find the process's ActivityThread, read its mH handler, and replace that
 * handler's mCallback with a HackCallback. The HackCallback wraps the previous callback and the
 * handler itself. Each main-thread message then goes through tryDispatch, which runs the previous
 * callback or the handler's own handleMessage. If that throws and the exception's stack text
 * contains an ignoredErrors entry, the exception is swallowed; otherwise it is rethrown. Messages
 * are intercepted only after hack has run, and reflection failures are caught and reported.
 */
package com.bx.container.application.hacker

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.crashcatch.anr.ReadFileUtil
import com.velvatra.util.log.LogUtil
import java.util.SortedMap
import java.util.TreeMap

/**
 * desc:替换 ActivityThread 中 mH 的 Callback，吞掉部分已知的系统异常
 */
object ActivityThreadHacker {
    /**
     * Each entry is matched as a plain substring against the stack-trace string of a thrown
     * exception. A name or message appearing anywhere in that text counts as a match.
     */
    val ignoredErrors = arrayOf(
        "DeadSystemException",
        "RemoteException",
        "RemoteServiceException",
        "reportSizeConfigurations: ActivityRecord not found",
        "Activity top position already set to onTop",
        "Could not read input channel file descriptors from parcel"
    )
    /**
     * A single instance lives for the process. hackActivityThread stores the handler and previous
     * callback into it before installing it.
     */
    private val callback = HackCallback()

    fun hack() {
        AppMethodBeat.i(25520)
        hackActivityThread()
        AppMethodBeat.o(25520)
    }

    @SuppressLint("PrivateApi")
    fun hackActivityThread() {
        AppMethodBeat.i(25523)
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")

            val field =
                activityThreadClass.getDeclaredField("sCurrentActivityThread")
            field.isAccessible = true
            // sCurrentActivityThread is a static field, so the object argument passed to get is
            // ignored.
            val currentActivityThread = field.get(activityThreadClass)

            val mH = activityThreadClass.getDeclaredField("mH")
            mH.isAccessible = true
            val mh = mH.get(currentActivityThread)
            // mCallback is declared on android.os.Handler, so it is looked up on the superclass of
            // mH's runtime class. This only finds it when mH's class extends Handler directly.
            val fclass = mh.javaClass.superclass
            val callbackField = fclass?.getDeclaredField("mCallback")
            callbackField?.isAccessible = true
            // Captured before the swap so HackCallback can still pass messages to whatever
            // callback was there. It may be null.
            val originalCallback = callbackField?.get(mh) as? Handler.Callback
            callback.setHandler(mh as? Handler)
            callback.setCallback(originalCallback)
            // Installed only after the handler and previous callback are stored, so the first
            // message routed here already has somewhere to go.
            callbackField?.set(mh, callback)
            LogUtil.log("ActivityThreadHacker", "hack success")
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
            // A missing class, a missing field or an access failure lands here and is reported
            // instead of crashing startup.
            Soraka.error("ActivityThreadHacker", "realHack", "hack Failed")
        }
        AppMethodBeat.o(25523)
    }


    class HackCallback : Handler.Callback {
        private val callbacks: SortedMap<Int, DefaultCallback> = TreeMap<Int, DefaultCallback>()

        private var originalCallback: Handler.Callback? = null

        private var originalHandler: Handler? = null

        /**
         * Follows Handler.dispatchMessage: if the previous callback claims the message, dispatch
         * stops. Otherwise the handler's own handleMessage runs. Returns false only when that
         * callback declined and no handler was stored.
         */
        fun dispatchToOriginal(msg: Message): Boolean {
            AppMethodBeat.i(25508)
            if (originalCallback != null && (originalCallback as Handler.Callback).handleMessage(
                    msg
                )
            ) {
                AppMethodBeat.o(25508)
                return true
            }

            if (originalHandler == null) {
                AppMethodBeat.o(25508)
                return false
            }
            // Returning true after running handleMessage here stops Handler.dispatchMessage from
            // running handleMessage a second time.
            originalHandler?.handleMessage(msg)
            AppMethodBeat.o(25508)
            return true
        }


        fun setCallback(callback: Handler.Callback?) {
            originalCallback = callback
        }

        /**
         * A null handler, meaning mH was not a Handler, is reported but still stored.
         */
        fun setHandler(handler: Handler?) {
            AppMethodBeat.i(25504)
            originalHandler = handler
            if (handler == null) {
                Soraka.error("ActivityThreadHacker", "hackMH", "mH is null")
            }
            AppMethodBeat.o(25504)
        }


        /**
         * Exceptions from the original dispatch are reported with their full stack text. They are
         * swallowed when that text contains an ignoredErrors entry, for example a trace mentioning
         * DeadSystemException.
         */
        fun tryDispatch(msg: Message): Boolean {
            AppMethodBeat.i(25506)
            try {
                this.dispatchToOriginal(msg)
            } catch (e: Throwable) {
                val exceptionText = ReadFileUtil.getStackTraceString(e)
                Soraka.error(
                    "ActivityThreadHacker",
                    "tryDispatchMessage",
                    "Error: " + e.cause.toString(),
                    exceptionText
                )
                for (ignoredError in ignoredErrors) {
                    if (exceptionText.contains(ignoredError)) {
                        AppMethodBeat.o(25506)
                        return true
                    }
                }
                AppMethodBeat.o(25506)
                // Rethrown after reporting, so an unmatched exception propagates out of the looper
                // exactly as it would without this callback.
                throw e
            }
            AppMethodBeat.o(25506)
            return true
        }


        /**
         * Entries in callbacks are tried in ascending key order, and the first one that returns
         * true ends dispatch. If none does, the message goes through tryDispatch.
         */
        override fun handleMessage(msg: Message): Boolean {
            AppMethodBeat.i(25505)
            for (entry in callbacks.entries) {
                if (entry.value.handleMessage(msg)) {
                    AppMethodBeat.o(25505)
                    return true
                }
            }
            val handled = tryDispatch(msg)
            AppMethodBeat.o(25505)
            return handled
        }


        /**
         * Base for extra hooks. handleMessage always calls preHandle and then returns
         * consumeMessage, which is false unless overridden, so by default the message continues to
         * the original dispatch.
         */
        open class DefaultCallback : Handler.Callback {
            open fun preHandle(msg: Message) {
                AppMethodBeat.i(25498)
                AppMethodBeat.o(25498)
            }

            open fun consumeMessage(): Boolean {
                return false
            }

            override fun handleMessage(msg: Message): Boolean {
                AppMethodBeat.i(25496)
                preHandle(msg)
                val consumed = consumeMessage()
                AppMethodBeat.o(25496)
                return consumed
            }
        }
    }
}
