package com.bx.basetimeline.draft.publish;

import android.text.TextUtils;
import android.util.Log;

import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.AsyncCallback;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.amumu.utils.ThreadPoolUtil;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.log.LogUtil;

/**
 * Appends timelineDraft to the current user's stored wind-control drafts. The field must be set
 * before saveDraft runs.
 */
public class TimelineWindControlDraftManager$1 extends AsyncCallback {
    public TimelineDraft timelineDraft;

    @Override
    public void onResult(Object s) {
        AppMethodBeat.i(9428);
        // The cache result must be a String or null. Any other type throws here.
        saveDraft((String) s);
        AppMethodBeat.o(9428);
    }

    public void saveDraft(String currentDraftString) {
        AppMethodBeat.i(9426);
        super.onResult(currentDraftString);
        ThreadPoolUtil threadPool = ThreadPoolUtil.getInstance();
        // The draft is captured now, so reassigning timelineDraft after this call does not change
        // what gets saved.
        TimelineDraft draft = this.timelineDraft;
        threadPool.execute(() -> {
            AppMethodBeat.i(9430);
            try {
                WindControlDraft windControlDraft;
                // Null or empty stored JSON starts a new, empty stack.
                if (TextUtils.isEmpty(currentDraftString)) {
                    windControlDraft = new WindControlDraft();
                } else {
                    windControlDraft = JsonUtil.fromJson(currentDraftString, WindControlDraft.class);
                }
                windControlDraft.addStack(draft);
                CacheManager.getInstance().getCache(0, "BxBase").putStringPref(
                        "wind_control_draft_key" + UserManager.getInstance().getUid(),
                        JsonUtil.toJson(windControlDraft));
            } catch (Exception e) {
                // Any parse or write failure is logged and swallowed, and the caller gets no
                // signal.
                e.printStackTrace();
                LogUtil.d("风控草稿 saveDraft: " + Log.getStackTraceString(e));
            }
            AppMethodBeat.o(9430);
        });
        AppMethodBeat.o(9426);
    }
}
