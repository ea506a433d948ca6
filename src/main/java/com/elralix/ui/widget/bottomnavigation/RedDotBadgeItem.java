/*
 * A text badge backed by a weakly referenced BadgeView. refreshBadge hides the view when text is
 * empty and shows it otherwise. onSelectedChanged forwards the state to the view and refreshes it
 * when the state is true and text is present.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.text.TextUtils;
import android.view.View;

import com.velvatra.lib.reddot.view.BadgeView;

import java.lang.ref.WeakReference;

/**
 * For an item with an text/number
 */
public class RedDotBadgeItem implements IBadgeItem<BadgeView> {
    public String text;
    public WeakReference<BadgeView> viewRef;

    public RedDotBadgeItem refreshBadge() {
        if (viewRef == null) {
            return this;
        }
        BadgeView badgeView = viewRef.get();
        if (badgeView == null) {
            return this;
        }
        if (TextUtils.isEmpty(text)) {
            badgeView.setVisibility(View.GONE);
        }else{
            badgeView.show();
        }
        return this;
    }



    @Override
    public void onSelectedChanged(boolean animate) {
        if (viewRef == null) {
            return;
        }
        BadgeView badgeView = viewRef.get();
        if (badgeView != null) {
            badgeView.updateSelectedState(animate);
        }
        // On false, or with empty text, the badge's visibility is left as it is.
        if (animate && !TextUtils.isEmpty(text)) {
            refreshBadge();
        }
    }
}
