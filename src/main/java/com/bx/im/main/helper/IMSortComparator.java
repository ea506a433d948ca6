/*
 * Orders recent-conversation entries for display. One comparator is built in the static
 * initializer and shared, and sortRecentContacts sorts a caller's list in place with it.
 */
package com.bx.im.main.helper;

import android.text.TextUtils;

import com.bx.baseim.recent.IMRecentContact;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话排序
 */
public class IMSortComparator {

    public static final Comparator<IMRecentContact> RECENT_CONTACT_ORDER;

    static {
        AppMethodBeat.i(42884);
        // The "110_110000003" contact always comes first, then pinned contacts, then newest message first
        RECENT_CONTACT_ORDER = (o1, o2) -> {
            AppMethodBeat.i(42881);
            // Starting at -1 covers the case where only o2 is pinned. For example, if o1 is
            // unpinned and o2 is pinned, no branch changes tag, so flag becomes 1 and o1 sorts
            // after o2.
            long tag = -1;

            if (TextUtils.equals(o1.getContactId(), "110_110000003")) {
                tag = 1;
            } else if (TextUtils.equals(o2.getContactId(), "110_110000003")) {
                tag = -1;
            }else if (o1.isTop() == o2.isTop()) {
                tag = 0;
            } else if (o1.isTop()) {
                tag = 1;
            }

            if (tag != 0) {
                // A positive tag means o1 should come first, so the sign is flipped into the
                // comparator's negative-means-first result.
                int flag = tag > 0 ? -1 : 1;
                AppMethodBeat.o(42881);
                return flag;
            }

            // Only the sign of the difference is used, so a large long gap is never narrowed to
            // int. For example, times 200 and 100 give 100, so m is -1 and the newer o1 comes
            // first.
            long time = o1.getMsgTime() - o2.getMsgTime();
            int m = 0;
            if (time == 0) {
                m = 0;
            } else if (time > 0) {
                m = -1;
            } else {
                m = 1;
            }
            AppMethodBeat.o(42881);
            return m;
        };
        AppMethodBeat.o(42884);
    }

    public static void sortRecentContacts(List<IMRecentContact> list) {
        AppMethodBeat.i(42878);
        if (list.size() == 0) {
            AppMethodBeat.o(42878);
            return;
        }
        Collections.sort(list, RECENT_CONTACT_ORDER);
        AppMethodBeat.o(42878);
    }
}
