/*
 * Reports an attribution stp value taken from a launch link or from the clipboard. getInstance
 * hands out one lazily built instance. init registers lifecycle callbacks in which only
 * onActivityStarted has work of its own: it defers a check of MainActivity starts. The check reads
 * stp first from the intent's data URI and, failing that, from the first clipboard item. A
 * non-blank value goes to uploadStp, which calls LiveApi.getIdentifierInfo. Once a value is found,
 * the clipboard is replaced with an empty clip, and a link's value also clears the intent data, so
 * later starts do not report it again.
 */
package com.ixrovio.utils

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.main.MainActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

class AttributionManager {
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance share one created instance.
         */
        private val instanceLazy: Lazy<AttributionManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, object : () -> AttributionManager {
            override fun invoke(): AttributionManager {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 601, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as AttributionManager
                }
                AppMethodBeat.i(39587)
                val attributionManager = AttributionManager()
                AppMethodBeat.o(39587)
                return attributionManager
            }
        })

        fun getInstance(): AttributionManager {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 602, 0)
            // When the dispatcher handles the call, its result is returned and the lazy instance
            // is not touched.
            if (patchResult.isSupported) {
                return patchResult.result as AttributionManager
            }
            AppMethodBeat.i(39590)
            var value = instanceLazy.value
            AppMethodBeat.o(39590)
            return value
        }

    }

    fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 605, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39640)
        // A null application registers nothing. Each non-null call adds another callback, so
        // calling init twice runs the check twice on every start.
        application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, savedInstanceState), this, false, 604, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39633)
                AppMethodBeat.o(39633)
            }

            override fun onActivityStarted(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 604, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(39634)
                // The check is deferred through delayOnUiThread with 300 rather than run inside
                // onActivityStarted itself.
                delayOnUiThread(300, object : () -> Unit {
                    override fun invoke() {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 603, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(39601)
                        // Only an exact MainActivity class matches; subclasses and other
                        // activities skip the check.
                        if (activity.javaClass == MainActivity::class.java) {
                            // apply returns its non-null receiver, so the clipboard branch after
                            // ?: runs only when the link gave a null or blank stp.
                            extractStp(activity.intent.data).takeIf { !it.isNullOrBlank().booleanOrFalse() }?.apply {
                                uploadStp(this)
                                clearClipboardContent()
                                // Clearing the data keeps a later start of the same activity from
                                // uploading the link's stp again.
                                activity.intent.data = null
                            } ?: readClipboardStp().takeIf { !it.isNullOrBlank().booleanOrFalse() }?.apply {
                                uploadStp(this)
                            }
                        }
                        AppMethodBeat.o(39601)
                    }
                })
                AppMethodBeat.o(39634)
            }

            override fun onActivityResumed(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 604, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(39635)
                AppMethodBeat.o(39635)
            }

            override fun onActivityPaused(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 604, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(39636)
                AppMethodBeat.o(39636)
            }

            override fun onActivityStopped(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 604, 4).isSupported) {
                    return
                }
                AppMethodBeat.i(39637)
                AppMethodBeat.o(39637)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, outState), this, false, 604, 5).isSupported) {
                    return
                }
                AppMethodBeat.i(39638)
                AppMethodBeat.o(39638)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 604, 6).isSupported) {
                    return
                }
                AppMethodBeat.i(39639)
                AppMethodBeat.o(39639)
            }
        })
        AppMethodBeat.o(39640)


    }

    private fun uploadStp(stp: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stp), this, false, 605, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39641)
        LogUtil.log("uploadStp", stp)
        // A null stp is only logged. For a value, subscribe() is called with no arguments, so the
        // request's result is not used here.
        stp?.let { LiveApi.getIdentifierInfo(it).subscribe() }
        AppMethodBeat.o(39641)
    }


    private fun extractStp(uri: Uri?): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(uri), this, false, 605, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(39642)
        uri?.toString().let { it?.contains("npage/attribution") }.booleanOrFalse().takeIf { it }?.apply {
            uri?.let {
                it.getQueryParameter("stp")?.apply {
                    // Each return path calls AppMethodBeat.o itself, keeping it paired with the
                    // earlier i call.
                    AppMethodBeat.o(39642)
                    return this

                }
            }
        }
        AppMethodBeat.o(39642)
        return null
    }

    private fun readClipboardStp(): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 605, 3)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(39643)
        try {
            val clipboard = EnvironmentService.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val primaryClip = clipboard.primaryClip
            if (primaryClip != null && primaryClip.itemCount > 0) {
                // Only the first item is read; an item with no text becomes an empty string.
                val data = primaryClip.getItemAt(0)?.text?.toString() ?: ""
                // Text holding the fixed stp marker is skipped and the clipboard is left
                // untouched.
                if (isIgnoredText(data)) {
                    AppMethodBeat.o(39643)
                    return null
                }
                return parseClipboardStp(data).apply {
                    // The clipboard is cleared only when parsing produced a non-empty value, so
                    // unrelated copied text stays.
                    if (!isNullOrEmpty()) {
                        clearClipboardContent()
                    }
                    AppMethodBeat.o(39643)
                }
            }
            AppMethodBeat.o(39643)
            // An absent or itemless clip returns an empty string, which the caller treats as blank
            // and does not upload.
            return ""
        } catch (e: Exception) {
            // Any exception while reading the clipboard yields null, which the caller also skips.
            AppMethodBeat.o(39643)
            return null
        }
    }

    private fun clearClipboardContent() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 605, 4).isSupported) {
            return
        }
        AppMethodBeat.i(39644)
        val clipboard = EnvironmentService.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // An empty plain-text clip replaces the old one, so the next read gets empty text, which
        // parses to null.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        AppMethodBeat.o(39644)
    }

    private fun isIgnoredText(text: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(text), this, false, 605, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(39645)
        return text.contains("stp=05193E31B7BE2C7A").apply {
            AppMethodBeat.o(39645)
        }
    }

    private fun parseClipboardStp(clipboardText: String?): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(clipboardText), this, false, 605, 6)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(39647)
        clipboardText?.takeIf { it.endsWith(" 复制打开#咕噜#") }?.apply {
            return try {
                Uri.parse(this.replace(" 复制打开#咕噜#", "")).getQueryParameter("stp")
            } catch (e: Exception) {
                null
            }.apply { AppMethodBeat.o(39647) }
        }
        AppMethodBeat.o(39647)
        return null
    }
}
