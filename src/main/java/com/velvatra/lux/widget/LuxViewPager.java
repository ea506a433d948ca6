package com.velvatra.lux.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The lux kit's view pager (the emoji panel's pages, the IM and follow search pages, the media
 * picker). Its callers both set {@code isScrollable} and call {@code setScrollable}: a Java getter
 * and setter serve both forms.
 */
public class LuxViewPager extends ViewPager {

    /** Whether a swipe turns the page; when not, pages are turned by code only. */
    private boolean scrollable = true;

    public LuxViewPager(Context context) {
        super(context);
    }

    public LuxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
