/*
 * A ViewPager fills the frame and a dot row sits over its bottom; both follow one shared items
 * list. setData refills the list, rebuilds one dot per item and recolours the dots, and every page
 * selection recolours them again. start(owner) hooks play into the lifecycle, and play and
 * turnPage form a main-thread loop through the handler that advances one page per interval,
 * wrapping to the first page. The loop stops on pause or once autoPlay is off.
 */
package com.velvatra.lux.component.banner;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages its items, each an image from its address, with a row of dots for the page shown. Once
 * started with a lifecycle, it turns to the next page every interval while that lifecycle is
 * resumed.
 */
public class LuxBanner extends FrameLayout {
    /** Indicator gravities: left, centre, right. */
    public static final int INDICATOR_LEFT = 10;
    public static final int INDICATOR_CENTER = 11;
    public static final int INDICATOR_RIGHT = 12;

    /** Told of the index of a tapped page. */
    public interface OnBannerClickListener {
        void onBannerClick(int index);
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * Shared with the adapter and the dot row; only setData changes it, and it tells the adapter
     * right after.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Posts page turns to the main looper, where the ViewPager is changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable instance, so removeCallbacks in play can cancel a pending turn.
     */
    private final Runnable turn = this::turnPage;
    private OnBannerClickListener clickListener;
    private boolean autoPlay = true;
    /**
     * Delay between turns in milliseconds; a new value takes effect when play next schedules a
     * turn.
     */
    private int interval = 3000;
    /**
     * True only between a resume with autoPlay on and the next pause; turnPage checks it before
     * moving.
     */
    private boolean playing;

    public LuxBanner(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The click reports the position this page was created for.
                image.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onBannerClick(position);
                    }
                });
                // String.valueOf turns each item into the load address, so items are expected to
                // print as image addresses.
                Glide.with(image).load(String.valueOf(items.get(position))).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes ViewPager destroy and recreate every page on
                // notifyDataSetChanged, so new data replaces pages already shown.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for manual swipes and for auto-play turns alike.
                showDots();
            }
        });
    }

    /**
     * Converts dp to pixels with the screen density, rounded; e.g. 6 dp at density 2.0 gives 12
     * px.
     */
    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setData(List<?> data) {
        // Copies the given elements, so later changes to the caller's list don't reach the pager;
        // null just clears the banner.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        pager.getAdapter().notifyDataSetChanged();
        // Dots are rebuilt from scratch: one 6 dp oval with 3 dp margins each side per item, e.g.
        // three items give a row 36 dp wide.
        indicator.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            // Each dot gets its own GradientDrawable, which showDots later casts and recolours.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        // Colours the new dots now rather than waiting for a page selection.
        showDots();
    }

    private void showDots() {
        // Opaque white marks the current page's dot, half-transparent white the rest; every child
        // must be a dot with a GradientDrawable background.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground())
                    .setColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    /**
     * Adds rather than replaces: earlier listeners, including the dot recolouring one, stay
     * attached.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    /**
     * Read when play next runs, so a change shows at the next resume or turn.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAutoScrollInterval(int millis) {
        interval = millis;
    }

    public void setIndicatorHidden(boolean hidden) {
        indicator.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * Keeps the bottom edge and sets only the horizontal side; any value other than the left and
     * right constants centres the dots.
     */
    public void setIndicatorGravity(int gravity) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        int horizontal = gravity == INDICATOR_LEFT ? Gravity.LEFT
                : gravity == INDICATOR_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(lp);
    }

    /**
     * Margins are in pixels, unlike the dp sizes used inside; requestLayout applies the change to
     * the existing params.
     */
    public void setIndicatorMarginLeft(int px) {
        ((LayoutParams) indicator.getLayoutParams()).leftMargin = px;
        indicator.requestLayout();
    }

    public void setIndicatorMarginRight(int px) {
        ((LayoutParams) indicator.getLayoutParams()).rightMargin = px;
        indicator.requestLayout();
    }

    public void setIndicatorMarginBottom(int px) {
        ((LayoutParams) indicator.getLayoutParams()).bottomMargin = px;
        indicator.requestLayout();
    }

    /** Rounds the banner's corners, the radius in dp. */
    public void setBannerRadius(int radiusDp) {
        // Converted to pixels once here; e.g. 8 dp at density 3.0 gives 24 px.
        final float radius = radiusDp * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read at outline time, so the rounding follows the view's current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clips only when there is a radius; 0 leaves the corners square.
        setClipToOutline(radius > 0);
    }

    /** Plays the pages while the owner is resumed, when auto play is on. */
    public void start(LifecycleOwner owner) {
        // Each call adds a new observer; play removes any pending turn first, so repeated calls
        // still leave one scheduled turn.
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                play(true);
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                play(false);
            }
        });
    }

    private void play(boolean on) {
        // Auto play off keeps the banner still even while resumed.
        playing = on && autoPlay;
        // Clearing first keeps at most one turn pending on the handler.
        handler.removeCallbacks(turn);
        if (playing) {
            handler.postDelayed(turn, interval);
        }
    }

    private void turnPage() {
        // Wraps from the last page to the first: with 4 items, page 3 turns to (3+1)%4 = 0; zero
        // or one item never moves.
        if (playing && items.size() > 1) {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
        }
        // Reschedules itself while playing, which forms the interval loop and re-checks autoPlay
        // each time.
        play(playing);
    }
}
