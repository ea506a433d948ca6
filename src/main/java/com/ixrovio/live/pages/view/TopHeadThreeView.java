/*
 * Fills a three-slot podium of HeadAvatarView children from the first three entries of a ranking
 * list. The constructor inflates the layout and caches the three slots, which the setters then
 * show or hide. Each setter first hides the slots past the list's length. It then makes each
 * filled slot visible and passes the entry's avatar, with rank 1, 2 or 3, to one HeadAvatarView
 * method. The setters differ only in which method they call: setAvatarImage, setRingAvatar or
 * setAvatarFrame.
 */
package com.ixrovio.live.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.bean.res.TopListSimpleInfo;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class TopHeadThreeView extends RelativeLayout {

    private HeadAvatarView firstHead;
    private HeadAvatarView secondHead;
    private HeadAvatarView thirdHead;


    public TopHeadThreeView(Context context) {
        this(context, null);
    }

    public TopHeadThreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopHeadThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(7055);
        // Inflating with this as root attaches the layout's children here, so the three lookups
        // below search the inflated slots.
        LayoutInflater.from(context).inflate(R.layout.live_bixin_top_three_layout, this);

        firstHead = this.findViewById(R.id.headFirst);
        secondHead = this.findViewById(R.id.headSecond);
        thirdHead = this.findViewById(R.id.headThird);
        AppMethodBeat.o(7055);
    }

    public void setAnchorViewData(List<TopListSimpleInfo> heads) {
        if (PatchDispatcher.dispatch(new Object[]{heads}, this, false, 2623, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(7057);
        // A null list returns without touching the slots, so whatever an earlier call showed stays
        // on screen. An empty list instead reaches hideSlotsFrom(0), which hides all three.
        if (heads == null) {
            AppMethodBeat.o(7057);
            return;
        }
        int len = heads.size();
        // Entries past index 2 are ignored. Slots past the end of a list shorter than three
        // are hidden again, as the layout starts them, so no avatar from an earlier list stays on
        // screen.
        hideSlotsFrom(len);
        // For a list of two, hideSlotsFrom(2) hides only the third slot, then i = 0 and i = 1 show
        // and fill the first two. The loop still visits every entry of a longer list, but only
        // indices 0 to 2 match a branch.
        for (int i = 0; i < len; i++) {
            TopListSimpleInfo head = heads.get(i);
            if (i == 0) {
                firstHead.setVisibility(VISIBLE);
                // The slot index plus one is the rank, which selects the ring drawable inside
                // HeadAvatarView.
                firstHead.setAvatarImage(head.getAvatar(), 1);
            }
            if (i == 1) {
                secondHead.setVisibility(VISIBLE);
                secondHead.setAvatarImage(head.getAvatar(), 2);

            }
            if (i == 2) {
                thirdHead.setVisibility(VISIBLE);
                thirdHead.setAvatarImage(head.getAvatar(), 3);
            }
        }
        AppMethodBeat.o(7057);
    }

    public void setRichViewData(List<TopListSimpleInfo> heads) {
        if (PatchDispatcher.dispatch(new Object[]{heads}, this, false, 2623, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(7059);
        if (heads == null) {
            AppMethodBeat.o(7059);
            return;
        }
        int len = heads.size();
        // Same hide-then-fill order as setAnchorViewData, but each slot gets setRingAvatar.
        hideSlotsFrom(len);
        for (int i = 0; i < len; i++) {
            TopListSimpleInfo head = heads.get(i);
            if (i == 0) {
                firstHead.setVisibility(VISIBLE);
                firstHead.setRingAvatar(head.getAvatar(), 1);
            }
            if (i == 1) {
                secondHead.setVisibility(VISIBLE);
                secondHead.setRingAvatar(head.getAvatar(), 2);

            }
            if (i == 2) {
                thirdHead.setVisibility(VISIBLE);
                thirdHead.setRingAvatar(head.getAvatar(), 3);
            }
        }
        AppMethodBeat.o(7059);
    }

    public void setWeekViewData(List<TopListSimpleInfo> heads) {
        if (PatchDispatcher.dispatch(new Object[]{heads}, this, false, 2623, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(7062);
        if (heads == null) {
            AppMethodBeat.o(7062);
            return;
        }
        int len = heads.size();
        // Same order again. Here each slot gets setAvatarFrame.
        hideSlotsFrom(len);
        for (int i = 0; i < len; i++) {
            TopListSimpleInfo head = heads.get(i);
            if (i == 0) {
                firstHead.setVisibility(VISIBLE);
                firstHead.setAvatarFrame(head.getAvatar(), 1);
            }
            if (i == 1) {
                secondHead.setVisibility(VISIBLE);
                secondHead.setAvatarFrame(head.getAvatar(), 2);

            }
            if (i == 2) {
                thirdHead.setVisibility(VISIBLE);
                thirdHead.setAvatarFrame(head.getAvatar(), 3);
            }
        }
        AppMethodBeat.o(7062);
    }

    /** Hides the slots from index len on, as the layout starts them. */
    private void hideSlotsFrom(int len) {
        // Each check is independent. A len of 0 hides all three slots, a len of 1 hides the second
        // and third, and a len of 3 or more hides none.
        if (len < 1) firstHead.setVisibility(GONE);
        if (len < 2) secondHead.setVisibility(GONE);
        if (len < 3) thirdHead.setVisibility(GONE);
    }
}
