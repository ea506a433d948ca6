/*
 * Keeps a per-user stack of recent timeline drafts in the "BxBase" string cache, under
 * "wind_control_draft_key" plus the current uid, and reads one draft back by its timelineId.
 * DraftSaveCallback receives the currently stored JSON in onResult, then on a ThreadPoolUtil
 * worker either parses it or starts an empty WindControlDraft, pushes its draft and writes the
 * JSON back. DraftLoadOnSubscribe is an RxJava source that does its own async read of the same key
 * and emits one matching draft through onNext or an error. Both classes need their public field
 * set before they run.
 */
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

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.Iterator;

/**
 * Has no fields or methods. Saving and loading happen in its nested classes DraftSaveCallback and DraftLoadOnSubscribe.
 */
public class TimelineWindControlDraftManager {
    public static class DraftSaveCallback extends AsyncCallback {
        /**
         * Must be assigned before onResult fires. saveDraft copies it into a local, so the worker
         * pushes the draft that was set at that moment even if the field changes later.
         */
        public TimelineDraft timelineDraft;

        @Override
        public void onResult(Object result) {
            AppMethodBeat.i(9428);
            // The result is cast to String, so any non-null value that is not a String throws
            // ClassCastException here.
            saveDraft((String) result);
            AppMethodBeat.o(9428);
        }

        public void saveDraft(String currentDraftString) {
            AppMethodBeat.i(9426);
            // Passes the value on to the base AsyncCallback before the background work is
            // scheduled.
            super.onResult(currentDraftString);
            ThreadPoolUtil threadPool = ThreadPoolUtil.getInstance();
            TimelineDraft draft = this.timelineDraft;
            threadPool.execute(() -> {
                AppMethodBeat.i(9430);
                try {
                    WindControlDraft windControlDraft;
                    // Empty or null JSON means no stack is stored yet for this uid, so a new empty
                    // stack is used.
                    if (TextUtils.isEmpty(currentDraftString)) {
                        windControlDraft = new WindControlDraft();
                    } else {
                        windControlDraft = JsonUtil.fromJson(currentDraftString, WindControlDraft.class);
                    }
                    // addStack may drop the oldest entry before pushing. The whole stack is then
                    // written back under the same key, replacing the previous value.
                    windControlDraft.addStack(draft);
                    CacheManager.getInstance().getCache(0, "BxBase").putStringPref(
                            "wind_control_draft_key" + UserManager.getInstance().getUid(),
                            JsonUtil.toJson(windControlDraft));
                } catch (Exception e) {
                    // Parse and write failures are only logged. Nothing reports them to the
                    // caller.
                    e.printStackTrace();
                    LogUtil.d("风控草稿 saveDraft: " + Log.getStackTraceString(e));
                }
                AppMethodBeat.o(9430);
            });
            AppMethodBeat.o(9426);
        }
    }

    public static class DraftLoadOnSubscribe implements ObservableOnSubscribe<TimelineDraft> {
        /**
         * The id to search for. It must be set before subscribe runs.
         */
        public String timelineId;

        @Override
        public void subscribe(@NonNull ObservableEmitter<TimelineDraft> emitter) {
            AppMethodBeat.i(9439);
            // Reads the same key as the save path, so the uid at subscribe time decides whose
            // drafts are searched.
            CacheManager.getInstance().getCache(0, "BxBase").getStringAsync("wind_control_draft_key" + UserManager.getInstance().getUid(), new AsyncCallback() {
                @Override
                public void onResult(Object result) {
                    AppMethodBeat.i(9433);
                    onDraftLoaded((String) result);
                    AppMethodBeat.o(9433);
                }

                public void onDraftLoaded(String draftsJson) {
                    AppMethodBeat.i(9431);
                    super.onResult(draftsJson);
                    // The contains check on the raw text skips JSON parsing when the id appears
                    // nowhere in the stored string. A match here can still fail the exact
                    // comparison below.
                    if (TextUtils.isEmpty(draftsJson) || !draftsJson.contains(DraftLoadOnSubscribe.this.timelineId)) {
                        emitter.onError(new Exception("风控数据被删除"));
                    } else {
                        ThreadPoolUtil threadPool = ThreadPoolUtil.getInstance();
                        String targetTimelineId = DraftLoadOnSubscribe.this.timelineId;
                        threadPool.execute(() -> {
                            AppMethodBeat.i(9435);
                            try {
                                // Stack iterates from index 0, the oldest pushed draft, so when
                                // ids are duplicated the oldest copy is emitted.
                                Iterator<TimelineDraft> iterator = JsonUtil.fromJson(draftsJson, WindControlDraft.class).draftStack
                                        .iterator();
                                // emit the first stored draft whose timeline id matches
                                boolean found = false;
                                while (iterator.hasNext()) {
                                    TimelineDraft draft = iterator.next();
                                    if (draft.timelineId.equals(targetTimelineId)) {
                                        emitter.onNext(draft);
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    // Reached when the id appeared somewhere in the text but in no
                                    // draft's timelineId, for example only inside content.
                                    emitter.onError(new Exception("风控数据被删除"));
                                }
                            } catch (Exception e) {
                                // If parsing fails, the emitter gets the error. onComplete is never
                                // called in this class.
                                e.printStackTrace();
                                LogUtil.d("风控草稿 readDraft : " + Log.getStackTraceString(e));
                                emitter.onError(e);
                            }
                            AppMethodBeat.o(9435);
                        });
                    }
                    AppMethodBeat.o(9431);
                }
            });
            AppMethodBeat.o(9439);
        }
    }
}
