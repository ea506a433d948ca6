/*
 * Holds the comment list for one tutorial and calls TutorialApi to page through comments, publish
 * a comment and send resetTutorial. Paging state lives in cursor, reachedEnd and the accumulated
 * comments list. A refresh load clears the cursor and, on success, replaces the list, while a
 * plain load sends the stored cursor and appends. Results reach observers through two single-event
 * LiveData: submitLiveData for publish and delete, and commentListLiveData for loads. Failures and
 * null pages are signalled with call() rather than a value, and each subscription is added to the
 * ViewModel's disposables.
 */
package com.ixrovio.basemoments.tutorial.comment

import android.app.Application
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.TutorialCommentList
import com.ixrovio.basemoments.data.api.TutorialApi
import com.ixrovio.basemoments.data.response.CommentDTO
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SingleLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

class TutorialCommentViewModel(application: Application) : RxViewModel(application) {

    /**
     * Shared by publishComment and deleteComment, so an observer sees the outcome of either call
     * without being told which one produced it.
     */
    val submitLiveData = SingleLiveData<Any>()
    val commentListLiveData = SingleLiveData<TutorialCommentList>()

    /**
     * Grows across pages and is cleared only by a successful refresh; being a val, it stays the
     * same list instance for the ViewModel's lifetime.
     */
    val comments: ArrayList<CommentDTO> = arrayListOf()

    /**
     * Replaced by the page anchor after each successful load and sent as the position for the next
     * non-refresh load.
     */
    var cursor: String? = ""
    /**
     * Copied from the last page's end flag; loadComments does not check it, so callers decide
     * whether to ask for more.
     */
    var reachedEnd = false
    var refreshing = false

    fun publishComment(tutorialId: String, content: String, replyCommentId: String, replyUid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tutorialId, content, replyCommentId, replyUid), this, false, 1910, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32572)
        val subscribe = TutorialApi
            .postTutorialComment(tutorialId, content, replyCommentId, replyUid)
            .subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun onSuccesses(t: Any?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 1907, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32551)
                    super.onSuccesses(t)
                    submitLiveData.setValue(t)
                    // Only publishing shows a success toast; deleteComment reports success without
                    // one.
                    LuxToast.show("发布评论成功~")
                    AppMethodBeat.o(32551)
                }

                override fun reportError(reason: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1907, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32553)
                    super.reportError(reason)
                    // After the base class handles the error reason, observers get call() on the
                    // same LiveData used for success.
                    submitLiveData.call()
                    AppMethodBeat.o(32553)
                }
            })

        this.addDisposable(subscribe)
        AppMethodBeat.o(32572)
    }

    fun deleteComment(tutorialId: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tutorialId), this, false, 1910, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32573)
        // The request sent is resetTutorial with the given id, and it reports through
        // submitLiveData in the same way as publishing.
        val subscribe = TutorialApi.resetTutorial(tutorialId)
            .subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun onSuccesses(t: Any?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 1908, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32557)
                    super.onSuccesses(t)
                    submitLiveData.setValue(t)
                    AppMethodBeat.o(32557)
                }

                override fun reportError(reason: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1908, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32559)
                    super.reportError(reason)
                    submitLiveData.call()
                    AppMethodBeat.o(32559)
                }
            })

        this.addDisposable(subscribe)
        AppMethodBeat.o(32573)
    }

    fun loadComments(tutorialId: String?, refresh: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tutorialId, refresh), this, false, 1910, 2).isSupported) {
            return
        }
        AppMethodBeat.i(32574)

        // A null or empty id returns without sending a request; the trace mark is closed here
        // because the method ends early.
        if (TextUtils.isEmpty(tutorialId)) {
            AppMethodBeat.o(32574)
            return
        }

        // A refresh drops the stored cursor so that the request does not continue from the
        // previous anchor. The list is cleared only once the response arrives, so a failed refresh
        // keeps the old comments.
        if (refresh) {
            refreshing = true
            cursor = ""
        } else {
            refreshing = false
        }

        // Pages are requested 20 at a time from the current cursor.
        val subscribe = TutorialApi.getTutorialComments(tutorialId, cursor, 20)
            .subscribeWith(object : XxqResultSubscriber<TutorialCommentList>() {
                override fun onSuccesses(o: TutorialCommentList?) {
                    AppMethodBeat.i(32564)
                    handleCommentList(o)
                    AppMethodBeat.o(32564)
                }

                // Uses the refresh argument captured from this call, not the refreshing field.
                // Example: a refresh returns anchor "p2" and 20 items, so comments holds 20 and
                // cursor is "p2"; a following non-refresh load sends "p2" and appends, giving 40
                // if it also returns 20.
                private fun handleCommentList(t: TutorialCommentList?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 1909, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32563)
                    super.onSuccesses(t)

                    // A null page leaves cursor, reachedEnd and the list unchanged and is reported
                    // with call(), the same as an error.
                    if (t == null) {
                        commentListLiveData.call()
                        AppMethodBeat.o(32563)
                        return
                    }

                    cursor = t.anchor
                    reachedEnd = t.end

                    if (refresh) {
                        comments.clear()
                    }

                    comments.addAll(t.list)

                    commentListLiveData.setValue(t)
                    AppMethodBeat.o(32563)
                }

                override fun reportError(reason: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1909, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(32565)
                    super.reportError(reason)
                    commentListLiveData.call()
                    AppMethodBeat.o(32565)
                }

            })

        this.addDisposable(subscribe)

        AppMethodBeat.o(32574)
    }

}
