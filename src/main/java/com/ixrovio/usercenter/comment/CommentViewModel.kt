/*
 * Holds comment state for a screen and turns CommentApi calls into LiveData events. sendComment
 * and deleteComment both report on actionLiveData: setValue with the payload on success, call() on
 * failure, and sendComment also shows a toast on success. loadComments pages through the list. It
 * keeps the anchor cursor between calls, appends each page to comments and publishes the page on
 * commentListLiveData, or call() when data is null or the request fails. Each subscription goes
 * through addDisposable, so RxViewModel owns its lifetime. isRefreshing and isEnded expose the
 * flags left by the latest load.
 */
package com.ixrovio.usercenter.comment

import android.app.Application
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SingleLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

class CommentViewModel(application: Application) : RxViewModel(application) {

    /**
     * Accumulates pages across loads. The list is cleared only when a refresh comes back with
     * non-null data, and the same instance is kept throughout. For example, a refresh returning 20
     * items leaves exactly those 20, and the next page makes 40.
     */
    val comments: ArrayList<CommentItem> = ArrayList()

    /**
     * Holds the refresh argument of the most recently started load. It is set when the request
     * starts, not when it completes.
     */
    private var refreshing: Boolean = false
    /**
     * Updated only from data.end of a successful non-null page. A refresh does not reset it by
     * itself.
     */
    private var ended: Boolean = false

    val commentListLiveData: SingleLiveData<CommentList> = SingleLiveData<CommentList>()

    val actionLiveData: SingleLiveData<Any> = SingleLiveData<Any>()

    /**
     * Paging cursor sent with each list request. It is reset to "" on refresh and replaced by
     * data.anchor after each non-null page, so a non-refresh load continues from the last page
     * received.
     */
    var anchor: String? = ""

    fun sendComment(bizId: String?,
                    content: String,
                    ugcType: String?,
                    originCommentId: String? = null,
                    toUid: String? = null) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bizId, content, ugcType, originCommentId, toUid), this, false, 820, 0).isSupported) {
            return
        }
        AppMethodBeat.i(49960)
        val disposable = CommentApi.sendComment(bizId, content, ugcType, originCommentId, toUid)
                .subscribeWith(object : XxqResultSubscriber<kotlin.Any>() {
                    override fun onSuccesses(payMeta: kotlin.Any?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(payMeta), this, false, 817, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(49935)
                        super.onSuccesses(payMeta)
                        // On success the response payload is delivered to observers. Errors use
                        // call() instead, so a failure event carries no payload.
                        actionLiveData.setValue(payMeta)
                        LuxToast.show("发布评论成功~")
                        AppMethodBeat.o(49935)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 817, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(49937)
                        super.reportError(reason)
                        actionLiveData.call()
                        AppMethodBeat.o(49937)
                    }
                })
        addDisposable(disposable)
        AppMethodBeat.o(49960)
    }

    fun deleteComment(bizId: String?, commentId: String, ugcType: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bizId, commentId, ugcType), this, false, 820, 1).isSupported) {
            return
        }
        AppMethodBeat.i(49964)
        val disposable = CommentApi.deleteComment(bizId, commentId, ugcType)
                .subscribeWith(object : XxqResultSubscriber<kotlin.Any>() {
                    override fun onSuccesses(payMeta: kotlin.Any?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(payMeta), this, false, 818, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(49942)
                        super.onSuccesses(payMeta)
                        // Deletion shows no toast, unlike sendComment. Observers get the same
                        // success and failure signals.
                        actionLiveData.setValue(payMeta)
                        AppMethodBeat.o(49942)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 818, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(49944)
                        super.reportError(reason)
                        actionLiveData.call()
                        AppMethodBeat.o(49944)
                    }
                })
        addDisposable(disposable)
        AppMethodBeat.o(49964)
    }

    fun loadComments(bizId: String?, ugcType: String?, refresh: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bizId, ugcType, refresh), this, false, 820, 2).isSupported) {
            return
        }
        AppMethodBeat.i(49965)
        // A null or empty bizId sends no request and fires no LiveData event. AppMethodBeat.o is
        // repeated so this early exit keeps the i/o pair balanced.
        if (TextUtils.isEmpty(bizId)) {
            AppMethodBeat.o(49965)
            return
        }
        // Because refreshing is set before the response, isRefreshing reports the mode of the
        // latest call, even while an earlier request is still in flight.
        if (refresh) {
            refreshing = true
            anchor = ""
        } else {
            refreshing = false
        }
        // The page size is fixed at 20. The anchor read here is either the one left by the
        // previous successful page or "" after a refresh.
        var disposable = CommentApi.getCommentList(bizId, ugcType, anchor, 20)
                .subscribeWith(object : XxqResultSubscriber<CommentList>() {

                    override fun onSuccesses(data: CommentList?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 819, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(49946)
                        super.onSuccesses(data)
                        // Null data leaves anchor, ended and comments untouched, so the next load
                        // retries from the same cursor.
                        if (data == null) {
                            commentListLiveData.call()
                            AppMethodBeat.o(49946)
                            return
                        }
                        // Order matters here. anchor, ended and, on refresh, the cleared list are
                        // all updated before setValue, so an observer reading comments or isEnded
                        // in its callback already sees this page applied. refresh is this call's
                        // captured argument, not the refreshing field.
                        anchor = data.anchor;
                        setEnded(data.end)
                        if (refresh) {
                            comments.clear()
                        }
                        comments.addAll(data.list)
                        commentListLiveData.setValue(data)
                        AppMethodBeat.o(49946)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 819, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(49952)
                        super.reportError(reason)
                        // A failed request changes none of comments, anchor or ended. Observers
                        // receive only the payload-less event.
                        commentListLiveData.call()
                        AppMethodBeat.o(49952)
                    }
                })
        addDisposable(disposable);
        AppMethodBeat.o(49965)
    }

    fun isRefreshing() : Boolean{
        return this.refreshing
    }

    fun setEnded(ended: Boolean) {
        this.ended = ended
    }

    /**
     * Reports the end flag of the last successful non-null page. It keeps that value after errors
     * and after null responses.
     */
    fun isEnded() : Boolean{
        return this.ended
    }
}
