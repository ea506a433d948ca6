/*
 * Fades the title color of a sticky list header between gray and blue as headers slide past the
 * top, on top of the base sticky-header scroll handling. Each override calls the base method
 * first, then adjusts the result. updateStickyHeader hides the pinned header copy whenever the
 * list is scrolled fully to the top. onHeaderTranslated blends the title colors of the pinned copy
 * and of the in-list header over a 15dp window. It remembers the last header it handled so that
 * header's title can be reset to gray when a different one arrives.
 */
package com.bx.user.controler.relationship;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.bxui.recycler.StickyListAdapter;
import com.bx.bxui.recycler.StickyScrollListener;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.velvatra.util.base.LogDevUtil;
import com.velvatra.util.base.ScreenUtil;

public class FollowsStickyScrollListener extends StickyScrollListener {
    public final View stickyView;
    /**
     * Distance in pixels (15dp) over which colors blend; offsets above it leave every title color
     * unchanged.
     */
    public final int maxOffset;
    /**
     * Header view passed to the previous blending call; compared by identity to detect when a new
     * header has taken over.
     */
    public View lastStickyView;

    public FollowsStickyScrollListener(@NonNull View stickyView, StickyListAdapter adapter) {
        // Same as the three-argument form with a divider of 0dp.
        this(stickyView, adapter, 0);
    }

    public FollowsStickyScrollListener(@NonNull View stickyView, StickyListAdapter adapter, int dividerDp) {
        super(stickyView, adapter,dividerDp);
        AppMethodBeat.i(8281);
        maxOffset = ScreenUtil.dp2px(15f);
        this.stickyView = stickyView;
        AppMethodBeat.o(8281);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        AppMethodBeat.i(8283);
        super.onScrolled(recyclerView, dx, dy);
        AppMethodBeat.o(8283);
    }

    @Override
    public void updateStickyHeader(RecyclerView recyclerView) {
        AppMethodBeat.i(8287);
        super.updateStickyHeader(recyclerView);
        // canScrollVertically(-1) is false only at the very top of the list, so the pinned copy is
        // hidden there whatever the base call set.
        if (!recyclerView.canScrollVertically(-1)){
            stickyView.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(8287);
    }

    @Override
    public void onHeaderTranslated(View header, int stickyHeight) {
        AppMethodBeat.i(8289);
        super.onHeaderTranslated(header, stickyHeight);
        // If maxOffset were 45px, stickyHeight 30 gives alpha 0.667 and v 0.333, so the pinned
        // title sits a third of the way from gray to blue and the in-list title two thirds of the
        // way.
        if (stickyHeight<=maxOffset){
            // Negative offsets count by their size, and anything at or beyond maxOffset clamps to
            // 1; for example -60 against 45 gives 1.
            float alpha = Math.abs(stickyHeight) / (float) maxOffset;
            if (alpha>=1){
                alpha=1;
            }
            float v = 1-alpha;
            LogDevUtil.d("FollowsStickyScroll",v+"=="+stickyHeight);
            TextView stickyTxt = (TextView) stickyView.findViewById(R.id.tv_sticky_title);
            TextView headerTxt = (TextView) header.findViewById(R.id.tv_sticky_title);
            if (stickyTxt!=null){
                // blendARGB ratio 0 yields the gray, 1 yields the blue; the pinned copy uses v and
                // the in-list header uses alpha, so the two move in opposite directions.
                stickyTxt.setTextColor(ColorUtils.blendARGB(0xFF999999,0xFF1D9AFF,v));
            }
            if (headerTxt!=null){
                headerTxt.setTextColor(ColorUtils.blendARGB(0xFF999999,0xFF1D9AFF,alpha));
            }
            if (lastStickyView!=null){
                // When a different header view arrives, the previous one's title is forced back to
                // full gray so it does not keep a partial blend.
                if (header!=lastStickyView){
                    TextView lastHeaderTxt = (TextView) lastStickyView.findViewById(R.id.tv_sticky_title);
                    if (lastHeaderTxt!=null){
                        lastHeaderTxt.setTextColor(ColorUtils.blendARGB(0xFF999999,0xFF1D9AFF,0));
                    }
                }
            }
            lastStickyView = header;
            // While the pinned copy is hidden, the in-list header is set back to gray, overriding
            // the alpha blend applied just above.
            if (stickyView.getVisibility()!=View.VISIBLE){
                if (headerTxt!=null){
                    headerTxt.setTextColor(ColorUtils.blendARGB(0xFF999999,0xFF1D9AFF,0));
                }
            }
        }
        AppMethodBeat.o(8289);
    }
}
