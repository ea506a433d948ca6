/*
 * Persists comment drafts as one JSON-encoded CommentDraftStack in the cache service under a
 * per-user key. Each class treats the string its cache callback receives as that stored JSON:
 * saving parses it or starts an empty stack, adds the draft and writes the whole stack back;
 * clearing removes the matching draft and writes back; loading finds the draft for a replyId and
 * timelineId and reports it through an RxJava emitter. Parsing and writing run on ThreadPoolUtil's
 * pool, so each callback returns before that work finishes.
 */
package com.bx.basetimeline.draft.comment;

import android.text.TextUtils;
import android.util.Log;

import com.bx.basetimeline.manager.TimelineCacheManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.AsyncCallback;
import com.velvatra.android.amumu.utils.ThreadPoolUtil;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.log.LogUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.Iterator;

/**
 * Holds no fields or methods; saving, clearing and loading drafts live in its nested classes DraftSaveCallback, DraftClearCallback and DraftLoadOnSubscribe.
 */
public class CommentDraftManager {
    /**
     * 持久化评论草稿
     */
    public static class DraftSaveCallback extends AsyncCallback {

        /**
         * Must be set before the callback fires; handleResult copies it into a local before
         * queuing, so later changes to this field do not affect a queued save.
         */
        public CommentDraft draft;

        @Override
        public void onResult(Object result) {
            AppMethodBeat.i(9347);
            handleResult((String) result);
            AppMethodBeat.o(9347);
        }

        /**
         * A null or empty result starts a fresh stack; any exception in parsing or writing is
         * logged and nothing is written, leaving the stored drafts as they were.
         */
        public void handleResult(String result) {
            AppMethodBeat.i(9345);
            super.onResult(result);
            CommentDraft draft = this.draft;
            //缓存
            ThreadPoolUtil.getInstance().execute(() -> {
                AppMethodBeat.i(9350);
                try {
                    CommentDraftStack stack;
                    if (TextUtils.isEmpty(result)) {
                        stack = new CommentDraftStack();
                    } else {
                        stack = JsonUtil.fromJson(result, CommentDraftStack.class);
                    }

                    // addStack drops any draft with the same ids and caps the stack at three, so
                    // the write-back stores the trimmed stack.
                    stack.addStack(draft);
                    TimelineCacheManager.getCacheService()
                            .putStringAsync(TimelineCacheManager.getUserCacheKey("comment_draft_key"), JsonUtil.toJson(stack));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("异常- 保存一条数据："+ Log.getStackTraceString(e));
                }
                AppMethodBeat.o(9350);
            });
            AppMethodBeat.o(9345);
        }
    }

    /**
     * 清草稿
     */
    public static class DraftClearCallback extends AsyncCallback {

        public String replyId;
        public String timelineId;

        @Override
        public void onResult(Object result) {
            AppMethodBeat.i(9356);
            handleResult((String) result);
            AppMethodBeat.o(9356);
        }

        /**
         * An empty result means nothing is stored, so no work is queued. Otherwise the first draft
         * matching both ids is removed and the stack written back; with no match the store is
         * untouched. Stopping at the first match is enough because addStack keeps at most one
         * draft per id pair.
         */
        public void handleResult(String result) {
            AppMethodBeat.i(9354);
            super.onResult(result);
            if (!TextUtils.isEmpty(result)) {
                String replyId = this.replyId;
                String timelineId = this.timelineId;
                //缓存
                ThreadPoolUtil.getInstance().execute(() -> {
                    AppMethodBeat.i(9357);
                    try {
                        CommentDraftStack stack = JsonUtil.fromJson(result, CommentDraftStack.class);

                        Iterator<CommentDraft> iterator = stack.draftStack.iterator();
                        while (iterator.hasNext()) {
                            CommentDraft oldDraft = iterator.next();
                            if (TextUtils.equals(oldDraft.getReplyId(), replyId) &&
                                    TextUtils.equals(oldDraft.getTimelineId(), timelineId)) { //相同的，删除之前的数据
                                iterator.remove();
                                TimelineCacheManager.getCacheService()
                                        .putStringAsync(TimelineCacheManager.getUserCacheKey("comment_draft_key"), JsonUtil.toJson(stack));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d("异常- 删除一条数据："+ Log.getStackTraceString(e));
                    }
                    AppMethodBeat.o(9357);
                });
            }
            AppMethodBeat.o(9354);
        }
    }

    /**
     * 获取草稿
     */
    public static class DraftLoadOnSubscribe implements ObservableOnSubscribe<CommentDraft> {

        /**
         * Read when the cache reply arrives, not when subscribe is called.
         */
        public String replyId;
        public String timelineId;

        @Override
        public void subscribe(@NonNull ObservableEmitter<CommentDraft> emitter) {
            AppMethodBeat.i(9368);
            TimelineCacheManager.getCacheService()
                    .getStringAsync(TimelineCacheManager.getUserCacheKey("comment_draft_key"), new AsyncCallback() {
                        @Override
                        public void onResult(Object result) {
                            AppMethodBeat.i(9362);
                            handleResult((String) result);
                            AppMethodBeat.o(9362);
                        }

                        public void handleResult(String result) {
                            AppMethodBeat.i(9360);
                            super.onResult(result);
                            if (TextUtils.isEmpty(result)) {
                                emitter.onError(new Exception("没有数据"));
                            } else { //缓存
                                String replyId = DraftLoadOnSubscribe.this.replyId;
                                String timelineId = DraftLoadOnSubscribe.this.timelineId;
                                ThreadPoolUtil.getInstance().execute(() -> {
                                    AppMethodBeat.i(9364);
                                    try {
                                        CommentDraftStack stack = JsonUtil.fromJson(result, CommentDraftStack.class);

                                        for (CommentDraft oldDraft : stack.draftStack) {
                                            if (TextUtils.equals(oldDraft.getReplyId(), replyId) &&
                                                    TextUtils.equals(oldDraft.getTimelineId(), timelineId)) {
                                                // The tracing exit is recorded here because
                                                // returning skips the one after the try block.
                                                emitter.onNext(oldDraft);
                                                AppMethodBeat.o(9364);
                                                return;
                                            }
                                        }
                                        emitter.onError(new Exception("没有数据"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtil.d("异常- 评论草稿的数据："+ Log.getStackTraceString(e));
                                        emitter.onError(e);
                                    }
                                    AppMethodBeat.o(9364);
                                });
                            }
                            AppMethodBeat.o(9360);
                        }
                    });
            AppMethodBeat.o(9368);
        }
    }
}
