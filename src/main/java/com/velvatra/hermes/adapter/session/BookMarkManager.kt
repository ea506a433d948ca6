/*
 * Wraps the bookmark DAO: it reads bookmarks of type 2, or of type 4 for one session and time
 * range, upserts lists and deletes type-4 rows by id. Each method first offers its arguments to
 * PatchDispatcher, and when that reports support it returns the dispatcher's result instead of
 * running its own body. A null query result becomes an empty list.
 */
package com.velvatra.hermes.adapter.session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HBookmarkEntity

class BookMarkManager(sessionCenter: SessionCenter) {
    /**
     * Init blocks and property initialisers run in textual order, so this block and the one below
     * bracket the tag and maxCount initialisers.
     */
    init {
        AppMethodBeat.i(35240);
    }

    private val tag = "BookMarkManager"
    private val maxCount = 20

    init {
        AppMethodBeat.o(35240);
    }

    interface CallBack<out Data> {

    }

    fun loadBookmarks(): List<HBookmarkEntity> {
        val dispatch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9150, 3)
        if (dispatch.isSupported) {
            return dispatch.result as List<HBookmarkEntity>
        }
        AppMethodBeat.i(35236);
        val list =
            HDBHelper.bookMarkDaoControl.queryByType(2)
                ?: emptyList()
        AppMethodBeat.o(35236);
        return list
    }

    fun queryBookmarks(sessionId: String, startTime: Long, endTime: Long): List<HBookmarkEntity> {
        val dispatch: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(sessionId, startTime, endTime), this, false,
            9150, 0
        )
        if (dispatch.isSupported) {
            return dispatch.result as List<HBookmarkEntity>
        }
        AppMethodBeat.i(35230);
        // Type 4 here matches deleteBookmarks, not the type 2 used by loadBookmarks; startTime and
        // endTime are passed through in that order.
        val list = HDBHelper.bookMarkDaoControl
            .queryByConversation(sessionId, 4, startTime, endTime)
            ?: emptyList()
        AppMethodBeat.o(35230);
        return list
    }

    fun saveBookmarks(bookmarks: List<HBookmarkEntity>): Boolean {
        val dispatch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(bookmarks), this, false, 9150, 4)
        if (dispatch.isSupported) {
            return dispatch.result as Boolean
        }
        AppMethodBeat.i(35237);
        // The result is true whenever the upsert call returns; an empty list becomes an upsert
        // with no entities.
        HDBHelper.bookMarkDaoControl.upsertBookmarks(*bookmarks.toTypedArray())
        AppMethodBeat.o(35237);
        return true
    }

    fun updateBookmarks(bookmarks: List<HBookmarkEntity>): Boolean {
        val dispatch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(bookmarks), this, false, 9150, 5)
        if (dispatch.isSupported) {
            return dispatch.result as Boolean
        }
        AppMethodBeat.i(35238);
        // This is the same upsert as in saveBookmarks, so new and existing entities are handled
        // alike.
        HDBHelper.bookMarkDaoControl.upsertBookmarks(*bookmarks.toTypedArray())
        AppMethodBeat.o(35238);
        return true
    }

    fun deleteBookmarks(vararg bookmarkIds: Long) {
        val dispatch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(bookmarkIds), this, false, 9150, 1)
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(35232);
        // With no ids the vararg is an empty array, and it is still passed to the DAO.
        HDBHelper.bookMarkDaoControl
            .deleteByTypeAndIds(4, *bookmarkIds)
        AppMethodBeat.o(35232);
    }

}
