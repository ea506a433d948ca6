/*
 * Splits a flat gift list into ViewPager pages of eight, each a four-column grid, and keeps one
 * selection across all pages. instantiateItem builds a grid inside a FrameLayout, takes the page's
 * slice of the list and hands it to fillPage, which pads the slice with placeholders and attaches
 * a MessageGiftPagerItemAdapter. A tap on a cell comes back to selectGift, which clears the flag
 * on every gift in the whole list, marks the tapped one, tells the listener and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager then rebuilds its
 * pages so the new selection is drawn.
 */
package com.bx.im.gift.normal.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bx.baseim.model.gift.BxGiftInfo;
import com.bx.im.gift.base.util.OnItemSelectListener;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GiftPagerAdapter extends PagerAdapter {
    public final List<BxGiftInfo> gifts;
    public final Context context;
    public OnItemSelectListener<BxGiftInfo> itemSelectListener;
    /**
     * Only the first page built gets instantSelect true, so a gift already selected at first
     * display appears enlarged at once; later builds, including those after a selection change,
     * animate it.
     */
    public boolean firstLoad = true;
    private static final int PER_PAGE_ITEM_COUNT = 8;

    public GiftPagerAdapter(@NonNull Context context, @Nullable List<BxGiftInfo> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    /**
     * Placeholder cells carry a null gift id and are ignored here. Clearing runs over the whole
     * list rather than the page, so a selection on one page removes any selection on another.
     */
    private void selectGift(List<BxGiftInfo> gifts, BxGiftInfo giftInfo) {
        AppMethodBeat.i(42301);
        if (TextUtils.isEmpty(giftInfo.getGiftId())) {
            AppMethodBeat.o(42301);
            return;
        }
        for (int i = 0; i < gifts.size(); i++) {
            if (gifts.get(i).isSelected()) {
                gifts.get(i).setSelected(false);
            }
        }
        giftInfo.setSelected(true);
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(giftInfo);
        }
        notifyDataSetChanged();
        AppMethodBeat.o(42301);
    }

    public final void fillPage(GridView gridView, List<BxGiftInfo> gifts, List<BxGiftInfo> page) {
        AppMethodBeat.i(42289);
        List<BxGiftInfo> items = new ArrayList<>(page);
        // Pad the page with empty placeholders so the grid keeps a full layout
        if (items.size() < 8) {
            int missing = 8 - items.size();
            for (int i = 0; i < missing; i++) {
                BxGiftInfo fake = new BxGiftInfo();
                fake.setGiftId(null);
                items.add(fake);
            }
        }
        MessageGiftPagerItemAdapter giftAdapter = new MessageGiftPagerItemAdapter(context, items, firstLoad);
        firstLoad = false;
        giftAdapter.setItemSelectListener(giftInfo -> selectGift(gifts, giftInfo));
        gridView.setAdapter(giftAdapter);
        AppMethodBeat.o(42289);
    }

    public int getCount() {
        AppMethodBeat.i(42284);
        if (gifts != null) {
            // Rounds up: 16 gifts give 2 pages, and 17 give 17 / 8 + 1 = 3.
            int pageCount = gifts.size() % PER_PAGE_ITEM_COUNT > 0
                    ? gifts.size() / PER_PAGE_ITEM_COUNT + 1 : gifts.size() / PER_PAGE_ITEM_COUNT;
            AppMethodBeat.o(42284);
            return pageCount;
        }
        AppMethodBeat.o(42284);
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object o) {
        return view == o;
    }

    public int getItemPosition(@NotNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create its pages on notifyDataSetChanged,
        // which is how a selection change gets redrawn.
        return -2;
    }

    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        AppMethodBeat.i(42287);

        // Clipping is turned off on the container, the grid and the frame so an enlarged selected
        // cell can draw outside its bounds.
        container.setClipChildren(false);
        container.setClipToPadding(false);
        GridView gridView = new GridView(this.context);
        gridView.setNumColumns(4);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setPadding(LuxScreenUtil.dp2px(10f), 0, LuxScreenUtil.dp2px(10f), 0);
        gridView.setGravity(Gravity.CENTER);
        gridView.setClipChildren(false);
        gridView.setClipToPadding(false);
        FrameLayout layout = new FrameLayout(this.context);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        layout.addView(gridView, param);
        container.addView(layout);
        // The slice for page p runs from 8p up to min(8p + 8, size). fillPage copies it, but the
        // entries are the same gift objects, so selection flags set from cell taps land in gifts.
        if (this.gifts.size() > position * PER_PAGE_ITEM_COUNT) {
            int end = Math.min((position + 1) * PER_PAGE_ITEM_COUNT, this.gifts.size());
            List<BxGiftInfo> page = this.gifts.subList(position * PER_PAGE_ITEM_COUNT, end);
            fillPage(gridView, gifts, page);
        }
        AppMethodBeat.o(42287);
        return layout;
    }

    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        AppMethodBeat.i(42299);
        View view = (View) object;
        container.removeView(view);
        AppMethodBeat.o(42299);
    }

    public void setItemSelectListener(@Nullable OnItemSelectListener<BxGiftInfo> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }
}
