/*
 * Keeps the paging state for one fun's comment list and fetches pages through BaseMomentsApi.
 * loadComments asks for 20 items: a refresh starts from an empty anchor, while a later page
 * continues from nextAnchor. Each successful page updates nextAnchor, isEnd and comments, then
 * posts the page to commentsLiveData, while an error or a null body posts null. loadReplies
 * fetches up to 50 items for a comment id into repliesLiveData without touching the paging state.
 */
package com.ixrovio.basemoments.comment;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.basemoments.data.response.CommentInfo;
import com.ixrovio.basemoments.data.response.FunCommentList;
import com.ixrovio.network.XxqResultSubscriber;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;

public class CommentContentViewModel extends RxViewModel {

    /**
     * Set by the dialog from its arguments. loadComments does nothing while funId is empty.
     */
    public String funId;
    public String funOwnerUid;
    /**
     * Cursor from the last page. The empty value is sent for the first page.
     */
    public String nextAnchor = "";
    public boolean isEnd = false;
    /**
     * Set when a request is sent and read by the dialog when the result arrives, to decide whether
     * to update the total.
     */
    public boolean isRefresh;
    /**
     * Rows from all pages loaded so far. The dialog's adapter is built from this list, and the
     * dialog removes deleted entries from it.
     */
    public ArrayList<CommentInfo> comments = new ArrayList<>();

    private MutableLiveData<FunCommentList> commentsLiveData;
    private MutableLiveData<FunCommentList> repliesLiveData;

    public CommentContentViewModel(Application application) {
        super(application);
        AppMethodBeat.i(30994);
        commentsLiveData = new MutableLiveData<>();
        repliesLiveData = new MutableLiveData<>();
        AppMethodBeat.o(30994);
    }

    /**
     * Example: a refresh sends anchor "" and replaces the comments on success; the next call with
     * false sends the anchor returned by that page.
     */
    public void loadComments(boolean refresh) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(refresh)}, this, false, 1709, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(30995);
        if (TextUtils.isEmpty(funId)) {
            AppMethodBeat.o(30995);
            return;
        }

        String anchor = nextAnchor;
        if (refresh) {
            isRefresh = true;
            anchor = "";
        } else {
            isRefresh = false;
        }

        addDisposable(BaseMomentsApi.INSTANCE.listComments(funId, anchor, 20, "")
                .subscribeWith(new XxqResultSubscriber<FunCommentList>() {
                    @Override
                    public void onSuccesses(FunCommentList funCommentList) {
                        if (PatchDispatcher.dispatch(new Object[]{funCommentList}, this, false, 1707, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(30986);
                        super.onSuccesses(funCommentList);
                        // A null body is posted as null, the same signal as an error, and leaves
                        // the anchor, isEnd and comments unchanged.
                        if (funCommentList == null) {
                            commentsLiveData.setValue(null);
                            AppMethodBeat.o(30986);
                            return;
                        }

                        nextAnchor = funCommentList.anchor;
                        isEnd = funCommentList.end;

                        // The list is cleared on success, not when the request starts, so old rows
                        // stay visible until the new page arrives.
                        if (refresh) {
                            comments.clear();
                        }
                        comments.addAll(funCommentList.list);
                        commentsLiveData.setValue(funCommentList);
                        AppMethodBeat.o(30986);
                    }

                    @Override
                    public void reportError(String errorMsg) {
                        if (PatchDispatcher.dispatch(new Object[]{errorMsg}, this, false, 1707, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(30988);
                        super.reportError(errorMsg);
                        commentsLiveData.setValue(null);
                        AppMethodBeat.o(30988);
                    }
                }));
        AppMethodBeat.o(30995);
    }

    /**
     * Uses the comment id in place of a fun id, with an empty anchor and a limit of 50, so only
     * one page of replies is fetched.
     */
    public void loadReplies(String commentId) {
        if (PatchDispatcher.dispatch(new Object[]{commentId}, this, false, 1709, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(30996);
        addDisposable(BaseMomentsApi.INSTANCE.listComments(commentId, "", 50, "")
                .subscribeWith(new XxqResultSubscriber<FunCommentList>() {
                    @Override
                    public void onSuccesses(FunCommentList funCommentList) {
                        if (PatchDispatcher.dispatch(new Object[]{funCommentList}, this, false, 1708, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(30991);
                        super.onSuccesses(funCommentList);
                        if (funCommentList == null) {
                            repliesLiveData.setValue(null);
                            AppMethodBeat.o(30991);
                            return;
                        }
                        repliesLiveData.setValue(funCommentList);
                        AppMethodBeat.o(30991);
                    }

                    @Override
                    public void reportError(String errorMsg) {
                        if (PatchDispatcher.dispatch(new Object[]{errorMsg}, this, false, 1708, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(30992);
                        super.reportError(errorMsg);
                        repliesLiveData.setValue(null);
                        AppMethodBeat.o(30992);
                    }
                }));
        AppMethodBeat.o(30996);
    }

    public MutableLiveData<FunCommentList> getCommentsLiveData() {
        return commentsLiveData;
    }

    public MutableLiveData<FunCommentList> getRepliesLiveData() {
        return repliesLiveData;
    }
}
