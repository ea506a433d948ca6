/*
 * Serializable badge record whose ordering depends only on its version string, read as a long. The
 * raw compareTo(Object) casts its argument and delegates to compareTo(Badge). That method places
 * any badge after null and otherwise compares the parsed versions numerically. toString lists
 * every field except iconSize.
 */
package com.elralix.model.home.data;

import androidx.annotation.Keep;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

@Keep
public class Badge implements Serializable, Comparable {

    public String tagId;
    //  dep0,dep1,dep2,dep3...
    public List<String> depends;
    public String version;
    public String showText;
    public int showCount;
    public int countMax;
    public String countSuf;
    public String icon;
    //0:文本 1:小点 2:数量 3:数量/文本（根据countSuf判断） 4: 对号
    public int type;
    public String iconSize;

    /**
     * For example, "12" gives 12, while "1.2", "" or null fail in parseLong and give 0, so such
     * badges tie with version "0".
     */
    private long getVersionLong(String version) {
        AppMethodBeat.i(36982);
        long vl = 0;
        try {
            vl = Long.parseLong(version);
        } catch (Exception e) {
        }
        AppMethodBeat.o(36982);
        return vl;
    }

    @Override
    public int compareTo(Object o) {
        AppMethodBeat.i(36985);
        // A non-Badge argument throws ClassCastException here; a null argument reaches the null
        // check in compareTo(Badge).
        int compareTo = compareTo((Badge) o);
        AppMethodBeat.o(36985);
        return compareTo;
    }

    public int compareTo(Badge badge) {
        AppMethodBeat.i(36980);
        if (badge == null) {
            AppMethodBeat.o(36980);
            return 1;
        }
        int compareTo = Long.compare(getVersionLong(version), getVersionLong(badge.version));
        AppMethodBeat.o(36980);
        return compareTo;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(36984);
        String badge = "Badge{" +
                "tagId='" + tagId + '\'' +
                ", depends=" + depends +
                ", version='" + version + '\'' +
                ", showText='" + showText + '\'' +
                ", showCount=" + showCount +
                ", countMax=" + countMax +
                ", countSuf='" + countSuf + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type +
                '}';
        AppMethodBeat.o(36984);
        return badge;
    }
}
