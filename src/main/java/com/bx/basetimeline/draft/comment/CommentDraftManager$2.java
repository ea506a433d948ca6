package com.bx.basetimeline.draft.comment;

import android.text.TextUtils;
import android.util.Log;

import com.bx.basetimeline.manager.TimelineCacheManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.AsyncCallback;
import com.velvatra.android.amumu.utils.ThreadPoolUtil;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.log.LogUtil;

import java.util.Iterator;

/**
 * 清草稿
 */
public class CommentDraftManager$2 extends AsyncCallback {

    public String replyId;
    public String timelineId;

    @Override
    public void onResult(Object result) {
        AppMethodBeat.i(9356);
        handleResult((String) result);
        AppMethodBeat.o(9356);
    }

    public void handleResult(String result) {
        AppMethodBeat.i(9354);
        super.onResult(result);
        // Nothing cached means nothing to clear, so no task is queued.
        if (!TextUtils.isEmpty(result)) {
            String replyId = this.replyId;
            String timelineId = this.timelineId;
            //缓存
            ThreadPoolUtil.getInstance().execute(() -> {
                AppMethodBeat.i(9357);
                try {
                    CommentDraftStack stack = JsonUtil.fromJson(result, CommentDraftStack.class);

                    // addStack keeps at most one draft per replyId and timelineId pair, so
                    // stopping at the first match is enough. The cache is rewritten only when a
                    // draft was removed.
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
                    // Failures are only logged, and the cache stays as it was.
                    e.printStackTrace();
                    LogUtil.d("异常- 删除一条数据："+ Log.getStackTraceString(e));
                }
                AppMethodBeat.o(9357);
            });
        }
        AppMethodBeat.o(9354);
    }
}
