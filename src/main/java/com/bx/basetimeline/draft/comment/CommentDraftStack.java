/*
 * Bounded list of comment drafts, at most one per replyId and timelineId pair, serialized whole to
 * JSON by the draft callbacks.
 */
package com.bx.basetimeline.draft.comment;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;

public class CommentDraftStack implements Serializable {

    /**
     * 草稿箱
     */
    public Stack<CommentDraft> draftStack;

    public CommentDraftStack() {
        AppMethodBeat.i(9378);
        draftStack = new Stack<>();
        AppMethodBeat.o(9378);
    }

    public void addStack(CommentDraft draft) {
        AppMethodBeat.i(9380);
        //删除相同的
        Iterator<CommentDraft> iterator = draftStack.iterator();
        while (iterator.hasNext()) {
            CommentDraft oldDraft = iterator.next();
            if (TextUtils.equals(oldDraft.getReplyId(), draft.getReplyId()) &&
                    TextUtils.equals(oldDraft.getTimelineId(), draft.getTimelineId())) { //相同的，删除之前的数据
                iterator.remove();
            }
        }

        // Keeps at most three by dropping the oldest at index 0 before pushing. Example: [A,B,C]
        // plus a new D becomes [B,C,D]; adding B2 with B's ids to [B,C] first removes B, giving
        // [C,B2].
        if (draftStack.size() >= 3) { //保存3份数据
            draftStack.removeElementAt(0);
        }

        draftStack.push(draft);
        AppMethodBeat.o(9380);
    }

    @NotNull
    @Override
    public String toString() {
        AppMethodBeat.i(9382);
        String format = "CommentDraft{" +
                "draftStack=" + draftStack +
                '}';
        AppMethodBeat.o(9382);
        return format;
    }
}
