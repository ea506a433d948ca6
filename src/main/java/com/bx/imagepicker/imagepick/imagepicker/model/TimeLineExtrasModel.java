/*
 * Serializable holder for four nullable text values: a topic id and title, timeline text and a
 * source type. toString formats all four, and String.format prints any unset field as null.
 */
package com.bx.imagepicker.imagepick.imagepicker.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

import javax.annotation.Nullable;

public class TimeLineExtrasModel implements Serializable {
    @Nullable
    public String topicId;
    @Nullable
    public String topicTitle;
    @Nullable
    public String timelineText;
    @Nullable
    public String sourceType;

    @Override
    public String toString() {
        AppMethodBeat.i(13106);
        String result = String.format("TimeLineExtrasModel{topicId='%s', topicTitle='%s', timelineText='%s', sourceType='%s'}", this.topicId, this.topicTitle, this.timelineText, this.sourceType);
        AppMethodBeat.o(13106);
        return result;
    }
}
