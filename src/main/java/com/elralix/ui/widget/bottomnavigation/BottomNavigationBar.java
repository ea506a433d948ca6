/*
 * Holds the items and the tab views in two lists that share indices once initialise has run, plus
 * one selectedPosition that tab taps, the linked pager and refresh all read or write. Items, mode,
 * colours and the first position are set first; initialise builds the tabs, refresh fills them
 * from the items, and selectTab moves the selected state and the pager together.
 * setupWithViewPager can come before or after initialise, because each side acts only when the
 * other differs.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's bottom tab bar: the items are added, then {@link #initialise()} lays out one tab each
 * (fixed, shifting or SVGA tabs after the mode). A tap on another tab asks the listener, then
 * selects it and turns the linked pager; a tap on the selected tab in its sliding top face goes to
 * the item's sliding top listener. Written from its callers.
 */
public class BottomNavigationBar extends LinearLayout {

    public static final int MODE_FIXED = 1;
    public static final int MODE_SHIFTING = 2;
    public static final int MODE_SVGA = 3;

    /**
     * Milliseconds for a tab's state change when a tap selects it; selections made in code use 0.
     */
    private static final int ANIMATION_DURATION = 200;

    private int mode = MODE_FIXED;
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<BottomNavigationTab> tabs = new ArrayList<>();
    private int firstSelectedPosition;
    /**
     * -1 while no tab is selected, that is before initialise and after clearAll.
     */
    private int selectedPosition = -1;
    private int activeColorResource;
    private int inActiveColorResource;
    private SimpleOnTabSelectedListener tabSelectedListener;
    private ViewPager viewPager;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public BottomNavigationBar setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        this.firstSelectedPosition = position;
        return this;
    }

    public BottomNavigationBar setActiveColor(@ColorRes int colorResource) {
        this.activeColorResource = colorResource;
        return this;
    }

    public BottomNavigationBar setInActiveColor(@ColorRes int colorResource) {
        this.inActiveColorResource = colorResource;
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(SimpleOnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
        return this;
    }

    /** Removes the items and their tabs. */
    public void clearAll() {
        removeAllViews();
        items.clear();
        tabs.clear();
        selectedPosition = -1;
    }

    /** Lays out a tab for each item and selects the first selected position (no listener call). */
    public void initialise() {
        // Clears earlier tabs first, so calling it again rebuilds the tabs rather than appending
        // to them.
        removeAllViews();
        tabs.clear();
        selectedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationTab tab = createTab();
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            // Zero width with weight 1 gives every tab an equal share of the bar.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
        }
        // Runs while selectedPosition is -1, so every tab is first put in its unselected state.
        refresh();
        if (!items.isEmpty()) {
            // Clamps the first position into range: 7 with four items selects 3, and a negative
            // value selects 0; no animation is used.
            selectTab(Math.max(0, Math.min(firstSelectedPosition, items.size() - 1)), false);
        }
    }

    /** Shows each item's current face (its sliding top one while that is set) in its tab. */
    public void refresh() {
        int activeColor = colorOf(activeColorResource);
        int inActiveColor = colorOf(inActiveColorResource);
        for (int i = 0; i < tabs.size(); i++) {
            BottomNavigationItem item = items.get(i);
            BottomNavigationTab tab = tabs.get(i);
            String title = item.title;
            // Title order: the sliding top title while that face is on and set, else the title
            // resource, else the text title given with an SVGA asset.
            if (item.slidingTop && item.slidingTopTitleResource != 0) {
                title = getContext().getString(item.slidingTopTitleResource);
            } else if (item.titleResource != 0) {
                title = getContext().getString(item.titleResource);
            }
            tab.defaultText = title;
            tab.normalText = title;
            tab.checkedText = title;
            // The default colour follows the active one, and the unselected one takes the inactive
            // colour.
            tab.selectedTextColor = activeColor;
            tab.defaultTextColor = activeColor;
            tab.unselectedTextColor = inActiveColor;
            // SVGA items get their asset name and one parser per tab, kept across refreshes; no
            // drawable is set on the icon view for them.
            if (item.iconAssetsName != null) {
                tab.selectedSvgaUrl = item.iconAssetsName;
                if (tab.svgaParser == null) {
                    tab.svgaParser = new SVGAParser(getContext());
                }
            } else {
                int icon = item.slidingTop && item.slidingTopIconResource != 0
                        ? item.slidingTopIconResource : item.iconResource;
                // In the sliding top face, or with no inactive icon, the same icon serves both
                // states.
                int inactiveIcon = item.slidingTop || item.inactiveIconResource == 0 ? icon : item.inactiveIconResource;
                tab.iconView.setImageDrawable(iconOf(icon, inactiveIcon));
            }
            // Re-applies each tab's state without animation, so a refresh after setSlidingTop
            // keeps the selected tab looking selected.
            if (i == selectedPosition) {
                tab.setSelectedState(true, 0);
            } else {
                tab.setUnselectedState(false, 0);
            }
        }
    }

    /** Links both ways: a selected tab turns the pager, a page turned selects its tab. */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages turned by swipe or code select their tab without asking the listener; the
                // equality test also stops the loop where selectTab turns the pager, since
                // selectedPosition already holds the new position by then. Pages past the last tab
                // are ignored.
                if (position != selectedPosition && position < tabs.size()) {
                    selectTab(position, false);
                }
            }
        });
        // If initialise ran first, the pager is moved to the tab already selected.
        if (selectedPosition >= 0 && viewPager.getCurrentItem() != selectedPosition) {
            viewPager.setCurrentItem(selectedPosition, false);
        }
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    private void onTabClick(int position) {
        BottomNavigationItem item = items.get(position);
        // A tap on the selected tab never reselects; it only reaches the sliding top listener
        // while that face is on.
        if (position == selectedPosition) {
            if (item.slidingTop && item.slidingTopListener != null) {
                item.slidingTopListener.onSlidingTop();
            }
            return;
        }
        // On a veto the selection and the pager both stay as they are.
        if (tabSelectedListener != null && tabSelectedListener.onTabSelected(position)) {
            return;
        }
        selectTab(position, true);
    }

    private void selectTab(int position, boolean animate) {
        int old = selectedPosition;
        // Set before the pager is turned, so the pager's onPageSelected sees the new position and
        // does not select again.
        selectedPosition = position;
        if (old >= 0 && old < tabs.size()) {
            tabs.get(old).setUnselectedState(animate, animate ? ANIMATION_DURATION : 0);
        }
        // Position must be a valid tab index; callers clamp it or take it from an existing tab or
        // a page below the tab count.
        tabs.get(position).setSelectedState(true, animate ? ANIMATION_DURATION : 0);
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
    }

    private BottomNavigationTab createTab() {
        switch (mode) {
            case MODE_SVGA:
                return new SvgaBottomNavigationTab(getContext());
            case MODE_SHIFTING:
                return new ShiftingBottomNavigationTab(getContext());
            default:
                return new FixedBottomNavigationTab(getContext());
        }
    }

    private int colorOf(int colorResource) {
        return colorResource == 0 ? 0xFF000000 : ContextCompat.getColor(getContext(), colorResource);
    }

    private Drawable iconOf(int icon, int inactiveIcon) {
        StateListDrawable drawable = new StateListDrawable();
        // The selected state is added first because a state list uses the first match and the
        // empty state set matches every state; reversed, the inactive icon would show when
        // selected too.
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(getContext(), icon));
        drawable.addState(new int[0], ContextCompat.getDrawable(getContext(), inactiveIcon));
        return drawable;
    }

    /** Hears taps on a tab other than the selected one, before it is selected. */
    public static class SimpleOnTabSelectedListener {
        /** @return true when the tap is handled here and the tab is not to be selected */
        public boolean onTabSelected(int position) {
            // By default a tap is never vetoed.
            return false;
        }
    }
}
