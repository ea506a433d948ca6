/*
 * Lays out an adapter's tabs in a horizontally scrolling row and marks one as selected. refresh
 * rebuilds every tab from the adapter, using the adapter's own title views where given and plain
 * TextViews otherwise. showSelected then restyles the tabs for the selected index. The row draws
 * the indicator over its children. The shared Params object holds colours and sizes, and its
 * apply, setTabMode, setAdapter and the adapter's notifyDataSetChanged all lead back to refresh.
 * Taps on plain tabs and bound pager pages both end in onPageSelected, which also scrolls the tab
 * toward the centre.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.lux.component.tab.indicator.IPagerIndicator;
import com.velvatra.lux.component.tab.title.IPagerTitleView;

/**
 * A row of tab titles, from a {@link CommonNavigatorAdapter}, with an indicator under the selected
 * one. A tapped tab is selected and its index goes to the adapter's listener; a pager bound with
 * {@link ViewPagerHelper} selects the tab of its page.
 */
public class LuxTabLayout extends HorizontalScrollView {
    /**
     * This is the same Params object the getters hand out; its apply() calls refresh on this
     * layout.
     */
    private final CommonNavigatorAdapter.Params params;
    private final Paint indicatorPaint = new Paint();
    private final LinearLayout tabs;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    /**
     * Kept across refreshes. An index with no tab gets no indicator and marks no tab, because
     * getChildAt returns null for it.
     */
    private int selected;

    public LuxTabLayout(Context context) {
        this(context, null);
    }

    /** Inflated from a layout. */
    public LuxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        params = new CommonNavigatorAdapter.Params(this, context.getResources().getDisplayMetrics().density);
        setHorizontalScrollBarEnabled(false);
        // Lets the tab row stretch to this view's width, so that in mode 1 the weighted tabs have
        // a width to share.
        setFillViewport(true);
        tabs = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                // Children are drawn first, so the indicator lies on top of the tab titles.
                super.dispatchDraw(canvas);
                View tab = getChildAt(selected);
                if (tab != null) {
                    // The indicator's bottom edge is raised from the row's bottom by
                    // indicatorBottomSpace.
                    int bottom = getHeight() - params.indicatorBottomSpace;
                    // Only a CommonPagerIndicator draws itself; a null or any other indicator
                    // falls back to the plain line below.
                    if (indicator instanceof CommonPagerIndicator) {
                        ((CommonPagerIndicator) indicator).draw(canvas, tab, bottom);
                        return;
                    }
                    indicatorPaint.setColor(params.indicatorColor);
                    // The plain line spans the selected tab's full width, with params' height and
                    // colour.
                    canvas.drawRect(tab.getLeft(), bottom - params.indicatorHeight, tab.getRight(), bottom, indicatorPaint);
                }
            }
        };
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter.Params getNavigatorParams() {
        return params;
    }

    /**
     * Returns the same object as getNavigatorParams. Changes show only after apply, setTabMode or
     * another refresh.
     */
    public CommonNavigatorAdapter.Params editParams() {
        return params;
    }

    public void setTabMode(int mode) {
        params.setMode(mode);
        refresh();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // attach lets the adapter's notifyDataSetChanged rebuild this layout.
        adapter.attach(this);
        refresh();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /** Builds the indicator under the selected tab: a bar of a given width, its colours run along it. */
    public IndicatorBuilder indicatorBuilder() {
        return new IndicatorBuilder();
    }

    public final class IndicatorBuilder {
        /**
         * Each builder holds its own indicator, which draws nothing until build puts it in place.
         */
        private final CommonPagerIndicator built = new CommonPagerIndicator(getContext());

        /** The bar runs from the first colour to the last. */
        public IndicatorBuilder setColors(int... colors) {
            // At least one colour is needed; with one colour the start and end are the same, so
            // the bar is a single colour.
            built.setIndicatorColor(colors[0]);
            built.setIndicatorColorEnd(colors[colors.length - 1]);
            return this;
        }

        public IndicatorBuilder setWidth(int width) {
            built.setIndicatorWidth(width);
            return this;
        }

        /** Puts the bar in place of the adapter's until the tabs are drawn again from the adapter. */
        public void build() {
            // refresh sets the indicator from the adapter again, so this bar lasts only until the
            // next rebuild.
            indicator = built;
            tabs.invalidate();
        }
    }

    void refresh() {
        tabs.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        // Half the tab space goes on each side of a title: with tabSpace 32, each title gets 16 px
        // on each side, so two titles are 32 px apart.
        int padding = Math.round(params.tabSpace / 2);
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        for (int i = 0; i < count; i++) {
            final int index = i;
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            // An adapter-built view is added as it is, wrapping its content in every mode, and
            // gets no click listener here; the adapter reaches its listener through onTabClick.
            if (titleView instanceof View) {
                tabs.addView((View) titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                continue;
            }
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // The tab is selected and scrolled into view before the adapter's listener hears of
            // the tap.
            tab.setOnClickListener(v -> {
                onPageSelected(index);
                adapter.onTabClick(index);
            });
            // Mode 1 gives every tab weight 1, so the tabs share the row evenly; any other mode
            // lets each tab take its own text width.
            LinearLayout.LayoutParams lp = params.mode == 1
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tabs.addView(tab, lp);
        }
        // Restyles the new views for the selected index kept from before.
        showSelected();
    }

    private void showSelected() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            boolean isSelected = i == selected;
            // An adapter-built view styles itself through onSelected or onDeselected, told its
            // index and the tab count; plain tabs take colours, sizes and boldness from params.
            if (tabs.getChildAt(i) instanceof IPagerTitleView) {
                IPagerTitleView titleView = (IPagerTitleView) tabs.getChildAt(i);
                if (isSelected) {
                    titleView.onSelected(i, tabs.getChildCount());
                } else {
                    titleView.onDeselected(i, tabs.getChildCount());
                }
                continue;
            }
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(isSelected);
            tab.setTextColor(isSelected ? params.selectedColor : params.normalColor);
            // Sizes are given in pixels, not sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? params.selectedTextSize : params.normalTextSize);
            tab.setTypeface(isSelected && params.selectedTitleBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        tabs.invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Selects the tab at position from outside the strip (a list scrolled to its section): with
     * sync the strip also scrolls to show it, as a page change does; else only the selection moves.
     */
    public void selectTab(int position, boolean sync) {
        // With sync, the strip is scrolled as for a page change; without it, only the styling and
        // the indicator move.
        if (sync) {
            onPageSelected(position);
        } else {
            selected = position;
            showSelected();
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        showSelected();
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: x = left − (view width − tab width) / 2. A tab at 400 with width
            // 100 in a 300-wide view gives 300, so the tab shows at 100..200. The scroll view
            // clamps values outside its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
