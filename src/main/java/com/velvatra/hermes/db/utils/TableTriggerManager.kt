/*
 * Keeps one shared manager with five trigger lists, for insert, update, delete, create and drop,
 * each paired with a volatile flag. A setter stores its flag and then refreshes every trigger of
 * that list under the list's own lock. instance builds the manager lazily. release switches every
 * flag off on it and drops it, so the next instance call starts with empty lists.
 */
package com.velvatra.hermes.db.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 该类的作用是启用打开各种表的trigger功能。
 */
class TableTriggerManager {
    private val dbName: String = "HERMES_DB"
    private val insertTriggers: MutableList<TableTrigger>
    private val updateTriggers: MutableList<TableTrigger>
    private val deleteTriggers: MutableList<TableTrigger>
    private val createTriggers: MutableList<TableTrigger>
    private val dropTriggers: MutableList<TableTrigger>

    /**
     * The flags are volatile rather than lock-guarded, so a write is seen by other threads at once
     * but is not atomic with the refresh loop that follows it.
     */
    @Volatile
    private var insertEnabled: Boolean = false

    @Volatile
    private var updateEnabled: Boolean = false

    @Volatile
    private var deleteEnabled: Boolean = false

    @Volatile
    private var createEnabled: Boolean = false

    @Volatile
    private var dropEnabled: Boolean = false

    init {
        AppMethodBeat.i(44535);
        insertTriggers = ArrayList()
        updateTriggers = ArrayList()
        deleteTriggers = ArrayList()
        createTriggers = ArrayList()
        dropTriggers = ArrayList()
        AppMethodBeat.o(44535);
    }

    /**
     * Writes the flag first and then refreshes each insert trigger, so every refresh runs after
     * the new value is in place. The other four setters follow the same steps for their own lists.
     */
    fun setInsertEnabled(enabled: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(enabled), this, false, 9457, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44495);
        insertEnabled = enabled
        // The list lock is held for the whole loop. Any code that changes this ArrayList needs the
        // same lock, because ArrayList is not thread-safe.
        synchronized(insertTriggers) {
            for (trigger in insertTriggers) {
                trigger.refresh()
            }
        }
        AppMethodBeat.o(44495);

    }

    fun setUpdateEnabled(enabled: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(enabled), this, false, 9457, 1).isSupported) {
            return
        }
        AppMethodBeat.i(44504);
        updateEnabled = enabled
        synchronized(updateTriggers) {
            for (trigger in updateTriggers) {
                trigger.refresh()
            }
        }
        AppMethodBeat.o(44504);
    }

    fun setDeleteEnabled(enabled: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(enabled), this, false, 9457, 2).isSupported) {
            return
        }
        AppMethodBeat.i(44507);
        deleteEnabled = enabled
        synchronized(deleteTriggers) {
            for (trigger in deleteTriggers) {
                trigger.refresh()
            }
        }
        AppMethodBeat.o(44507);
    }

    fun setCreateEnabled(enabled: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(enabled), this, false, 9457, 3).isSupported) {
            return
        }
        AppMethodBeat.i(44510);
        createEnabled = enabled
        synchronized(createTriggers) {
            for (trigger in createTriggers) {
                trigger.refresh()
            }
        }
        AppMethodBeat.o(44510);
    }

    fun setDropEnabled(enabled: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(enabled), this, false, 9457, 4).isSupported) {
            return
        }
        AppMethodBeat.i(44513);
        dropEnabled = enabled
        synchronized(dropTriggers) { for (trigger in dropTriggers) trigger.refresh() }
        AppMethodBeat.o(44513);
    }

    fun release() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9457, 15).isSupported) {
            return
        }
        AppMethodBeat.i(44533);
        // Works on the shared manager, not on the receiver, and does nothing when none exists. All
        // five flags are turned off first, each refreshing its list, and only then is the
        // reference cleared.
        sharedInstance?.apply {
            setInsertEnabled(false)
            setUpdateEnabled(false)
            setDeleteEnabled(false)
            setCreateEnabled(false)
            setDropEnabled(false)
            // Inside apply, this assignment targets the companion property, so the next instance
            // read creates a fresh manager.
            sharedInstance = null
        }
        AppMethodBeat.o(44533);

    }

    companion object {

        /**
         * Volatile so that the unlocked null check in instance sees a manager published by another
         * thread.
         */
        @Volatile
        private var sharedInstance: TableTriggerManager? = null

        val instance: TableTriggerManager
            get() {
                val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 9456, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as TableTriggerManager
                }
                AppMethodBeat.i(44474);
                // Double-checked locking. The outer check avoids locking once the manager exists,
                // and the inner check stops two threads that both saw null from each creating a
                // manager.
                if (sharedInstance == null) {
                    synchronized(TableTriggerManager::class) {
                        if (sharedInstance == null)
                            sharedInstance = TableTriggerManager()
                    }
                }
                val r = sharedInstance!!
                AppMethodBeat.o(44474);
                return r
            }

    }
}
