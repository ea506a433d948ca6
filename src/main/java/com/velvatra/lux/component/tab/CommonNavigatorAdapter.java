package com.velvatra.lux.component.tab;

import android.content.Context;

import com.velvatra.lux.component.tab.indicator.IPagerIndicator;
import com.velvatra.lux.component.tab.title.IPagerTitleView;

/**
 * The tabs a {@link LuxTabLayout} shows: their count and titles, the listener told of a tapped
 * tab, and the look ({@link Params}) the layout draws them with.
 */
public abstract class CommonNavigatorAdapter {

    /** Told of the index of a tapped tab. */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private LuxTabLayout tabLayout;
    private OnTabClickListener listener;

    public abstract int getCount();

    /** The title of the tab at index; an adapter that builds its own title views need not give one. */
    public String getTitle(int index) {
        return "";
    }

    /** The mark under the selected tab; null, the default, leaves it to the layout. */
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    /** The view of the tab at index, built by the adapter; null, the default, leaves a plain title to the layout. */
    public IPagerTitleView getTitleView(Context context, int index) {
        return null;
    }

    public void setOnItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    void attach(LuxTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /** Tells the listener of a tapped tab; a title view the adapter builds calls it from its own click. */
    protected void onTabClick(int index) {
        if (listener != null) {
            listener.onTabClick(index);
        }
    }

    /** The tabs are built again from the count and titles. */
    public void notifyDataSetChanged() {
        if (tabLayout != null) {
            tabLayout.refresh();
        }
    }

    /** The tab bar's look; sizes in pixels. {@link #apply()} draws the tabs with it again. */
    public static class Params {
        private final LuxTabLayout tabLayout;
        int mode;
        int normalColor = 0xFF999999;
        int selectedColor = 0xFF222222;
        int normalTextSize;
        int selectedTextSize;
        int indicatorColor = 0xFF1A8CFF;
        int indicatorHeight;
        int indicatorBottomSpace;
        float tabSpace;
        boolean selectedTitleBold;

        Params(LuxTabLayout tabLayout, float density) {
            this.tabLayout = tabLayout;
            normalTextSize = Math.round(15 * density);
            selectedTextSize = normalTextSize;
            indicatorHeight = Math.round(3 * density);
            tabSpace = 16 * density;
        }

        /** 0: the tabs scroll, each as wide as its title; 1: they share the width evenly. */
        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setNormalColor(int color) {
            normalColor = color;
        }

        public void setSelectedColor(int color) {
            selectedColor = color;
        }

        public void setTitleColorNormal(int color) {
            normalColor = color;
        }

        public void setTitleColorSelected(int color) {
            selectedColor = color;
        }

        public void setNormalTextSize(int size) {
            normalTextSize = size;
        }

        public void setTitleSize(int size) {
            normalTextSize = size;
        }

        public void setSelectedTextSize(int size) {
            selectedTextSize = size;
        }

        public void setSelectedTitleSize(int size) {
            selectedTextSize = size;
        }

        public void setIndicatorColor(int color) {
            indicatorColor = color;
        }

        public void setIndicatorHeight(int height) {
            indicatorHeight = height;
        }

        public void setIndicatorBottomSpace(int space) {
            indicatorBottomSpace = space;
        }

        public void setTabSpace(float space) {
            tabSpace = space;
        }

        public void setSelectedTitleBold(boolean bold) {
            selectedTitleBold = bold;
        }

        public void apply() {
            tabLayout.refresh();
        }
    }
}
