/*
 * Compound view that inflates the view_user_distance layout, with a title, a divider and a
 * subtitle, into this LinearLayout and keeps references to those three children. Its setters
 * restyle the children together.
 */
package com.bx.baseim;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewUserDistance extends LinearLayout {
    public TextView titleView;
    public View divider;
    public TextView subtitleView;

    public ViewUserDistance(Context context) {
        this(context, null);
    }

    public ViewUserDistance(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent ignores the layout root's own layout params; the root is
        // then added as this view's only child.
        addView(inflater.inflate(R.layout.view_user_distance, null));
        // Must come after addView, because findViewById searches only views already attached under
        // this layout.
        findViews();
    }

    public final void findViews() {
        titleView = (TextView) findViewById(R.id.title_view);
        divider = findViewById(R.id.divider);
        subtitleView = (TextView) findViewById(R.id.subtitle_view);
    }

    /**
     * colorId is a color resource id, resolved through getResources(), not a packed color value;
     * the divider gets it as its background.
     */
    public void setTextColor(int colorId) {
        titleView.setTextColor(getResources().getColor(colorId));
        divider.setBackgroundColor(getResources().getColor(colorId));
        subtitleView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Size is read as sp and applied to the title and subtitle; the divider is left unchanged.
     */
    public void setTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
