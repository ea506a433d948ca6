/*
 * Routes numbered theme events from handleResult to two kinds of listener. Code 3 sends a
 * UserThemeConfig to the change listeners. Codes 1 and 2 send a background string or a theme id
 * string to the theme listeners. Other codes are ignored. The add methods skip a listener that the
 * list already contains. Both lists are created lazily on first access and are
 * CopyOnWriteArrayList instances. This means forEach walks a snapshot, so a listener may remove
 * itself during its callback without disturbing the loop.
 */
package com.bx.im.resource.theme

import com.bx.im.repository.model.UserThemeConfig
import com.bx.im.resource.OnThemeChangeListener
import com.bx.im.resource.OnThemeListener
import com.bx.im.resource.helper.IMResHandler
import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.CopyOnWriteArrayList

class IMThemeNotify : IMResHandler() {
    /**
     * Only created when getListeners first reads value. Until then, registering or dispatching
     * costs no list allocation.
     */
    private val listeners: Lazy<CopyOnWriteArrayList<OnThemeListener>> = lazy { CopyOnWriteArrayList() }
    private val changeListeners: Lazy<CopyOnWriteArrayList<OnThemeChangeListener>> =
        lazy { CopyOnWriteArrayList() }

    override fun handleResult(what: Int, obj: Any?) {
        AppMethodBeat.i(49491)
        when (what) {
            // Payloads are cast with as?, so a payload of the wrong type reaches listeners as null
            // instead of throwing.
            3 -> {
                getChangeListeners().forEach {
                    it.onThemeChanged(obj as? UserThemeConfig)
                }
            }
            1 -> {
                getListeners().forEach {
                    it.onBackgroundChanged(obj as? String)
                }
            }
            2 -> {
                getListeners().forEach {
                    it.onThemeIdChanged(obj as? String)
                }
            }
        }
        AppMethodBeat.o(49491)
    }

    fun addChangeListener(changeListener: OnThemeChangeListener) {
        AppMethodBeat.i(49494)
        // The check uses equals, so registering the same listener twice still yields one
        // notification per event.
        if (!getChangeListeners().contains(changeListener)) {
            getChangeListeners().add(changeListener)
        }
        AppMethodBeat.o(49494)
    }

    fun addThemeListener(themeListener: OnThemeListener) {
        AppMethodBeat.i(49492)
        if (!getListeners().contains(themeListener)) {
            getListeners().add(themeListener)
        }
        AppMethodBeat.o(49492)
    }

    fun removeThemeListener(themeListener: OnThemeListener) {
        AppMethodBeat.i(49493)
        // Removing a listener that was never added leaves the list unchanged.
        getListeners().remove(themeListener)
        AppMethodBeat.o(49493)
    }

    fun removeChangeListener(changeListener: OnThemeChangeListener) {
        AppMethodBeat.i(49495)
        getChangeListeners().remove(changeListener)
        AppMethodBeat.o(49495)
    }

    fun getChangeListeners(): CopyOnWriteArrayList<OnThemeChangeListener> {
        AppMethodBeat.i(49490)
        val value = changeListeners.value
        AppMethodBeat.o(49490)
        return value
    }

    fun getListeners(): CopyOnWriteArrayList<OnThemeListener> {
        AppMethodBeat.i(49489)
        val value = listeners.value
        AppMethodBeat.o(49489)
        return value
    }

    companion object
}
