/*
 * List item for same-city content whose type code selects which nullable payload the row should
 * hold: a timeline, a live-room wrapper or a nearby god. isTimeline and isLive check both the code
 * and that payload.
 */
package com.bx.basetimeline.repository.model.samecity.model;

import androidx.annotation.Nullable;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 同城内容实体
 */
public class SCResponse implements Serializable, MultiItemEntity {
    /**
     * These codes are static but not final, so a later change would reach typesArr only for items
     * built after it.
     */
    public static int TIMELINE = 1;
    public static int LIVE = 2;
    public static int GOD = 3;

    public static int NO_MORE_DATA = 101;
    public int type;

    @Nullable
    public SCLiveRoomWrapper neighborBroadcastReminder;
    public Integer[] typesArr = {
            TIMELINE, LIVE, GOD, NO_MORE_DATA
    };

    public List<Integer> mList = Arrays.asList(typesArr);

    @Nullable
    public TimelineBean timeline;

    @Nullable
    public SCGodModel neighborGod;

    @Override
    public int getItemType() {
        return type;
    }

    public boolean isTimeline() {
        // A TIMELINE item with a null timeline returns false, so callers can skip it instead of
        // dereferencing null.
        return type == TIMELINE && timeline != null;
    }

    public boolean isLive() {
        return type == LIVE && neighborBroadcastReminder != null;
    }

    public boolean isNoMoreData() {
        return type == NO_MORE_DATA;
    }

    /**
     * type 是否属于已知的条目类型
     * */
    public boolean isInjectData() {
        AppMethodBeat.i(14300);
        boolean injectData = mList.contains(type);
        AppMethodBeat.o(14300);
        return injectData;
    }

}
