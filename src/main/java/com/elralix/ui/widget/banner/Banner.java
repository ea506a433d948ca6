/*
 * Keeps the data items, one page view per pager position, and a shared currentItem that holds the
 * pager position, not the item index. update rebuilds the pages and restarts the loop; loopTask,
 * the pager callbacks and setCurrentItem all write currentItem, and toPage and toItem convert
 * between positions and item indices. With n > 1 items the positions run from 0 to n + 1, 0 and n
 * + 1 being the copies, and a settle on a copy jumps without animation to the page it copies, so
 * swiping seems endless.
 */
package com.elralix.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elralix.ui.widget.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping banner: one page per data item, made and filled by the image loader. With more than
 * one item the pages wrap around (a copy of the last page before the first and of the first after
 * the last) and, once the loop is started, turn every {@code delayTime} ms. A style other than 0
 * shows a dot per item under the pages.
 */
public class Banner extends FrameLayout {
    private final BannerViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Queue for loopTask; startLoop and stopLoop remove its queued turns before anything else.
     */
    private final WeakHandler handler = new WeakHandler();
    private final List<Object> items = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private int bannerStyle = 0;
    private int delayTime = 2000;
    /**
     * Pager position, not item index: it starts at 1, the first real page, when there is more than
     * one item.
     */
    private int currentItem = 1;
    private boolean autoLoop = true;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /** Told of a tap on a page, with the item's index in the banner's data. */
    public interface OnBannerListener {
        void OnBannerClick(int position);
    }

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = items.size();
            if (count > 1) {
                // Steps one position and wraps after the trailing copy: with 3 items, 1→2→3→4 and
                // then 4 % 4 + 1 = 1.
                currentItem = currentItem % (count + 1) + 1;
                // A step that lands on 1 comes from a copy (position 0 or n + 1); it jumps without
                // animation and queues the next step at once instead of after a delay.
                if (currentItem == 1) {
                    viewPager.switchToItem(currentItem, false);
                    handler.post(loopTask);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(loopTask, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(6);
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                showIndicator();
                // Only real pages pass this test: with 3 items, position 0 maps to item 2, whose
                // page is 3, not 0, so selecting a copy is not reported, while the real page is
                // reported when the jump lands on it.
                if (pageChangeListener != null && position == toPage(toItem(position))) {
                    pageChangeListener.onPageSelected(toItem(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = items.size();
                // Once a swipe settles on a copy, the pager jumps without animation to the real
                // page it mirrors, 0 to n and n + 1 to 1; that jump's selection then updates
                // currentItem and is reported.
                if (count > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentItem == 0) {
                        viewPager.switchToItem(count, false);
                    } else if (currentItem == count + 1) {
                        viewPager.switchToItem(1, false);
                    }
                }
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Shows the given items from the first one on. */
    public void update(List<?> imageUrls) {
        // The loop is stopped before the data changes and started only after the pages exist, so
        // no queued turn runs against the old page set.
        stopLoop();
        items.clear();
        if (imageUrls != null) {
            items.addAll(imageUrls);
        }
        buildPages();
        startLoop();
    }

    /** Whether the pages turn by themselves; off stops the loop until it is turned on and started. */
    public Banner isAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        // Turning it on only sets the flag; startLoop or update must run to queue a turn.
        if (!autoLoop) {
            stopLoop();
        }
        return this;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /** Shows the item of the given index of the banner's data. */
    public void setCurrentItem(int item) {
        int count = items.size();
        // Out-of-range indices are ignored; the jump is not animated, and a running loop goes on
        // from the new position.
        if (item >= 0 && item < count) {
            currentItem = toPage(item);
            viewPager.setCurrentItem(currentItem, false);
        }
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
    }

    /** Told of the selected item's index in the banner's data (the wrap-around copies are not told). */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private int toPage(int item) {
        return items.size() > 1 ? item + 1 : item;
    }

    private int toItem(int page) {
        int count = items.size();
        // Inverse of toPage that also folds the copies onto the items they show: with 3 items,
        // page 0 gives 2 and page 4 gives 0.
        return count > 1 ? (page - 1 + count) % count : 0;
    }

    public void startLoop() {
        // Removing first keeps repeated starts from queueing the task twice; nothing is queued
        // with auto loop off or fewer than two items.
        handler.removeCallbacks(loopTask);
        if (autoLoop && items.size() > 1) {
            handler.postDelayed(loopTask, delayTime);
        }
    }

    public void stopLoop() {
        handler.removeCallbacks(loopTask);
    }

    @SuppressWarnings("unchecked")
    private void buildPages() {
        pages.clear();
        int count = items.size();
        if (imageLoader != null && count > 0) {
            // n + 2 pages for n > 1 items, one page for a single item, and none without a loader
            // or data.
            int pageCount = count > 1 ? count + 2 : 1;
            for (int i = 0; i < pageCount; i++) {
                // Same mapping as toItem: page 0 shows the last item and page n + 1 the first, so
                // the copies look the same as the pages they stand for.
                int index = count > 1 ? (i - 1 + count) % count : 0;
                View page = imageLoader.createImageView(getContext());
                if (page == null) {
                    page = new View(getContext());
                }
                imageLoader.displayImage(getContext(), items.get(index), page);
                if (!page.hasOnClickListeners()) {
                    // A page the loader made clickable keeps its own click.
                    page.setOnClickListener(v -> {
                        if (bannerListener != null) {
                            bannerListener.OnBannerClick(index);
                        }
                    });
                }
                pages.add(page);
            }
        }
        // A new adapter on each build, so the pager drops the old pages; positions index straight
        // into pages, and each view is added to and removed from the container as the pager asks.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        currentItem = count > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentItem, false);
        indicator.removeAllViews();
        // Dots are made only for a non-zero style and more than one item; showIndicator gives them
        // their colours.
        if (bannerStyle != 0 && count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(5), dp(5));
                params.leftMargin = dp(2);
                params.rightMargin = dp(2);
                indicator.addView(dot, params);
            }
        }
        showIndicator();
    }

    private void showIndicator() {
        int count = indicator.getChildCount();
        if (count == 0) {
            return;
        }
        // The dot of the item shown: currentItem 1 lights dot 0, and the copies light the dot of
        // the page they mirror, n + 1 giving dot 0 and 0 giving dot n − 1.
        int selected = (currentItem - 1 + count) % count;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the others white at half alpha; each dot gets
            // its own drawable so a colour change on one does not reach the rest.
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Adds 0.5 before truncating to round to the nearest pixel: 5 dp at density 2.75 is 13.75
        // + 0.5, giving 14 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
