/*
 * Holds the state of a detail screen with a comment thread and sends its network requests: each
 * call hands an observable from BaseMomentsApi to a subscriber and registers it with
 * addDisposable, and results reach observers only through the public MutableLiveData fields. The
 * paging cursor anchor is shared with LoadMoreCommentSubscriber through setAnchor, so a first-page
 * load and any later page advance the same cursor. GetFunDetailSubscriber and
 * LoadMoreCommentSubscriber write into this model's fields from outside, while the other requests
 * use inline subscribers. A failed reply or delete changes no field.
 */
package com.ixrovio.basemoments.`fun`

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.CreateMomentResult
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.response.FunCommentList
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.tracker.YppTracker
import java.util.HashMap

/**
 * Comment screen state: each result is published through one of these LiveData fields, and every
 * request is registered with addDisposable.
 */
class FunDetailViewModel(application: Application) : RxViewModel(application) {

    /**
     * Written only by GetFunDetailSubscriber, which publishes null here just for failure code
     * 310002.
     */
    val funInfo = MutableLiveData<FunInfo>()
    /**
     * First page of comments; loadComments publishes null here on error, and so does
     * LoadMoreCommentSubscriber when a later page fails.
     */
    val commentList = MutableLiveData<FunCommentList>()
    /**
     * Later pages only, published by LoadMoreCommentSubscriber; loadComments never writes it.
     */
    val moreCommentList = MutableLiveData<FunCommentList>()
    /**
     * Written both by a new comment and by a reply, so one observer sees both kinds of result.
     */
    val createResult = MutableLiveData<CreateMomentResult>()
    val deletedId = MutableLiveData<String>()

    /**
     * Cursor returned with the last page received, and passed back to listComments on the next
     * first-page request.
     */
    private var anchor: String = ""

    fun setAnchor(anchor: String) {
        AppMethodBeat.i(32311);
        this.anchor = anchor
        AppMethodBeat.o(32311);
    }

    fun loadComments(funId: String?, uid: String?) {
        AppMethodBeat.i(32313);
        // 第一次加载清空之前anchor
        anchor = ""
        // Because the cursor is reset just before this call, every call here asks for the first
        // page again, with a page size of 20.
        addDisposable(BaseMomentsApi.listComments(funId, anchor, 20, uid)
                .subscribeWith(object : XxqResultSubscriber<FunCommentList>() {
                    override fun onSuccesses(data: FunCommentList?) {
                        AppMethodBeat.i(32300);
                        super.onSuccesses(data)
                        // A null body leaves both the cursor and commentList unchanged.
                        if (data != null) {
                            setAnchor(data.anchor)
                            commentList.value = data
                        }
                        AppMethodBeat.o(32300);
                    }

                    override fun reportError(reason: String) {
                        AppMethodBeat.i(32301);
                        super.reportError(reason)
                        commentList.value = null
                        AppMethodBeat.o(32301);
                    }
                }))
        AppMethodBeat.o(32313);
    }

    fun sendComment(funId: String, content: String) {
        AppMethodBeat.i(32316);
        addDisposable(BaseMomentsApi.createComment(funId, content)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(data: Boolean?) {
                        AppMethodBeat.i(32286);
                        super.onSuccesses(data)
                        // Runs for every successful response, even when data is false or null;
                        // that flag is passed on inside CreateMomentResult for observers to check.
                        notifyCommentCreated(CreateMomentResult(data, funId, content))
                        // 上报发送评论埋点
                        val hashMap: HashMap<String, String> = HashMap()
                        hashMap["blog_id"] = funId
                        // The tracking event is the same in both branches and only result differs:
                        // 1 here, 0 in reportError.
                        hashMap["result"] = "1"
                        YppTracker.trackClickWithMap("tvSendComment", hashMap)
                        AppMethodBeat.o(32286);
                    }

                    override fun reportError(reason: String) {
                        AppMethodBeat.i(32288);
                        super.reportError(reason)
                        // 上报发送评论埋点
                        val hashMap: HashMap<String, String> = HashMap()
                        hashMap["blog_id"] = funId
                        hashMap["result"] = "0"
                        YppTracker.trackClickWithMap("tvSendComment", hashMap)
                        AppMethodBeat.o(32288);
                    }
                }))
        AppMethodBeat.o(32316);
    }

    fun notifyCommentCreated(createMomentResult: CreateMomentResult) {
        AppMethodBeat.i(32317);
        SnackBarUtil.showNormal("评论成功")
        createResult.value = createMomentResult
        AppMethodBeat.o(32317);
    }

    fun replyComment(funId: String, uid: String, content: String, commentId: String) {
        AppMethodBeat.i(32318);
        addDisposable(BaseMomentsApi.replyComment(funId, uid, content, commentId)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(data: Boolean?) {
                        AppMethodBeat.i(32310);
                        super.onSuccesses(data)
                        SnackBarUtil.showNormal("回复成功")
                        // Reuses createResult but sends no tracking event, unlike sendComment; the
                        // qualified this reaches the view model from inside the anonymous
                        // subscriber.
                        this@FunDetailViewModel.createResult.value = CreateMomentResult(data, funId, content)
                        AppMethodBeat.o(32310);
                    }
                }))
        AppMethodBeat.o(32318);
    }

    fun deleteComment(funId: String?, commentId: String?) {
        AppMethodBeat.i(32319);
        addDisposable(BaseMomentsApi.removeComment(funId, commentId)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(data: Boolean?) {
                        AppMethodBeat.i(32293);
                        super.onSuccesses(data)
                        SnackBarUtil.showNormal(ResourceUtil.getString(R.string.basemoments_delete_success))
                        // Publishes the id that was asked to be removed, not one read from the
                        // response, whatever data holds.
                        deletedId.value = commentId
                        AppMethodBeat.o(32293);
                    }
                }))
        AppMethodBeat.o(32319);
    }

    fun likeUgc(momentId: Long, toLike: Boolean) {
        AppMethodBeat.i(32320);
        addDisposable(BaseMomentsApi.likeProfile(momentId, toLike)
                .subscribeWith(LikeUgcSubscriber()))
        AppMethodBeat.o(32320);
    }
}
