package com.bx.basetimeline.draft.comment;

import android.text.TextUtils;
import android.util.Log;

import com.bx.basetimeline.manager.TimelineCacheManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.AsyncCallback;
import com.velvatra.android.amumu.utils.ThreadPoolUtil;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.log.LogUtil;

/**
 * 持久化评论草稿
 */
public class CommentDraftManager$1 extends AsyncCallback {

    public CommentDraft draft;

    @Override
    public void onResult(Object result) {
        AppMethodBeat.i(9347);
        handleResult((String) result);
        AppMethodBeat.o(9347);
    }

    public void handleResult(String result) {
        AppMethodBeat.i(9345);
        super.onResult(result);
        // The draft is read into a local before the pool task runs, so the task saves this draft
        // even if the field is reassigned later.
        CommentDraft draft = this.draft;
        //缓存
        ThreadPoolUtil.getInstance().execute(() -> {
            AppMethodBeat.i(9350);
            try {
                CommentDraftStack stack;
                // No cached JSON means no drafts yet, so start from an empty stack.
                if (TextUtils.isEmpty(result)) {
                    stack = new CommentDraftStack();
                } else {
                    stack = JsonUtil.fromJson(result, CommentDraftStack.class);
                }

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
