/*
 * Group data for one list item, where position is its index within the group and size is the
 * group's length; both are assigned directly by the caller.
 */
package com.elralix.ui.recycleview;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * RecyclerView分组信息之类
 */
public class StickyGroupInfo {

    public String text;
    public int position;
    public int size;

    public StickyGroupInfo(String group, String text) {
        this.text = text;
    }

    /**
     * 获得分组文字
     */
    public String getText() {
        AppMethodBeat.i(18617);
        // A null or empty text becomes "", so drawing never receives null.
        String result = !TextUtils.isEmpty(text) ? text : "";
        AppMethodBeat.o(18617);
        return result;
    }

    public boolean isFirst() {
        return position == 0;
    }

    public boolean isLast() {
        // With size 3, only position 2 is last; the position >= 0 check keeps size 0 with position
        // -1 from counting.
        return position == (size - 1) && position >= 0;
    }
}
