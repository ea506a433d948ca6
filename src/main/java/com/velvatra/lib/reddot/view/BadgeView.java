package com.velvatra.lib.reddot.view;

import com.velvatra.lib.reddot.RedDotInfo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red-dot badge: a round red label that shows a count or short text, keyed by a badge id.
 * Written from its callers (the bottom navigation bar's badge items, tab layouts, list rows).
 * Selecting the tab it sits on hides it; show() brings it back while it has text.
 */
public class BadgeView extends TextView {

    public interface OnBadgeVisibleListener {
        void onBadgeVisibleChange(boolean visible);
    }

    private String badgeId;
    private OnBadgeVisibleListener visibleListener;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoundCornerDrawable background = new RoundCornerDrawable(true);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(10);
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeId() {
        return badgeId;
    }

    /** Sets what the badge shows (a count or a short word); empty text hides it. */
    public void setBadgeText(String text) {
        setText(text);
        if (TextUtils.isEmpty(text)) {
            hide();
        }
    }

    /** Shows what the red dot info says: its id, size and text, while it is to be shown. */
    public void setRedDotInfo(RedDotInfo info) {
        if (info == null) {
            clearBadge();
            return;
        }
        setBadgeId(info.tagId);
        if (info.iconWidth > 0 && info.iconHeight > 0) {
            setIconSize(info.iconWidth, info.iconHeight);
        }
        setText(info.showText);
        if (info.isShow && info.type != 0) {
            show();
        } else {
            hide();
        }
    }

    /** Sizes the badge to at least the given width and height, in dp. */
    public void setIconSize(int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth(Math.round(widthDp * density));
        setMinHeight(Math.round(heightDp * density));
    }

    /** Type 0 shows no badge; any other type shows it while it has text. */
    public void setBadgeType(int type) {
        if (type == 0) {
            hide();
        } else {
            refresh();
        }
    }

    public void setBadgeVisibleChangeListener(OnBadgeVisibleListener listener) {
        this.visibleListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Hides the badge when the tab it sits on is selected. */
    public void hide(boolean selected) {
        if (selected) {
            hide();
        }
    }

    /** Shows the badge again while it has text, else hides it. */
    public void refresh() {
        if (TextUtils.isEmpty(getText())) {
            hide();
        } else {
            show();
        }
    }

    public void clearBadge() {
        setText(null);
        hide();
    }

    /** Keeps the selected state of the tab it sits on; the badge item shows it again afterwards when it has text. */
    public void onSelectedChanged(boolean selected) {
        setSelected(selected);
    }

    public void updateSelectedState(boolean selected) {
        onSelectedChanged(selected);
    }

    @Override
    public void setVisibility(int visibility) {
        boolean wasVisible = getVisibility() == VISIBLE;
        super.setVisibility(visibility);
        boolean visible = visibility == VISIBLE;
        if (visibleListener != null && visible != wasVisible) {
            visibleListener.onBadgeVisibleChange(visible);
        }
    }
}
