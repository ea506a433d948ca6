/*
 * A ViewPager whose swiping can be turned off and that leaves touches over one chosen child alone.
 * onInterceptTouchEvent first checks the view with childId, and touches inside its hit rect are
 * never intercepted. Both touch handlers return false when ViewPager throws
 * IllegalArgumentException.
 */
package com.bx.album.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 可以选择性滚动的ViewPager
 */
public class ScrollViewPager extends ViewPager {

    public boolean enableTouchScroll = true;
    /**
     * 0 or a negative value turns off the child check.
     */
    public int childId;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            Rect rect = new Rect();
            if (childId > 0) {
                View childView = findViewById(childId);
                if (childView != null) {
                    // The hit rect is in the child's parent coordinates and is compared with the
                    // event's coordinates in this pager.
                    childView.getHitRect(rect);
                    if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                        return false;
                    }
                }
            }
            // With scrolling off, no touch is intercepted, so pager children still receive them.
            return enableTouchScroll && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // When scrolling is off, the event is not consumed and super is not called.
            return enableTouchScroll && super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setEnableTouchScroll(boolean value) {
        this.enableTouchScroll = value;
    }
}
