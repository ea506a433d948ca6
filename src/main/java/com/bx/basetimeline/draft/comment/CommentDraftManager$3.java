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

/**
 * 获取草稿
 */
public class CommentDraftManager$3 implements ObservableOnSubscribe<CommentDraft> {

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
                        // An empty cache fails at once without going to the pool.
                        if (TextUtils.isEmpty(result)) {
                            emitter.onError(new Exception("没有数据"));
                        } else { //缓存
                            String replyId = CommentDraftManager$3.this.replyId;
                            String timelineId = CommentDraftManager$3.this.timelineId;
                            // Parsing and emitting happen on the pool thread, so subscribers
                            // receive them there unless they observe on another scheduler.
                            ThreadPoolUtil.getInstance().execute(() -> {
                                AppMethodBeat.i(9364);
                                try {
                                    CommentDraftStack stack = JsonUtil.fromJson(result, CommentDraftStack.class);

                                    for (CommentDraft oldDraft : stack.draftStack) {
                                        if (TextUtils.equals(oldDraft.getReplyId(), replyId) &&
                                                TextUtils.equals(oldDraft.getTimelineId(), timelineId)) {
                                            // Returning here skips the error below, so the emitter
                                            // gets either one draft or one error.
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
