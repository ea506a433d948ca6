package com.elralix.ui.widget.bottomnavigation;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One tab of a {@link BottomNavigationBar}: its icon and title, as resources or as an SVGA asset
 * with a text. A tab may have a second face, the sliding top one (its own icon and title), which
 * shows while {@link #isSlidingTop()} is set; a tap on the selected tab in that face goes to the
 * sliding top listener. Written from its callers.
 */
public class BottomNavigationItem {

    public int iconResource;
    public int inactiveIconResource;
    public int titleResource;
    public String title;
    public String iconAssetsName;

    public int slidingTopIconResource;
    public int slidingTopTitleResource;
    public boolean slidingTop;
    public ISlidingTopListener slidingTopListener;

    public BottomNavigationItem(@DrawableRes int iconResource, @StringRes int titleResource) {
        this.iconResource = iconResource;
        this.titleResource = titleResource;
    }

    /** An SVGA asset as icon: its first frame shows unselected, its last selected. */
    public BottomNavigationItem(String iconAssetsName, String title) {
        this.iconAssetsName = iconAssetsName;
        this.title = title;
    }

    /** The icon while the tab is not selected (else the one icon shows in both states). */
    public BottomNavigationItem setInactiveIconResource(@DrawableRes int inactiveIconResource) {
        this.inactiveIconResource = inactiveIconResource;
        return this;
    }

    public BottomNavigationItem setSlidingTopIcon(@DrawableRes int iconResource, @StringRes int titleResource) {
        this.slidingTopIconResource = iconResource;
        this.slidingTopTitleResource = titleResource;
        return this;
    }

    public BottomNavigationItem setSlidingTopListener(ISlidingTopListener listener) {
        this.slidingTopListener = listener;
        return this;
    }

    public boolean isSlidingTop() {
        return slidingTop;
    }

    /** The bar shows the change on its next {@link BottomNavigationBar#refresh()}. */
    public void setSlidingTop(boolean slidingTop) {
        this.slidingTop = slidingTop;
    }

    public interface ISlidingTopListener {
        void onSlidingTop();
    }
}
