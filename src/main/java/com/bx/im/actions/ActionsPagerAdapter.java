/*
 * Splits the action list into pages of eight, each shown as a four-column grid in a ViewPager.
 * Each page's grid is created once, cached in pageViews by position, and given a fresh sublist
 * adapter on every instantiateItem. Clicks map a cell back into the full list using the page index
 * stored as the grid's tag. setActions replaces the list and recounts pages, and because
 * getItemPosition returns POSITION_NONE, the pager then rebuilds every page.
 */
package com.bx.im.actions;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 加号面板视图
 */
public class ActionsPagerAdapter extends PagerAdapter {

    /**
     * 列表项
     */
    public List<BaseAction> actions;

    /**
     * 上下文
     */
    public final Context context;
    /**
     * 分页显示
     */
    public int pageCount;

    /**
     * 每一页的视图
     */
    public SparseArray<Object> pageViews = new SparseArray<>();

    /**
     * viewPager 对象
     */
    public final ViewPager viewPager;

    public ActionsPagerAdapter(final ViewPager viewPager, List<BaseAction> actions) {
        AppMethodBeat.i(40513);
        this.context = viewPager.getContext();
        // Copies the list, so later changes to the caller's list do not change the pages.
        this.actions = new ArrayList<>(actions);
        this.viewPager = viewPager;
        // Ceiling division by eight: 0 actions give 0 pages, 8 give 1, and 9 give 2.
        pageCount = (actions.size() + 8 - 1) / 8;
        AppMethodBeat.o(40513);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public void setActions(List<BaseAction> actions) {
        AppMethodBeat.i(40515);
        if (viewPager == null) {
            AppMethodBeat.o(40515);
            return;
        }
        this.actions = new ArrayList<>(actions);
        pageCount = (actions.size() + 8 - 1) / 8;
        // Together with POSITION_NONE, this makes the pager drop and re-instantiate all pages with
        // the new list.
        super.notifyDataSetChanged();
        AppMethodBeat.o(40515);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(40517);
        GridView gridView = (GridView) pageViews.get(position);
        // 如果不存在，则创建
        if (gridView == null) {
            gridView = new GridView(context);
            gridView.setNumColumns(4);
            gridView.setSelector(R.color.P);
            gridView.setVerticalSpacing(0);
            gridView.setGravity(Gravity.CENTER);
            // The page index is stored as the tag, because the listener's own position parameter
            // shadows the page position.
            gridView.setTag(position);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @TrackerDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    AppMethodBeat.i(40509);
                    // Example: page index 1, cell 3 gives action index 8 * 1 + 3 = 11.
                    int tagPosition = 8 * ((int) parent.getTag());
                    int actionPosition = tagPosition + position;
                    // The click is forwarded only when the computed index is inside the list.
                    if (actionPosition < actions.size()) {
                        actions.get(actionPosition).onClick(view);
                    }
                    View badgeIdView = view.findViewById(R.id.X5);
                    if (badgeIdView instanceof BadgeView) {
                        String badgeId = actions.get(actionPosition).getBadgeId();
                        BadgeView badgeView = (BadgeView) badgeIdView;
                        // A cell without a badge id takes the action's id first. The badge is then
                        // cleared on every click.
                        if (TextUtils.isEmpty(badgeView.getBadgeId()) && !TextUtils.isEmpty(badgeId)) {
                            badgeView.setBadgeId(badgeId);
                        }
                        badgeView.clearBadge();
                    }
                    AutoTrackerHelper.onItemClick(parent, view, position);
                    AppMethodBeat.o(40509);
                }
            });
            container.addView(gridView);
            // Caches the page; destroyItem removes the entry, so a page that comes back is built
            // again.
            pageViews.put(position, gridView);
        }
        // 每页多少个
        int pageActionMax = 8 * (position + 1);
        // 每页显示多少个
        pageActionMax = Math.min(pageActionMax, actions.size());
        // subList is a view over the current actions list; setActions assigns a new list rather
        // than changing this one.
        List<BaseAction> subActions = actions.subList(
                8 * position,
                pageActionMax);

        ActionsGridviewAdapter actionGridViewAdapter = new ActionsGridviewAdapter(context, subActions);

        gridView.setAdapter(actionGridViewAdapter);
        AppMethodBeat.o(40517);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(40520);
        container.removeView((View) object);
        pageViews.remove(position);
        AppMethodBeat.o(40520);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
