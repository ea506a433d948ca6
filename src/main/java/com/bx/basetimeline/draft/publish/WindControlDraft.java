/*
 * Holds a bounded stack of timeline drafts that is stored as one JSON value and searched by
 * timelineId.
 */
package com.bx.basetimeline.draft.publish;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Stack;

public class WindControlDraft implements Serializable {
    public Stack<TimelineDraft> draftStack;

    public WindControlDraft() {
        AppMethodBeat.i(9449);
        this.draftStack = new Stack<>();
        AppMethodBeat.o(9449);
    }

    public void addStack(TimelineDraft draft) {
        AppMethodBeat.i(9450);
        // The size check runs before the push, so the size tops out at 11. At 10 nothing is
        // removed and the push makes 11. At 11 the oldest entry at index 0 is dropped and the push
        // restores 11.
        if (this.draftStack.size() > 10) {
            this.draftStack.removeElementAt(0);
        }
        this.draftStack.push(draft);
        AppMethodBeat.o(9450);
    }

    @Override
    public String toString() {
        AppMethodBeat.i(9451);
        String text = "WindControlDraft{draftStack=" + this.draftStack + '}';
        AppMethodBeat.o(9451);
        return text;
    }
}
