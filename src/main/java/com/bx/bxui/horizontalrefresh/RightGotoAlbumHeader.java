/*
 * Builds the head that a horizontal refresh layout drags in at the right edge, and swaps its hint
 * as the drag goes on. getView() must run before the callbacks, since it creates the hint text
 * view they write to; each call makes a new head and repoints hintView to it. Only
 * onReadyToRelease shows the release hint; start, dragging and refreshing all put the pull hint
 * back, so any later onDragging call restores it.
 */
package com.bx.bxui.horizontalrefresh;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralix.ui.widget.horizontalrefresh.RefreshHeader;
import com.velvatra.util.base.ScreenUtil;

/**
 * The head that a pull to the left drags out on the right of a gallery: an icon over a vertical
 * hint, "more photos" while pulling and "release for the album" once far enough. Written from the
 * gallery (`NewImageGalleryActivity`), which gives the icon, the head's colour and the text colour.
 */
public class RightGotoAlbumHeader implements RefreshHeader {

    /**
     * Each character sits on its own line so the narrow head reads top to bottom.
     */
    private static final String PULL_HINT = "左\n滑\n查\n看\n更\n多";
    private static final String RELEASE_HINT = "释\n放\n查\n看\n相\n册";

    private final Context context;
    private final int iconRes;
    private final int backgroundColor;
    private final int textColor;
    private TextView hintView;

    public RightGotoAlbumHeader(Context context, int iconRes, int backgroundColor, int textColor) {
        this.context = context;
        this.iconRes = iconRes;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public View getView(ViewGroup container) {
        LinearLayout head = new LinearLayout(context);
        head.setOrientation(LinearLayout.VERTICAL);
        head.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        // dpToPx turns the 12dp radius, the 20dp icon, the 80dp head width and the 50dp start
        // distance into pixels for this screen.
        background.setCornerRadius(ScreenUtil.dpToPx(12f));
        head.setBackground(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        head.addView(icon, new LinearLayout.LayoutParams(ScreenUtil.dpToPx(20f), ScreenUtil.dpToPx(20f)));
        hintView = new TextView(context);
        hintView.setTextColor(textColor);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(PULL_HINT);
        head.addView(hintView);
        // The head is 80dp wide and as tall as its container; its layout params are FrameLayout's,
        // so they fit a FrameLayout parent.
        head.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.dpToPx(80f), ViewGroup.LayoutParams.MATCH_PARENT));
        return head;
    }

    @Override
    public void onStart(int dragPosition, View refreshHead) {
        hintView.setText(PULL_HINT);
    }

    @Override
    public void onDragging(float distance, float percent, View refreshHead) {
        hintView.setText(PULL_HINT);
    }

    @Override
    public void onReadyToRelease(View refreshHead) {
        hintView.setText(RELEASE_HINT);
    }

    @Override
    public void onRefreshing(View refreshHead) {
        hintView.setText(PULL_HINT);
    }

    @Override
    public int getStartRefreshDistance() {
        // Returned in pixels and worked out again on each call.
        return ScreenUtil.dpToPx(50f);
    }
}
