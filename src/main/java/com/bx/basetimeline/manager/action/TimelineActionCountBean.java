/*
 * Serializable snapshot of one timeline item's action state: whether it is praised, its comment
 * and reward counts, and the praise icon data, with the praise totals kept as strings.
 */
package com.bx.basetimeline.manager.action;

import androidx.annotation.Nullable;

import com.bx.basetimeline.repository.model.TimeLinePraiseIconVO;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class TimelineActionCountBean implements Serializable {

    public boolean isPraise;
    public int commentCount;
    public int rewardCount;

    @Nullable
    public String browIconUrl;
    @Nullable
    public String browIconId;
    /**
     * Counts held as strings, so they are passed on as given, without any numeric parsing here.
     */
    @Nullable
    public String browPraiseCount;
    @Nullable
    public String totalPraiseCount;
    @Nullable
    public List<TimeLinePraiseIconVO> timelinePraiseIconVOS;

    /**
     * Builds a one-line debug string of the scalar fields; timelinePraiseIconVOS is left out, and
     * null strings print as null inside the quotes.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(9463);
        final StringBuilder sb = new StringBuilder("TimelineActionCountBean{");
        sb.append("isPraise=").append(isPraise);
        sb.append(", commentCount=").append(commentCount);
        sb.append(", rewardCount=").append(rewardCount);
        sb.append(", browIconUrl='").append(browIconUrl).append('\'');
        sb.append(", browIconId='").append(browIconId).append('\'');
        sb.append(", browPraiseCount='").append(browPraiseCount).append('\'');
        sb.append(", totalPraiseCount='").append(totalPraiseCount).append('\'');
        sb.append('}');
        String string = sb.toString();
        AppMethodBeat.o(9463);
        return string;
    }
}
