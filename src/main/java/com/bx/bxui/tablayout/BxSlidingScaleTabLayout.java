/*
 * Horizontally scrolling tab strip driven by a ViewPager or ViewPager2: buildTabs inflates one tab
 * view per adapter item or title into tabContainer, and page callbacks feed updateIndicator, which
 * scrolls the strip, moves the gradient indicator painted in onDraw and interpolates the sizes of
 * the current and next tabs. With text scaling active, titles are rendered to bitmaps in each
 * tab's ImageView and resized through layout params instead of text size; tabs whose BXTabData
 * carries icons show remote images instead. updateTabStyles reapplies selected and unselected
 * styling when a page is selected. A pager must be attached before buildTabs and anything that
 * reads the current item.
 */
package com.bx.bxui.tablayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bx.bxui.R;
import com.bx.bxui.tablayout.utils.ViewUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tabs.ListIndexUtils;

public class BxSlidingScaleTabLayout extends HorizontalScrollView {
    /**
     * Set by setViewPager; when both pagers are set, this one wins everywhere hasViewPager is
     * checked.
     */
    @Nullable
    public ViewPager viewPager;
    /**
     * Read in place of viewPager whenever viewPager is null, by buildTabs, selectPage and
     * getCurrentItem.
     */
    @Nullable
    public ViewPager2 viewPager2;

    public final Context context;
    /**
     * Fallback titles, used when no InnerPagerAdapter was found or a tab's data has an empty
     * title.
     */
    @Nullable
    public List<String> titles;
    /**
     * Number of tabs buildTabs aims to create; the styling loops assume tabContainer holds this
     * many children.
     */
    public int tabCount;
    /**
     * During a drag, the page at the left edge as set by updateIndicator; otherwise the tab chosen
     * through switchTab or restored state. Indicator and scroll math start from it.
     */
    public int currentTab;

    // style
    public float indicatorHeight;
    /**
     * Width of the indicator bar, centred in each tab by updateIndicatorRect; the left and right
     * margins then trim it in onDraw. indicatorHeight above must be positive for the bar to be
     * drawn at all.
     */
    public float indicatorWidth;
    public float indicatorCornerRadius;
    public float indicatorMarginLeft;
    public float indicatorMarginTop;
    public float indicatorMarginRight;
    public float indicatorMarginBottom;
    /**
     * Only Gravity.BOTTOM anchors the indicator to the bottom edge; any other value pins it to the
     * top, offset by indicatorMarginTop.
     */
    public int indicatorGravity;
    public boolean indicatorEnabled;

    public int underlineColor;
    public float underlineHeight;
    /**
     * Gravity.BOTTOM draws the underline along the bottom edge; any other value draws it along the
     * top.
     */
    public int underlineGravity;

    public int dividerColor;
    public float dividerWidth;
    /**
     * Inset applied to both the top and the bottom end of each divider line.
     */
    public float dividerPadding;

    public int textSelectColor;
    public int textUnselectColor;
    public float textSizeSelected;
    public float textSizeUnselected;
    /**
     * Cap on title width in ems; longer titles are cut with an ellipsis at the end.
     */
    public int textMaxEms;

    /**
     * ratio of the smaller text size to the larger one
     */
    public float textSizeRatio;

    // icon swell or shrinks
    public float iconHeightUnselected;
    /**
     * Selected and unselected image sizes: the larger height caps each image tab, and the smaller
     * height over the larger gives iconScaleRatio.
     */
    public float iconHeightSelected;
    public float iconWidthUnselected;
    public float iconWidthSelected;
    /**
     * Smaller icon height over the larger, so it lies in (0,1] for positive heights; e.g. 20 and
     * 52 give about 0.385.
     */
    public float iconScaleRatio;

    public int textBoldMode; // 0-无粗体 1-选中粗体 2-全粗体
    /**
     * When true each tab gets weight 1 and zero width, sharing the width that setFillViewport
     * gives the container; a positive tabFixedWidth overrides it.
     */
    public boolean tabSpaceEqual;
    public float tabFixedWidth;
    /**
     * Right margin of each tab_item, in pixels.
     */
    public float tabPadding;
    /**
     * Top margin of the tab_top_space spacer, applied in updateIconTextLayout.
     */
    public int tabTopMargin;
    /**
     * Bottom margin for tab_item, applied only when positive.
     */
    public float tabBottomMargin;
    public boolean scaleTextEnabled; // 开启文本缩放
    /**
     * Whether a tab click moves the pager with animation.
     */
    public boolean smoothScrollEnabled;

    // indicator drawing

    public float positionOffset;

    /**
     * Last target given to smoothScrollTo, so repeated page-scroll callbacks that land on the same
     * target do not restart the scroll.
     */
    public int lastScrollX;
    /**
     * Horizontal extent of the indicator in tabContainer coordinates; only left and right are
     * written, by updateIndicatorRect.
     */
    public final Rect indicatorRect = new Rect();
    /**
     * The indicator's left edge follows this curve and its right edge the decelerating one, so
     * while dragging forward the right edge leads and the bar stretches, then shrinks back,
     * between tabs.
     */
    public final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0f);

    public final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every frame; onDraw resets its colours, orientation, bounds and corner radius
     * each time.
     */
    public final GradientDrawable indicatorDrawable = new GradientDrawable();

    public interface OnTabSelectListener {
        /**
         * 点击tab监听
         */
        void onTabSelected(int position);
    }

    /**
     * Called with a tab index just before updateRedDot hands that tab's badge to BadgeView.hide;
     * fires only for tabs whose badge id is not empty.
     */
    public interface OnRedDotHideBeforeListener {
        void onBeforeRedDotHide(int position);
    }

    public void setOnRedDotHideBeforeListener(@Nullable OnRedDotHideBeforeListener onRedDotHideBeforeListener) {
        this.redDotHideBeforeListener = onRedDotHideBeforeListener;
    }

    /**
     * Contract the tab layout needs from a pager adapter: buildTabs reads getItemCount and calls
     * refreshData after rebuilding, while addTabView and the styling paths read getTabData and
     * getBadgeId. getTabData is expected to return null for positions checkIndex rejects.
     */
    public interface InnerPagerAdapter {
        void refreshData();

        boolean checkIndex(List list, int index);

        int getItemCount();

        BXTabData getTabData(int index);

        String getBadgeId(int index);
    }

    /**
     * FragmentPagerAdapter backed by a list of BXTabData. Every lookup goes through getTabData,
     * which returns null for an index checkIndex rejects, so such positions yield a null fragment,
     * an empty title or badge id, or the position as id.
     */
    public static class InnerAdapter extends FragmentPagerAdapter implements InnerPagerAdapter {
        /**
         * Filled by callers; call refreshData or buildTabs after changing it so the pager and
         * strip see the new count.
         */
        public final List<BXTabData> tabs;

        public InnerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
            AppMethodBeat.i(33979);
            tabs = new ArrayList<>();
            AppMethodBeat.o(33979);
        }

        @Override
        @Nullable
        public Fragment getItem(int position) {
            AppMethodBeat.i(33982);
            BXTabData tabData = getTabData(position);
            if (tabData != null) {
                Fragment fragment = tabData.getFragment();
                AppMethodBeat.o(33982);
                return fragment;
            }
            AppMethodBeat.o(33982);
            return null;
        }

        /**
         * FragmentPagerAdapter uses this id to tag and find the fragment it keeps, so a stable
         * fragmentId lets a tab keep its fragment when it moves; without one the position is used,
         * e.g. position 3 gives id 3.
         */
        @Override
        public long getItemId(int position) {
            AppMethodBeat.i(34002);
            BXTabData tabData = getTabData(position);
            if (tabData == null) {
                AppMethodBeat.o(34002);
                return position;
            }
            Long fragmentId = tabData.getFragmentId();
            if (fragmentId == null) {
                AppMethodBeat.o(34002);
                return position;
            }
            long fragmentIdValue = fragmentId;
            AppMethodBeat.o(34002);
            return fragmentIdValue;
        }

        /**
         * Only notifies the pager; tab views are rebuilt separately by buildTabs.
         */
        @Override
        public void refreshData() {
            AppMethodBeat.i(33989);
            super.notifyDataSetChanged();
            AppMethodBeat.o(33989);
        }

        /**
         * The pager reads getCount and buildTabs reads getItemCount; both report tabs.size().
         */
        @Override
        public int getCount() {
            AppMethodBeat.i(33985);
            int tabsSize = tabs.size();
            AppMethodBeat.o(33985);
            return tabsSize;
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(33987);
            int tabsSize = tabs.size();
            AppMethodBeat.o(33987);
            return tabsSize;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            AppMethodBeat.i(33991);
            BXTabData tabData = getTabData(position);
            if (tabData != null) {
                String title = tabData.getTitle();
                AppMethodBeat.o(33991);
                return title;
            }
            AppMethodBeat.o(33991);
            return "";
        }

        @Override
        public BXTabData getTabData(int position) {
            AppMethodBeat.i(33993);
            if (checkIndex(tabs, position)) {
                BXTabData tabData = tabs.get(position);
                AppMethodBeat.o(33993);
                return tabData;
            }
            AppMethodBeat.o(33993);
            return null;
        }

        @Override
        public String getBadgeId(int position) {
            AppMethodBeat.i(33996);
            BXTabData tabData = getTabData(position);
            if (tabData != null) {
                String badgeId = tabData.getBadge();
                AppMethodBeat.o(33996);
                return badgeId;
            }
            AppMethodBeat.o(33996);
            return "";
        }

        /**
         * Validity is decided by ListIndexUtils; this adapter only passes itself along with the
         * list and index.
         */
        @Override
        public boolean checkIndex(List list, int position) {
            return ListIndexUtils.isValidIndex(this, list, position);
        }
    }

    /**
     * State-saving variant with the same list-backed lookups as InnerAdapter; it has no getItemId
     * override, so pages are tracked by position.
     */
    public static class InnerVpAdapter extends FragmentStatePagerAdapter implements InnerPagerAdapter {
        public final List<BXTabData> tabs;

        public InnerVpAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
            AppMethodBeat.i(34038);
            this.tabs = new ArrayList<>();
            AppMethodBeat.o(34038);
        }

        @Override
        @Nullable
        public Fragment getItem(int position) {
            AppMethodBeat.i(34039);
            BXTabData tabData = getTabData(position);
            if (tabData != null) {
                Fragment fragment = tabData.getFragment();
                AppMethodBeat.o(34039);
                return fragment;
            }
            AppMethodBeat.o(34039);
            return null;
        }

        @Override
        public void refreshData() {
            AppMethodBeat.i(34045);
            super.notifyDataSetChanged();
            AppMethodBeat.o(34045);
        }

        @Override
        public int getCount() {
            AppMethodBeat.i(34041);
            int tabsSize = tabs.size();
            AppMethodBeat.o(34041);
            return tabsSize;
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(34042);
            int tabsSize = tabs.size();
            AppMethodBeat.o(34042);
            return tabsSize;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            AppMethodBeat.i(34048);
            BXTabData tabData = getTabData(position);
            if (tabData != null) {
                String title = tabData.getTitle();
                AppMethodBeat.o(34048);
                return title;
            }
            AppMethodBeat.o(34048);
            return "";
        }

        @Override
        public BXTabData getTabData(int position) {
            AppMethodBeat.i(34050);
            if (checkIndex(tabs, position)) {
                BXTabData tabData = tabs.get(position);
                AppMethodBeat.o(34050);
                return tabData;
            }
            AppMethodBeat.o(34050);
            return null;
        }

        @Override
        public String getBadgeId(int position) {
            AppMethodBeat.i(34053);
            BXTabData tabData = getTabData(position);
            if (tabData != null) {
                String badgeId = tabData.getBadge();
                AppMethodBeat.o(34053);
                return badgeId;
            }
            AppMethodBeat.o(34053);
            return "";
        }

        @Override
        public boolean checkIndex(List list, int position) {
            return ListIndexUtils.isValidIndex(this, list, position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 数据刷新时重建所有页面
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * ViewPager2 adapter over a BXTabData list with stable ids: getItemId and containsItem let
     * FragmentStateAdapter match existing fragments to items after the notifyDataSetChanged that
     * refreshData issues.
     */
    public static class InnerVp2Adapter extends FragmentStateAdapter implements InnerPagerAdapter {
        public final List<BXTabData> tabs;
        /**
         * Maps a tab title to an id; titles missing from it fall back to their position. Tabs with
         * the same title share one id.
         */
        public final Map<String, Integer> tabIdMap;

        public InnerVp2Adapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            AppMethodBeat.i(34011);
            tabs = new ArrayList<>();
            tabIdMap = new HashMap<>();
            AppMethodBeat.o(34011);
        }

        public InnerVp2Adapter(@NonNull Fragment fragment) {
            super(fragment);
            AppMethodBeat.i(34010);
            tabs = new ArrayList<>();
            tabIdMap = new HashMap<>();
            AppMethodBeat.o(34010);
        }

        /**
         * 记录vp2 adapter中数据的数量
         */
        public int getDataSize() {
            AppMethodBeat.i(34016);
            int tabsSize = tabs.size();
            AppMethodBeat.o(34016);
            return tabsSize;
        }

        /**
         * 通过position获取tab title
         */
        public CharSequence getTabTitle(int position) {
            AppMethodBeat.i(34020);
            BXTabData tabData = getTabData(position);
            if (tabData != null) {
                String title = tabData.getTitle();
                AppMethodBeat.o(34020);
                return title;
            }
            AppMethodBeat.o(34020);
            return "";
        }

        @Override
        public void refreshData() {
            AppMethodBeat.i(34023);
            super.notifyDataSetChanged();
            AppMethodBeat.o(34023);
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(34017);
            int tabsSize = tabs.size();
            AppMethodBeat.o(34017);
            return tabsSize;
        }

        /**
         * Looks up the title at position in tabIdMap; e.g. a title mapped to 7 gives 7, while an
         * unmapped or empty title, or a position at or past the data size, gives the position
         * itself.
         */
        @Override
        public long getItemId(int position) {
            AppMethodBeat.i(34033);
            if (position < getDataSize()) {
                Integer mappedId = tabIdMap.get(getTabTitle(position));
                long tabId = mappedId != null ? mappedId : position;
                AppMethodBeat.o(34033);
                return tabId;
            }
            AppMethodBeat.o(34033);
            return position;
        }

        /**
         * Answers from the values held in tabIdMap, after narrowing the id to int, or from the ids
         * getItemId gives for the current positions. ViewPager2 uses this together with getItemId
         * to decide which existing fragments survive a data change.
         */
        @Override
        public boolean containsItem(long itemId) {
            AppMethodBeat.i(34034);
            boolean containsValue = tabIdMap.containsValue((int) itemId);
            // Stops at the first match; each getItemId call repeats the map lookup, so the scan is
            // linear in the number of tabs.
            for (int i = 0; !containsValue && i < getDataSize(); i++) {
                containsValue = getItemId(i) == itemId;
            }
            AppMethodBeat.o(34034);
            return containsValue;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            AppMethodBeat.i(34015);
            BXTabData tabData = getTabData(position);
            if (tabData != null) {
                Fragment fragment = tabData.getFragment();
                AppMethodBeat.o(34015);
                return fragment;
            }
            AppMethodBeat.o(34015);
            return null;
        }

        @Override
        public BXTabData getTabData(int position) {
            AppMethodBeat.i(34024);
            if (checkIndex(tabs, position)) {
                BXTabData tabData = tabs.get(position);
                AppMethodBeat.o(34024);
                return tabData;
            }
            AppMethodBeat.o(34024);
            return null;
        }

        @Override
        public String getBadgeId(int position) {
            AppMethodBeat.i(34026);
            BXTabData tabData = getTabData(position);
            if (tabData != null) {
                String badgeId = tabData.getBadge();
                AppMethodBeat.o(34026);
                return badgeId;
            }
            AppMethodBeat.o(34026);
            return "";
        }

        @Override
        public boolean checkIndex(List list, int position) {
            return ListIndexUtils.isValidIndex(this, list, position);
        }
    }

    public BxSlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public BxSlidingScaleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the single LinearLayout child that holds the tabs, reads the XML attributes, then
     * creates the handler used for scroll-stop polling, which must exist before any touch arrives.
     */
    public BxSlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(34077);
        reportedIndices = new ArrayList<>();
        indicatorColors = new int[2];
        // These presets are overwritten by initAttributes below, where scaleTextEnabled defaults
        // to false.
        scaleTextEnabled = true;
        smoothScrollEnabled = true;
        tabBottomMargin = 0;
        // Scroll-stop poll: compares the current scrollX with the value recorded on the previous
        // run. Equal values mean two reads 50 ms apart agree, so the listener is told the scroll
        // stopped; otherwise the new value is stored and the check is queued again.
        scrollCheckRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                AppMethodBeat.i(33973);
                int newPosition = BxSlidingScaleTabLayout.this.getScrollX();

                if (pendingScrollX == newPosition) {
                    // 停止滚动
                    if (scrollViewListener != null) {
                        scrollViewListener.onScrollStopped();
                    }
                    // Drops any other queued copy of this check so only one poll chain stays
                    // active.
                    handler.removeCallbacks(this);
                }
                else {
                    pendingScrollX = BxSlidingScaleTabLayout.this.getScrollX();
                    handler.postDelayed(scrollCheckRunnable, 50);
                }
                AppMethodBeat.o(33973);
            }
        };
        // Start value for the poll, so the first run after a touch sees a change unless getScrollX
        // equals it, and waits one more round. It is not reset after a stop, so a later touch that
        // does not scroll reports a stop on the first run.
        pendingScrollX = -9999999;

        // Fill viewport stretches tabContainer to at least the visible width, which the weighted
        // tabs of tabSpaceEqual need; setWillNotDraw(false) lets onDraw run for this ViewGroup.
        this.setFillViewport(true);
        this.setWillNotDraw(false);
        // Clipping is turned off here and on tabContainer so scaled tab content can draw past its
        // bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);

        this.context = context;

        // WRAP_CONTENT width lets the strip grow past the viewport and scroll; children are
        // centred vertically.
        tabContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        tabContainer.setClipChildren(false);
        tabContainer.setClipToPadding(false);
        addView(tabContainer, params);

        initAttributes(context, attrs);
        // The no-argument Handler constructor ties it to the looper of the thread that builds the
        // view.
        handler = new SHandler();
        AppMethodBeat.o(34077);
    }

    /**
     * Tab indices already returned by getChildView; entries are only ever added there.
     */
    public final List<Integer> reportedIndices;
    @Nullable
    public InnerPagerAdapter pagerAdapter;
    public final LinearLayout tabContainer;
    public OnTabSelectListener tabSelectListener;
    public OnRedDotHideBeforeListener redDotHideBeforeListener;

    /**
     * Start and end colours of the left-to-right indicator gradient.
     */
    public int[] indicatorColors;

    public final void initAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(34079);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BxSlidingScaleTabLayout);

        int indicatorColor1 = ta.getColor(R.styleable.BxSlidingScaleTabLayout_indicatorStartColor, Color.parseColor("#1A8CFF"));
        int indicatorColor2 = ta.getColor(R.styleable.BxSlidingScaleTabLayout_indicatorEndColor, Color.parseColor("#1aecff"));

        indicatorColors[0] = indicatorColor1;
        indicatorColors[1] = indicatorColor2;

        indicatorHeight = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorHeight, LuxScreenUtil.dp2px(-1.0f));
        indicatorWidth = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorWidth, LuxScreenUtil.dp2px(-1.0f));
        indicatorCornerRadius = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorCornerRadius, LuxScreenUtil.dp2px(0.0f));
        indicatorMarginLeft = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorMarginLeft, LuxScreenUtil.dp2px(0.0f));
        indicatorMarginTop = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorMarginTop, LuxScreenUtil.dp2px(0.0f));
        indicatorMarginRight = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorMarginRight, LuxScreenUtil.dp2px(0.0f));
        indicatorMarginBottom = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_indicatorMarginBottom, LuxScreenUtil.dp2px(0.0f));

        indicatorGravity = ta.getInt(R.styleable.BxSlidingScaleTabLayout_indicatorGravity, Gravity.BOTTOM);

        underlineColor = ta.getColor(R.styleable.BxSlidingScaleTabLayout_underlineColor, Color.parseColor("#ffffff"));
        underlineHeight = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_underlineHeight, LuxScreenUtil.dp2px(0.0f));
        underlineGravity = ta.getInt(R.styleable.BxSlidingScaleTabLayout_underlineGravity, Gravity.BOTTOM);

        dividerColor = ta.getColor(R.styleable.BxSlidingScaleTabLayout_dividerColor, Color.parseColor("#ffffff"));
        dividerWidth = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_dividerWidth, LuxScreenUtil.dp2px(0.0f));
        dividerPadding = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_dividerPadding, LuxScreenUtil.dp2px(12.0f));

        textSizeUnselected = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_textUnselectSize, LuxScreenUtil.dp2px(14.0f));
        // Defaults to the unselected size, which makes textSizeRatio 1 and turns size scaling off
        // unless both sizes are given.
        textSizeSelected = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_textSelectSize, textSizeUnselected);
        textMaxEms = ta.getInteger(R.styleable.BxSlidingScaleTabLayout_textMaxEms, 20);

        // E.g. unselected 14 and selected 18 give 14/18 ≈ 0.778; the result is the same whichever
        // size is larger.
        textSizeRatio = Math.min(textSizeUnselected, textSizeSelected) / Math.max(textSizeSelected, textSizeUnselected);

        iconHeightSelected = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_iconSelectedHeight, LuxScreenUtil.dp2px(20.0f));
        iconHeightUnselected = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_iconUnselectedHeight, LuxScreenUtil.dp2px(52.0f));
        // Widths default to the matching heights, giving square icons unless set.
        iconWidthSelected = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_iconSelectedWidth, iconHeightSelected);
        iconWidthUnselected = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_iconUnselectedWidth, iconHeightUnselected);
        iconScaleRatio = Math.min(iconHeightSelected, iconHeightUnselected) / Math.max(iconHeightUnselected, iconHeightSelected);

        textSelectColor = ta.getColor(R.styleable.BxSlidingScaleTabLayout_textSelectColor, Color.parseColor("#111111"));
        textUnselectColor = ta.getColor(R.styleable.BxSlidingScaleTabLayout_textUnselectColor, Color.parseColor("#111111"));
        textBoldMode = ta.getInt(R.styleable.BxSlidingScaleTabLayout_textBold, 0);

        tabSpaceEqual = ta.getBoolean(R.styleable.BxSlidingScaleTabLayout_tabSpaceEqual, false);
        tabFixedWidth = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_tabWidth, LuxScreenUtil.dp2px(-1.0f));
        // 等分宽度或固定宽度时，padding默认为0
        tabPadding = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_tabPadding, tabSpaceEqual || tabFixedWidth > 0 ? LuxScreenUtil.dp2px(0.0f) : LuxScreenUtil.dp2px(20.0f));

        indicatorEnabled = ta.getBoolean(R.styleable.BxSlidingScaleTabLayout_indicatorEnabled, true);
        tabTopMargin = ta.getDimensionPixelSize(R.styleable.BxSlidingScaleTabLayout_tabTopMargin, LuxScreenUtil.dp2px(13.0f));
        // The XML default is false, so text scaling is opt-in.
        scaleTextEnabled = ta.getBoolean(R.styleable.BxSlidingScaleTabLayout_scaleTextEnabled, false);
        smoothScrollEnabled = ta.getBoolean(R.styleable.BxSlidingScaleTabLayout_smoothScroll, true);
        tabBottomMargin = ta.getDimension(R.styleable.BxSlidingScaleTabLayout_tabBottomMargin, 0.0f);
        // Returns the TypedArray for reuse; no attribute may be read after this.
        ta.recycle();
        AppMethodBeat.o(34079);
    }

    /**
     * Rebuilds every tab view from scratch: it removes the old ones, takes the adapter from
     * viewPager if set or else viewPager2, sizes the strip from the adapter or titles, inflates
     * one layout_scale_tab_item per tab and then asks the adapter to notify its pager. Throws
     * IllegalStateException when neither pager has an adapter.
     */
    public void buildTabs() {
        AppMethodBeat.i(34134);
        // Views are removed before the check, so a call that throws leaves the strip empty.
        tabContainer.removeAllViews();
        if ((viewPager == null || viewPager.getAdapter() == null) && (viewPager2 == null || viewPager2.getAdapter() == null)) {
            IllegalStateException exception = new IllegalStateException("ViewPager or ViewPager2 or adapter  can not be NULL ! ");
            AppMethodBeat.o(34134);
            throw exception;
        }
        // A viewPager with no adapter still wins here; pagerAdapter then stays as it was.
        if (hasViewPager()) {
            final PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof InnerPagerAdapter) {
                pagerAdapter = (InnerPagerAdapter) adapter;
            }
        } else {
            final RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
            if (adapter instanceof InnerPagerAdapter) {
                pagerAdapter = (InnerPagerAdapter) adapter;
            }
        }
        // E.g. an adapter with 4 items gives 4 tabs; with no usable adapter and 3 titles, 3 tabs;
        // with neither, 0 and nothing is inflated.
        tabCount = pagerAdapter != null ? pagerAdapter.getItemCount() : (titles == null ? 0 : titles.size());
        for (int i = 0; i < tabCount; i++) {
            View tabView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_scale_tab_item, this, false);
            addTabView(tabView, i);
        }
        if (pagerAdapter != null) {
            pagerAdapter.refreshData();
        }
        AppMethodBeat.o(34134);
    }

    /**
     * Rebuilds tabs at once, so a pager with an adapter must already be set or buildTabs throws.
     */
    public void setTitles(List<String> titles) {
        AppMethodBeat.i(34082);
        this.titles = titles;
        buildTabs();
        AppMethodBeat.o(34082);
    }

    /**
     * Registers a listener but does not build tabs; call buildTabs or setTitles afterwards. Each
     * call adds another listener to the pager.
     */
    public void setViewPager(@NonNull ViewPager viewPager) {
        AppMethodBeat.i(34085);
        this.viewPager = viewPager;

        // noinspection ConstantConditions
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppMethodBeat.i(33921);
                // Passes drag progress to updateIndicator through the static dispatcher.
                dispatchPageScrolled(BxSlidingScaleTabLayout.this, position,positionOffset,positionOffsetPixels);
                AppMethodBeat.o(33921);
            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(33923);
                updateTabStyles(position);
                AppMethodBeat.o(33923);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        AppMethodBeat.o(34085);
    }

    /**
     * Runs scrollCheckRunnable; onTouchEvent posts and cancels it.
     */
    public final Handler handler;
    /**
     * Receives onScrollStopped once a poll finds the scroll position unchanged.
     */
    public ScrollViewListener scrollViewListener;
    public final Runnable scrollCheckRunnable;

    // 上次检查时的滚动位置
    public int pendingScrollX;

    /**
     * Shared entry point for every page-scroll listener; updateIndicator uses only position and
     * positionOffset, so the pixel offset is not used.
     */
    public static void dispatchPageScrolled(final BxSlidingScaleTabLayout tabLayout, int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(34268);
        tabLayout.updateIndicator(position, positionOffset, positionOffsetPixels);
        AppMethodBeat.o(34268);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Adds no message handling of its own; it only carries posted Runnables.
     */
    public static class SHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(34066);
            super.handleMessage(msg);
            AppMethodBeat.o(34066);
        }
    }

    public interface ScrollViewListener {
        void onScrollStopped();
    }

    /**
     * Called on every drag frame with position as the page at the left and positionOffset in [0,1)
     * toward position+1. It stores both, scrolls the strip and redraws, then resizes tabs: bitmap
     * tabs through layout params when text scaling applies, plain text through text size
     * otherwise. Only position and position+1 are interpolated; every other tab is first reset to
     * its unselected size.
     */
    public final void updateIndicator(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(34109);
        currentTab = position;
        this.positionOffset = positionOffset;

        scrollToCurrentTab();
        invalidate();

        // A ratio strictly inside (0,1) means the two text sizes differ; e.g. 0.778 at offset 0.5
        // scales the current tab to 1 − 0.5·0.222 ≈ 0.889 and the next to 0.778 + 0.5·0.222 ≈
        // 0.889.
        if (scaleTextEnabled && textSizeRatio > 0 && Float.compare(textSizeRatio, 1) < 0) {
            // 处理ICON 缩放
            shrinkOtherIcons(position);
            ImageView currentIcon = getIconView(position);
            if (currentIcon == null) {
                AppMethodBeat.o(34109);
                return;
            }
            // Width and height use separate curves: text tabs shrink only in width, image tabs in
            // both.
            scaleIcon(currentIcon, getWidthScaleAt(positionOffset, position), getHeightScaleAt(positionOffset, position));
            if (position + 1 < tabCount) {
                ImageView nextIcon = getIconView(position + 1);
                if (nextIcon != null) {
                    scaleIcon(nextIcon, getNextWidthScale(positionOffset, position + 1), getNextHeightScale(positionOffset, position + 1));
                }
            }
        } else {
            // Also reached when scaleTextEnabled is false, so text sizes still animate: selected
            // 18 px and unselected 14 px give the current tab 18 and the next 14 at offset 0, and
            // both 16 at offset 0.5. With equal sizes every call sets textSizeSelected.
            shrinkOtherTexts(position);
            TextView currentText = getTextView(position);
            if (currentText == null) {
                AppMethodBeat.o(34109);
                return;
            }
            // Posted to the view's queue, so the size is set after the current callback returns;
            // the lambdas capture the offset and position of this call.
            currentText.post(() -> applyCurrentTextScale(currentText, positionOffset, position));

            // Keeps the last tab from targeting a next tab; getTextView would otherwise clamp back
            // to the last tab itself.
            if (position + 1 < tabCount) {
                TextView nextText = getTextView(position + 1);
                if (nextText != null) {
                    nextText.post(() -> applyNextTextScale(nextText, positionOffset, position));
                }
            }
        }
        AppMethodBeat.o(34109);
    }

    /**
     * Scrolls so the point positionOffset of the way across the current tab sits at the viewport
     * centre, refreshing the indicator rect first.
     */
    public final void scrollToCurrentTab() {
        AppMethodBeat.i(34110);
        if (tabCount <= 0) {
            AppMethodBeat.o(34110);
            return;
        }

        View child = tabContainer.getChildAt(currentTab);
        if (child == null) {
            AppMethodBeat.o(34110);
            return;
        }

        updateIndicatorRect();

        // E.g. tab left 300, width 100, offset 0.4 and a 400 px view without padding give 340 −
        // 200 = 140.
        int offset = (int) (positionOffset * child.getWidth());
        int newScrollX = child.getLeft() + offset;

        newScrollX -= getWidth() / 2 - getPaddingLeft();

        // Skipping an unchanged target avoids restarting smoothScrollTo on every identical
        // callback.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
        AppMethodBeat.o(34110);
    }

    /**
     * The boxed result is unboxed at every use; it is true whenever viewPager is set, even if
     * viewPager2 is set too.
     */
    public final Boolean hasViewPager() {
        AppMethodBeat.i(34182);
        Boolean hasPager = viewPager != null;
        AppMethodBeat.o(34182);
        return hasPager;
    }

    /**
     * Finds the clicked tab's index from its place in tabContainer; the pager moves only for a
     * different page, but the listener hears every click, including on the current tab.
     */
    private void onTabClick(View tabView) {
        AppMethodBeat.i(34260);
        int position = tabContainer.indexOfChild(tabView);
        if (position != -1) {
            if (getCurrentItem() != position) {
                selectPage(position,smoothScrollEnabled);
            }
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(position);
            }
        }
        AppMethodBeat.o(34260);
    }

    /**
     * 选择对应标签
     */
    public final void selectPage(int position, boolean smoothScrollEnabled) {
        AppMethodBeat.i(34176);
        // With viewPager set the call goes there, otherwise to viewPager2, which must then be
        // non-null.
        if (hasViewPager()) {
            viewPager.setCurrentItem(position, smoothScrollEnabled);
        } else {
            viewPager2.setCurrentItem(position, smoothScrollEnabled);
        }
        AppMethodBeat.o(34176);
    }

    /**
     * Always animates the page change.
     */
    private void setCurrentItem(int position) {
        AppMethodBeat.i(34172);
        selectPage(position, true);
        AppMethodBeat.o(34172);
    }

    /**
     * Picking the current tab again only reapplies the selected size; a new tab updates currentTab
     * before moving the pager, then resets the others. Both size updates do nothing when
     * textSizeRatio is not strictly between 0 and 1.
     */
    public void switchTab(int position, boolean smoothScrollEnabled) {
        AppMethodBeat.i(34170);
        if (currentTab == position) {
            updateSelectedSizes(position);
        } else {
            currentTab = position;
            selectPage(position,smoothScrollEnabled);
            updateUnselectedSizes(position);
        }
        AppMethodBeat.o(34170);
    }

    /**
     * Decides what a freshly added tab shows. Tabs passing hasValidType2Icons or
     * hasValidType3Icons return after loading their image; otherwise the title comes from
     * BXTabData, or from titles when that title is empty, and with text scaling active the text is
     * swapped for its bitmap. The bottom margin is applied only on the text path.
     */
    public final void updateTabText(final TextView tabText, View tabView, int position) {
        AppMethodBeat.i(34141);
        if (applyImageOnlyTab(tabView, position)) {
            AppMethodBeat.o(34141);
            return;
        }

        if (applyIconTab(tabView, position)) {
            AppMethodBeat.o(34141);
            return;
        }

        BXTabData tabData = pagerAdapter != null ? pagerAdapter.getTabData(position) : null;
        if (tabData != null && !TextUtils.isEmpty(tabData.getTitle())) {
            // noinspection ConstantConditions
            tabText.setText(tabData.getTitle());
        } else {
            // Out-of-range indices leave the text as inflated.
            if (titles != null && position >= 0 && position < titles.size()) {
                tabText.setText(titles.get(position));
            }
        }

        if (isTextScaleActive()) {
            updateIconTextLayout(tabView, tabText, true, position);
        }

        ConstraintLayout toolBarItem = tabView.findViewById(R.id.tab_item);
        setTabItemBottomMargin(toolBarItem);
        AppMethodBeat.o(34141);
    }

    /**
     * Zero or negative margins leave the inflated params untouched.
     */
    private void setTabItemBottomMargin(ConstraintLayout toolBarItem) {
        AppMethodBeat.i(34153);
        if(tabBottomMargin > 0){
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) toolBarItem.getLayoutParams();
            params.bottomMargin = (int) tabBottomMargin;
            toolBarItem.setLayoutParams(params);
        }
        AppMethodBeat.o(34153);
    }

    /**
     * Sets tab_item's right margin to tabPadding, truncated to whole pixels.
     */
    private void setTabLayoutParams(ConstraintLayout toolBarItem) {
        AppMethodBeat.i(34152);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) toolBarItem.getLayoutParams();
        params.rightMargin = (int) tabPadding;
        toolBarItem.setLayoutParams(params);
        AppMethodBeat.o(34152);
    }

    /**
     * Returns false, changing nothing, unless the tab's data passes hasValidType2Icons. Otherwise
     * it loads the selected or unselected URL by comparing position with the pager's current item,
     * stretches the image to fill its box and pins it to the tab's bottom.
     */
    public final boolean applyImageOnlyTab(final View tabView, final int position) {
        AppMethodBeat.i(34156);
        BXTabData tabData = pagerAdapter != null ? pagerAdapter.getTabData(position) : null;
        if (tabData == null || !tabData.hasValidType2Icons()) {
            AppMethodBeat.o(34156);
            return false;
        }
        final YppImageView imageView = tabView.findViewById(R.id.tab_icon);
        String imageUrl = getCurrentItem() == position ? tabData.getSelectedIcon() : tabData.getUnSelectedIcon();
        imageView.loadUrl(imageUrl);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // 此处将图片模式强制为FIT_XY
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 根据比例计算Width对当前宽度进行最大宽度设置，计算时，使用最大的高度*比例
        imageView.setMaxWidth((int) (Math.max(iconHeightSelected, iconHeightUnselected) * tabData.getSelectedIconRatio()));
        // With the width cap above, heights 20 and 52 and a getSelectedIconRatio of 2 cap the
        // image at 104 by 52 px.
        imageView.setMaxHeight((int) Math.max(iconHeightSelected, iconHeightUnselected));

        // 设置相关参数
        lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        final ConstraintLayout toolBarItem = tabView.findViewById(R.id.tab_item);
        // One-shot listener: after the image's next layout it removes itself and detaches tab_item
        // from the top. Each call to this method adds a new one.
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                AppMethodBeat.i(33963);
                imageView.removeOnLayoutChangeListener(this);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolBarItem.getLayoutParams();
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                toolBarItem.setLayoutParams(layoutParams);

                // getHeight here is the strip's height; e.g. 120 px with a larger icon height of
                // 52 gives (120 − 52) / 2 = 34.
                layoutParams.bottomMargin = (int) (getHeight() - Math.max(getIconHeightUnselected(BxSlidingScaleTabLayout.this),getIconHeightSelected(BxSlidingScaleTabLayout.this))) / 2;
                AppMethodBeat.o(33963);
            }
        });
        // Applies the constraint changes made to lp above.
        imageView.setLayoutParams(lp);
        AppMethodBeat.o(34156);
        return true;
    }

    public static float getIconHeightSelected(final BxSlidingScaleTabLayout tabLayout) {
        return tabLayout.iconHeightSelected;
    }
    public static float getIconHeightUnselected(final BxSlidingScaleTabLayout tabLayout) {
        return tabLayout.iconHeightUnselected;
    }

    /**
     * Counterpart of applyImageOnlyTab for tabs passing hasValidType3Icons: a selected image is
     * fitted centrally with the tab item centred vertically, while unselected images sit at the
     * bottom (FIT_END) with the tab item pinned to the bottom. The URL comes from getIconUrl, so
     * unselected icons follow the dark or light mode of the page now showing.
     */
    public final boolean applyIconTab(final View tabView, final int position) {
        AppMethodBeat.i(34158);
        BXTabData tabData = pagerAdapter != null ? pagerAdapter.getTabData(position) : null;
        if (tabData == null || !tabData.hasValidType3Icons()) {
            AppMethodBeat.o(34158);
            return false;
        }

        final boolean isSelected = getCurrentItem() == position;
        final YppImageView imageView = tabView.findViewById(R.id.tab_icon);
        imageView.loadUrl(getIconUrl(tabData, isSelected));
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        imageView.setScaleType(isSelected ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_END);
        // 根据比例计算Width对当前宽度进行最大宽度设置，计算时，使用最大的宽度*比例
        imageView.setMaxWidth((int) (Math.max(iconWidthSelected, iconWidthUnselected) * tabData.getSelectedIconRatio()));
        imageView.setMaxHeight((int) Math.max(iconHeightSelected, iconHeightUnselected));

        // 设置相关参数
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        final ConstraintLayout toolBarItem = tabView.findViewById(R.id.tab_item);
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                AppMethodBeat.i(33967);
                imageView.removeOnLayoutChangeListener(this);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolBarItem.getLayoutParams();
                // E.g. a 120 px strip with icon heights 20 and 52 gives the selected tab (120 −
                // 52) / 2 = 34 and an unselected one (120 − 20) / 2 = 50.
                if(isSelected){
                    layoutParams.bottomMargin = (int) (getHeight() - Math.max(getIconHeightUnselected(BxSlidingScaleTabLayout.this),getIconHeightSelected(BxSlidingScaleTabLayout.this))) / 2;
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                }else{
                    layoutParams.bottomMargin = (int) (getHeight() - Math.min(getIconHeightUnselected(BxSlidingScaleTabLayout.this),getIconHeightSelected(BxSlidingScaleTabLayout.this))) / 2;
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                }
                toolBarItem.setLayoutParams(layoutParams);
                AppMethodBeat.o(33967);
            }
        });
        imageView.setLayoutParams(lp);
        AppMethodBeat.o(34158);
        return true;
    }

    /**
     * Indices past the end are clamped to the last tab; negative indices, including −1 when there
     * are no tabs, get null from getChildAt.
     */
    public final ImageView getIconView(int position) {
        AppMethodBeat.i(34200);
        if (position >= this.tabCount) {
            position = this.tabCount - 1;
        }

        View tabView = tabContainer.getChildAt(position);
        if (tabView == null) {
            AppMethodBeat.o(34200);
            return null;
        }
        ImageView icon = tabView.findViewById(R.id.tab_icon);
        AppMethodBeat.o(34200);
        return icon;
    }

    /**
     * Same clamping as getIconView, looking up tab_title instead.
     */
    public final TextView getTextView(int position) {
        AppMethodBeat.i(34203);
        if (position >= tabCount) {
            position = tabCount - 1;
        }

        View tabView = tabContainer.getChildAt(position);
        if (tabView == null) {
            AppMethodBeat.o(34203);
            return null;
        }
        TextView text = tabView.findViewById(R.id.tab_title);
        AppMethodBeat.o(34203);
        return text;
    }

    /**
     * Shows the tab at its full capped size when it is currentTab and at its unselected scale
     * otherwise.
     */
    public final void updateIconScale(int position, int currentTab) {
        AppMethodBeat.i(34186);
        View tabView = tabContainer.getChildAt(position);
        if (tabView == null) {
            AppMethodBeat.o(34186);
            return;
        }

        ImageView currentIcon = tabView.findViewById(R.id.tab_icon);

        float widthScale = position != currentTab ? getIconWidthScale(position) : 1.0f;
        float heightScale = position != currentTab ? getIconHeightScale(position) : 1.0f;

        scaleIcon(currentIcon, widthScale, heightScale);
        AppMethodBeat.o(34186);
    }

    /**
     * Selected tabs use the selected icon; unselected ones pick the dark, light or plain
     * unselected icon by the mode of the page now showing, dark taking precedence. Null data gives
     * a null URL.
     */
    public final String getIconUrl(BXTabData tabData, boolean isSelected) {
        AppMethodBeat.i(34159);
        if (tabData == null) {
            AppMethodBeat.o(34159);
            return null;
        }

        final BXTabData currentTab = pagerAdapter != null ? pagerAdapter.getTabData(getCurrentItem()) : null;

        String url;
        if (isSelected) {
            url = tabData.getSelectedIcon();
        } else {
            if (currentTab != null && currentTab.isDarkMode()) {
                url = tabData.getUnSelectedDarkIcon();
            } else if (currentTab != null && currentTab.isLightMode()) {
                url = tabData.getUnSelectedLightIcon();
            } else {
                url = tabData.getUnSelectedIcon();
            }
        }
        AppMethodBeat.o(34159);
        return url;
    }

    /**
     * Restyles every tab for the newly selected page: badge state first, then image tabs reload
     * their icon and skip text styling, and text tabs get colour and weight. When titles are shown
     * as bitmaps and colour or weight differs between states, the bitmap is regenerated so it
     * carries the new style.
     */
    public void updateTabStyles(int position) {
        AppMethodBeat.i(34128);
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            boolean isSelected = i == position;

            // Runs for every tab, so the red-dot listener hears about each tab that has a badge
            // id, not only the selected one.
            updateRedDot(i, position == i);

            if ((applyImageOnlyTab(tabView, i) || applyIconTab(tabView, i))) {
                continue;
            }
            TextView tabText = tabView.findViewById(R.id.tab_title);
            if (tabText != null) {
                tabText.setTextColor(isSelected ? textSelectColor : textUnselectColor);
                if (textBoldMode == 2) {
                    tabText.getPaint()
                            .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (textBoldMode == 1 && i == position) {
                    tabText.getPaint()
                            .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tabText.getPaint()
                            .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (isTextScaleActive()
                        && (textSelectColor != textUnselectColor || textBoldMode == 1)) {
                    // 颜色或粗体随选中变化时，重新生成文字位图
                    tabText.setVisibility(VISIBLE);
                    replaceTextWithBitmap(tabView, tabText);
                }
            }
        }
        AppMethodBeat.o(34128);
    }

    /**
     * True when scaling is enabled and the two sizes differ; with equal sizes titles stay plain
     * text.
     */
    public final boolean isTextScaleActive() {
        return scaleTextEnabled && textSizeSelected != textSizeUnselected;
    }

    /**
     * Used when the current tab is picked again: with text scaling active every tab's bitmap is
     * rescaled for position, otherwise only that tab's text gets the selected size.
     */
    public final void updateSelectedSizes(int position) {
        AppMethodBeat.i(34189);
        if (textSizeRatio <= 0 || textSizeRatio >= 1) {
            AppMethodBeat.o(34189);
            return;
        }

        if (isTextScaleActive()) {
            for (int i = 0; i < tabCount; i++) {
                updateIconScale(i, position);
            }
        } else {
            for (int i = 0; i < tabCount; i++) {
                View tabView = tabContainer.getChildAt(i);
                TextView tabText = tabView.findViewById(R.id.tab_title);
                if (tabText != null && i == position) {
                    tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
                }
            }
        }
        AppMethodBeat.o(34189);
    }

    /**
     * Counterpart used after switching tabs: bitmaps rescale the same way, and in text mode every
     * other tab gets the unselected size.
     */
    public final void updateUnselectedSizes(int position) {
        AppMethodBeat.i(34185);
        if (textSizeRatio <= 0 || textSizeRatio >= 1) {
            AppMethodBeat.o(34185);
            return;
        }

        if (isTextScaleActive()) {
            for (int i = 0; i < tabCount; i++) {
                updateIconScale(i, position);
            }
        } else {
            for (int i = 0; i < tabCount; i++) {
                View tabView = tabContainer.getChildAt(i);
                TextView tabText = tabView.findViewById(R.id.tab_title);
                if (tabText != null && i != position) {
                    tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeUnselected);
                }
            }
        }
        AppMethodBeat.o(34185);
    }

    /**
     * Resets every tab except position and position+1, which updateIndicator interpolates itself,
     * to its unselected icon scale.
     */
    public final void shrinkOtherIcons(int position) {
        AppMethodBeat.i(34193);
        if (textSizeRatio <= 0 || textSizeRatio >= 1) {
            AppMethodBeat.o(34193);
            return;
        }

        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            ImageView tabIcon = tabView.findViewById(R.id.tab_icon);
            if (tabIcon != null && i != position && i != position + 1) {
                scaleIcon(tabIcon, getIconWidthScale(i), getIconHeightScale(i));
            }
        }
        AppMethodBeat.o(34193);
    }

    /**
     * Resets every tab except position and position+1 to the unselected text size; the pair is
     * left to updateIndicator.
     */
    public void shrinkOtherTexts(int position) {
        AppMethodBeat.i(34195);
        if (textSizeRatio <= 0 || textSizeRatio >= 1) {
            AppMethodBeat.o(34195);
            return;
        }

        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            TextView tabText = tabView.findViewById(R.id.tab_title);
            if (tabText != null && i != position && i != position + 1) {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeUnselected);
            }
        }
        AppMethodBeat.o(34195);
    }

    /**
     * Turns a text tab into a bitmap tab: renders the title at the selected size, shows it in
     * tab_icon with max width and height equal to the bitmap, and hides the TextView. Later
     * scaling multiplies those caps, so scale 1 shows the text at the selected size. Empty text or
     * a missing icon leaves the text visible.
     */
    public final void updateIconTextLayout(View tabView, TextView currentText, boolean isCurrent, int position) {
        AppMethodBeat.i(34161);
        Space space = tabView.findViewById(R.id.tab_top_space);
        ConstraintLayout.LayoutParams spaceLp = (ConstraintLayout.LayoutParams) space.getLayoutParams();
        // Set before the image checks, so image tabs get the same spacer margin.
        spaceLp.topMargin = tabTopMargin;
        if (applyImageOnlyTab(tabView, position)) {
            AppMethodBeat.o(34161);
            return;
        }
        if (applyIconTab(tabView, position)) {
            AppMethodBeat.o(34161);
            return;
        }

        currentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);

        ImageView currentIcon = tabView.findViewById(R.id.tab_icon);

        if (TextUtils.isEmpty(currentText.getText()) || currentIcon == null) {
            AppMethodBeat.o(34161);
            return;
        }

        Bitmap textBitmap = ViewUtils.getBitmapFromView(currentText);
        if (textBitmap != null) {
            currentIcon.setImageBitmap(textBitmap);

            Drawable drawable = currentIcon.getDrawable();
            currentIcon.setMaxWidth(drawable.getIntrinsicWidth());
            currentIcon.setMaxHeight(drawable.getIntrinsicHeight());
        }

        currentText.setVisibility(GONE);

        // 首次设置选项卡
        if (isCurrent) {
            // E.g. a 90 px wide bitmap with ratio 0.778 becomes 70 px wide at full height.
            scaleIcon(currentIcon, getIconWidthScale(position), getIconHeightScale(position));
        }
        AppMethodBeat.o(34161);
    }

    /**
     * Re-renders the title bitmap after a colour or weight change; it resets the caps but not the
     * icon's current layout size.
     */
    public final void replaceTextWithBitmap(View tabView, TextView tabText) {
        AppMethodBeat.i(34165);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
        ImageView icon = tabView.findViewById(R.id.tab_icon);
        if (TextUtils.isEmpty(tabText.getText()) || icon == null) {
            AppMethodBeat.o(34165);
            return;
        }

        Bitmap textBitmap = ViewUtils.getBitmapFromView(tabText);
        if (textBitmap != null) {
            icon.setImageBitmap(textBitmap);

            Drawable drawable = icon.getDrawable();
            icon.setMaxWidth(drawable.getIntrinsicWidth());
            icon.setMaxHeight(drawable.getIntrinsicHeight());
        }

        tabText.setVisibility(GONE);
        AppMethodBeat.o(34165);
    }

    /**
     * Sets the leaving tab's text to textSizeSelected times a factor that falls from 1 toward its
     * unselected ratio as progress rises.
     */
    private void applyCurrentTextScale(TextView currentText, float progress, int position) {
        AppMethodBeat.i(34265);
        float scale = getWidthScaleAt(progress, position);
        setTextSizeScale(currentText, scale);
        AppMethodBeat.o(34265);
    }

    /**
     * Gives the arriving tab the mirror factor, rising from its ratio to 1; position is the
     * current tab, so the next index is position+1.
     */
    private void applyNextTextScale(TextView nextText, float progress, int position) {
        AppMethodBeat.i(34262);
        float nextScale = getNextWidthScale(progress, position + 1);
        setTextSizeScale(nextText, nextScale);
        AppMethodBeat.o(34262);
    }

    /**
     * Linear interpolation: progress 0 gives 1 and progress 1 gives the tab's unselected width
     * ratio.
     */
    public final float getWidthScaleAt(float progress, int position) {
        AppMethodBeat.i(34102);
        float iconRatio = getIconWidthScale(position);
        float currentScale = 1.0f - progress * (1.0f - iconRatio);
        AppMethodBeat.o(34102);
        return currentScale;
    }

    /**
     * Mirror of getWidthScaleAt, from the ratio at progress 0 to 1 at progress 1; e.g. ratio 0.5
     * at progress 0.2 gives 0.6.
     */
    public final float getNextWidthScale(float progress, int nextPosition) {
        AppMethodBeat.i(34100);
        float nextIconRatio = getIconWidthScale(nextPosition);
        float nextScale = nextIconRatio + progress * (1.0f - nextIconRatio);
        AppMethodBeat.o(34100);
        return nextScale;
    }

    /**
     * Height counterpart; for text tabs the ratio is 1, so their height never changes.
     */
    public final float getHeightScaleAt(float progress, int position) {
        AppMethodBeat.i(34104);
        float iconRatio = getIconHeightScale(position);
        float currentScale = 1.0f - progress * (1.0f - iconRatio);
        AppMethodBeat.o(34104);
        return currentScale;
    }

    public final float getNextHeightScale(float progress, int nextPosition) {
        AppMethodBeat.i(34106);
        float nextIconRatio = getIconHeightScale(nextPosition);
        float nextScale = nextIconRatio + progress * (1.0f - nextIconRatio);
        AppMethodBeat.o(34106);
        return nextScale;
    }

    /**
     * Text tabs and tabs failing hasValidType2Icons shrink to textSizeRatio; image tabs to
     * getIconRatioScale times iconScaleRatio, e.g. 1.5 × 0.385 ≈ 0.58.
     */
    public final float getIconWidthScale(int position) {
        AppMethodBeat.i(34098);
        final BXTabData tabData = pagerAdapter == null ? null : pagerAdapter.getTabData(position);
        if (tabData == null || !tabData.hasValidType2Icons()) {
            float widthScale = textSizeRatio;
            AppMethodBeat.o(34098);
            return widthScale;
        }
        float widthFraction = tabData.getIconRatioScale() * iconScaleRatio;
        AppMethodBeat.o(34098);
        return widthFraction;
    }

    /**
     * Text tabs keep full height (1.0); image tabs shrink by iconScaleRatio alone.
     */
    public final float getIconHeightScale(int position) {
        AppMethodBeat.i(34099);
        final BXTabData tabData = pagerAdapter == null ? null : pagerAdapter.getTabData(position);
        if (tabData == null || !tabData.hasValidType2Icons()) {
            AppMethodBeat.o(34099);
            return 1.0f;
        }
        float heightScale = iconScaleRatio;
        AppMethodBeat.o(34099);
        return heightScale;
    }

    /**
     * The selected colour goes to the pager's current page.
     */
    public final int getTextColor(int position) {
        AppMethodBeat.i(34225);
        int textColor = position == getCurrentItem() ? textSelectColor : textUnselectColor;
        AppMethodBeat.o(34225);
        return textColor;
    }

    /**
     * Same weight rule as updateTabStyles, but keyed on the pager's current item.
     */
    public final Typeface getTypeface(int position) {
        AppMethodBeat.i(34228);
        if (textBoldMode == 2) {
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            AppMethodBeat.o(34228);
            return typeface;
        } else if (textBoldMode != 1 || position != getCurrentItem()) {
            Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            AppMethodBeat.o(34228);
            return typeface;
        }
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        AppMethodBeat.o(34228);
        return typeface;
    }

    /**
     * Clamps the index like getIconView. A badge with no id is hidden outright; otherwise the
     * listener is told first, then BadgeView.hide receives whether this tab is selected.
     */
    public void updateRedDot(int position, boolean isSelected) {
        AppMethodBeat.i(34130);
        if (position >= tabCount) {
            position = tabCount - 1;
        }

        View tabView = tabContainer.getChildAt(position);
        if (tabView == null) {
            AppMethodBeat.o(34130);
            return;
        }

        BadgeView badgeText = tabView.findViewById(R.id.tab_badge);

        if (badgeText != null) {
            if (TextUtils.isEmpty(badgeText.getBadgeId())) {
                badgeText.setVisibility(GONE);
            } else {
                if (redDotHideBeforeListener != null){
                    redDotHideBeforeListener.onBeforeRedDotHide(position);
                }
                badgeText.hide(isSelected);
            }
        }
        AppMethodBeat.o(34130);
    }

    /**
     * Scales from the selected size in pixels; e.g. 18 px × 0.889 ≈ 16 px. A null view is ignored.
     */
    public void setTextSizeScale(TextView textView, float scaleFactor) {
        AppMethodBeat.i(34148);
        if (textView == null) {
            AppMethodBeat.o(34148);
            return;
        }

        float scaledSize = textSizeSelected * scaleFactor;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize);
        AppMethodBeat.o(34148);
    }

    /**
     * Sizes the icon's layout box as its max width and height times the factors, truncated; e.g.
     * caps of 90 by 30 with factors 0.778 and 1 give 70 by 30. The caps need to be set first, as
     * updateIconTextLayout and the image paths do.
     */
    public void scaleIcon(ImageView icon, float widthScale, float heightScale) {
        AppMethodBeat.i(34144);
        if (icon == null) {
            AppMethodBeat.o(34144);
            return;
        }

        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = (int) (icon.getMaxWidth() * widthScale);
        params.height = (int) (icon.getMaxHeight() * heightScale);
        icon.setLayoutParams(params);
        AppMethodBeat.o(34144);
    }

    /**
     * Initial styling of one inflated tab: right margin, weight and colour by the pager's current
     * item, size by currentTab, then title or image, badge id and click handling, before inserting
     * it at position. A tab lacking tab_title, tab_badge or tab_item is not added, leaving the
     * container with fewer children than tabCount.
     */
    public final void addTabView(View tabView, int position) {
        AppMethodBeat.i(34138);
        TextView textView = tabView.findViewById(R.id.tab_title);
        BadgeView badgeText = tabView.findViewById(R.id.tab_badge);

        ConstraintLayout toolBarItem = tabView.findViewById(R.id.tab_item);
        if (textView == null || badgeText == null || toolBarItem == null) {
            AppMethodBeat.o(34138);
            return;
        }
        setTabLayoutParams(toolBarItem);
        textView.setTypeface(getTypeface(position));
        textView.setTextColor(getTextColor(position));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxEms(textMaxEms);

        float textSize = position == currentTab ? textSizeSelected : textSizeUnselected;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        updateTabText(textView, tabView, position);

        String badgeId = pagerAdapter == null ? null : pagerAdapter.getBadgeId(position);
        badgeText.setBadgeId(badgeId);
        tabView.setOnClickListener(this::onTabClick);

        // Equal spacing gives each tab weight 1 and zero width; a positive tabFixedWidth replaces
        // either choice.
        LinearLayout.LayoutParams layoutParams = tabSpaceEqual
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        if (tabFixedWidth > 0) {
            layoutParams = new LinearLayout.LayoutParams((int) tabFixedWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        tabContainer.addView(tabView, position, layoutParams);
        AppMethodBeat.o(34138);
    }

    /**
     * Paints before the child views are drawn, in scrolled content coordinates, so decorations sit
     * under the tabs and scroll with them: dividers after every tab but the last, a full-width
     * underline, then the gradient indicator placed from indicatorRect.
     */
    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(34119);
        super.onDraw(canvas);
        if (isInEditMode() || tabCount <= 0) {
            AppMethodBeat.o(34119);
            return;
        }

        int height = getHeight();
        int paddingLeft = getPaddingLeft();

        if (dividerWidth > 0) {
            dividerPaint.setStrokeWidth(dividerWidth);
            dividerPaint.setColor(dividerColor);
            for (int i = 0; i < tabCount - 1; i++) {
                View tabView = tabContainer.getChildAt(i);
                // x is the tab's right edge shifted by the strip's left padding.
                canvas.drawLine(paddingLeft + tabView.getRight(), dividerPadding,
                        paddingLeft + tabView.getRight(), height - dividerPadding, dividerPaint);
            }
        }

        if (underlineHeight > 0) {
            underlinePaint.setColor(underlineColor);
            if (underlineGravity == Gravity.BOTTOM) {
                canvas.drawRect(paddingLeft, height - underlineHeight,
                        paddingLeft + tabContainer.getWidth(), height, underlinePaint);
            } else {
                canvas.drawRect(paddingLeft, 0, paddingLeft + tabContainer.getWidth(),
                        underlineHeight, underlinePaint);
            }
        }

        if (!indicatorEnabled) {
            AppMethodBeat.o(34119);
            return;
        } else {
            // Recomputed here too, because a redraw can happen without a preceding page-scroll
            // callback.
            updateIndicatorRect();
        }

        if (indicatorHeight > 0) {
            indicatorDrawable.setColors(indicatorColors);
            indicatorDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

            // Bottom gravity places the bar indicatorMarginBottom above the bottom edge, otherwise
            // indicatorMarginTop below the top; the left and right margins pull its ends inward.
            if (indicatorGravity == Gravity.BOTTOM) {
                indicatorDrawable.setBounds(
                        paddingLeft + (int) indicatorMarginLeft + indicatorRect.left,
                        height - (int) indicatorHeight - (int) indicatorMarginBottom,
                        paddingLeft + indicatorRect.right - (int) indicatorMarginRight,
                        height - (int) indicatorMarginBottom
                );
            } else {
                indicatorDrawable.setBounds(
                        paddingLeft + (int) indicatorMarginLeft + indicatorRect.left,
                        (int) indicatorMarginTop,
                        paddingLeft + indicatorRect.right - (int) indicatorMarginRight,
                        (int) indicatorHeight + (int) indicatorMarginTop
                );
            }
            indicatorDrawable.setCornerRadius(indicatorCornerRadius);
            indicatorDrawable.draw(canvas);
        }
        AppMethodBeat.o(34119);
    }

    /**
     * Interpolates the indicator between the current tab and the next (the last tab pairs with
     * itself), centring a bar of indicatorWidth in each tab. Needs a child at currentTab.
     */
    public final void updateIndicatorRect() {
        AppMethodBeat.i(34113);
        View currentTabView = tabContainer.getChildAt(currentTab);
        View nextTabView = currentTab < tabCount - 1
                ? tabContainer.getChildAt(currentTab + 1)
                : tabContainer.getChildAt(tabCount - 1);

        float left = currentTabView.getLeft() + (currentTabView.getWidth() - indicatorWidth) / 2.0f;
        float nextLeft = nextTabView.getLeft() + (nextTabView.getWidth() - indicatorWidth) / 2.0f;
        float right = currentTabView.getLeft() + (currentTabView.getWidth() + indicatorWidth) / 2.0f;
        float nextRight = nextTabView.getLeft() + (nextTabView.getWidth() + indicatorWidth) / 2.0f;

        // E.g. current tab at 0 wide 100, next at 100 wide 120, indicatorWidth 20, offset 0.5:
        // left goes 40 → 150 with weight 0.25, giving 67; right goes 60 → 170 with weight 0.9375,
        // giving 163.
        indicatorRect.left = (int) (left + (nextLeft - left) * accelerateInterpolator.getInterpolation(positionOffset));
        indicatorRect.right = (int) (right + (nextRight - right) * decelerateInterpolator.getInterpolation(positionOffset));
        AppMethodBeat.o(34113);
    }

    /**
     * Reads back the keys written by onSaveInstanceState and passes the nested superclass state to
     * super, which expects its own state object rather than the Bundle. Tab 0 or an empty strip
     * skips restyling.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        AppMethodBeat.i(34125);
        if (state instanceof Bundle) {
            Bundle savedState = (Bundle) state;
            currentTab = savedState.getInt("mCurrentTab");
            state = savedState.getParcelable("instanceState");

            if (currentTab != 0 && tabContainer.getChildCount() > 0) {
                updateTabStyles(currentTab);
                scrollToCurrentTab();
            }
        }
        super.onRestoreInstanceState(state);
        AppMethodBeat.o(34125);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        AppMethodBeat.i(34122);
        Bundle savedState = new Bundle();
        savedState.putParcelable("instanceState", super.onSaveInstanceState());
        // Key names must match those read in onRestoreInstanceState.
        savedState.putInt("mCurrentTab", currentTab);
        AppMethodBeat.o(34122);
        return savedState;
    }

    /**
     * Drives the scroll-stop poll: any move cancels a pending check, and lifting the finger starts
     * one at once, so the listener fires once the position holds still between checks. The event
     * itself is handled by the scroll view.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(34216);
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // 无论何时触摸任何滚动视图，都停止在滚动检查查询
                handler.removeCallbacks(scrollCheckRunnable);
                break;

            case MotionEvent.ACTION_UP:
                // 当触摸事件完成时，立即检查以查看滚动视图是否已停止
                handler.post(scrollCheckRunnable);
                break;

            default:
                break;
        }
        boolean eventConsumed = super.onTouchEvent(ev);
        AppMethodBeat.o(34216);
        return eventConsumed;
    }

    /**
     * 获取当页的tab index
     */
    private int getCurrentItem() {
        AppMethodBeat.i(34179);
        int item;
        // Reads viewPager when set, else viewPager2; with neither attached the call throws
        // NullPointerException.
        if (hasViewPager()) {
            item = viewPager.getCurrentItem();
        } else {
            item = viewPager2.getCurrentItem();
        }
        AppMethodBeat.o(34179);
        return item;
    }

    /**
     * Animated switch through switchTab.
     */
    public void setCurrentTab(int currentTab) {
        AppMethodBeat.i(34167);
        switchTab(currentTab,true);
        AppMethodBeat.o(34167);
    }

    /**
     * 用于修改统一标签的颜色
     */
    public void setTextSelectColor(int textSelectColor) {
        AppMethodBeat.i(34230);
        // An unchanged colour skips the refresh.
        if (this.textSelectColor != textSelectColor) {
            this.textSelectColor = textSelectColor;
            refreshTabStyles();
        }
        AppMethodBeat.o(34230);
    }

    /**
     * Recolours the titles for the pager's current item and, when text scaling is active,
     * re-renders every title bitmap through updateIconTextLayout. That call also re-applies image
     * and icon tabs.
     */
    public final void refreshTabStyles() {
        AppMethodBeat.i(34238);
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            TextView tabText = tabView.findViewById(R.id.tab_title);
            if (tabText != null) {
                // Reapplying the right margin here is how setTabPadding reaches existing tabs;
                // only tabs with a title view are touched.
                setTabLayoutParams(tabView.findViewById(R.id.tab_item));
                int currentItem = getCurrentItem();
                tabText.setTextColor(i == currentItem ? textSelectColor : textUnselectColor);
                tabText.setTypeface(getTypeface(i));
                if (isTextScaleActive()) {
                    // isCurrent false means no rescale, so the icon keeps its previous layout
                    // size.
                    updateIconTextLayout(tabView, tabText, false,i);
                }
            }
        }
        AppMethodBeat.o(34238);
    }


    /**
     * 用于修改统一标签的颜色
     */
    public void setTextUnselectColor(int textUnselectColor) {
        AppMethodBeat.i(34234);
        if (this.textUnselectColor != textUnselectColor) {
            this.textUnselectColor = textUnselectColor;
            refreshTabStyles();
        }
        AppMethodBeat.o(34234);
    }

    /**
     * 设置标签右侧间距
     */
    public void setTabPadding(float textPadding) {
        AppMethodBeat.i(34253);
        // The argument is in dp and converted to pixels.
        this.tabPadding = LuxScreenUtil.dp2px(textPadding);
        refreshTabStyles();
        AppMethodBeat.o(34253);
    }

    /**
     * 用于修改统一标签的粗体样式
     */
    public void setTextBold(int textBold) {
        AppMethodBeat.i(34249);
        // Values other than 1 and 2 render every title in normal weight.
        this.textBoldMode = textBold;
        refreshTabStyles();
        AppMethodBeat.o(34249);
    }

    /**
     * 用于修改统一标签的字体大小
     */
    public void setTextSelectsize(float size) {
        AppMethodBeat.i(34244);
        // Input is in dp; the ratio is recomputed so scaling follows, e.g. 20 with an unselected
        // 14 gives 0.7.
        this.textSizeSelected = LuxScreenUtil.dp2px(size);
        textSizeRatio = Math.min(textSizeUnselected, textSizeSelected) / Math.max(textSizeSelected, textSizeUnselected);
        refreshTabStyles();
        AppMethodBeat.o(34244);
    }

    /**
     * 用于修改统一标签的字体大小
     */
    public void setTextUnselectSize(int size) {
        AppMethodBeat.i(34246);
        // Takes whole dp values and recomputes the ratio the same way as setTextSelectsize.
        this.textSizeUnselected = LuxScreenUtil.dp2px(size);
        textSizeRatio = Math.min(textSizeUnselected, textSizeSelected) / Math.max(textSizeSelected, textSizeUnselected);
        refreshTabStyles();
        AppMethodBeat.o(34246);
    }

    public void setDividerWidth(float width) {
        AppMethodBeat.i(34240);
        // Only a redraw is needed since onDraw reads the width each time; a width at or below zero
        // hides the dividers.
        this.dividerWidth = LuxScreenUtil.dp2px(width);
        invalidate();
        AppMethodBeat.o(34240);
    }

    public void setDividerPadding(float padding) {
        AppMethodBeat.i(34242);
        // Converted from dp; onDraw insets both ends of each divider by it.
        this.dividerPadding = LuxScreenUtil.dp2px(padding);
        invalidate();
        AppMethodBeat.o(34242);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Reports tabs that have become fully visible since earlier calls; each index is returned at
     * most once while it stays in reportedIndices, e.g. a first call may return [0, 1, 2] and,
     * after scrolling right, the next [3].
     */
    public List<Integer> getChildView()
    {
        AppMethodBeat.i(34209);
        List<Integer> newlyAddedIndices = new ArrayList<>();
        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = tabContainer.getChildAt(i);
            if (isChildFullyVisible(child) && !reportedIndices.contains(i))
            {
                reportedIndices.add(i);
                newlyAddedIndices.add(i);
            }
        }
        AppMethodBeat.o(34209);
        return newlyAddedIndices;
    }

    /**
     * Compares the child's x in tabContainer with this view's drawing rect, which spans scrollX to
     * scrollX + width; e.g. scrollX 100 and width 400 give 100 to 500, so a tab at 450 that is 80
     * wide does not count.
     */
    public boolean isChildFullyVisible(View child)
    {
        AppMethodBeat.i(34211);
        Rect visibleRect = new Rect();
        this.getDrawingRect(visibleRect);
        float childLeft = child.getX();
        float childRight = childLeft + child.getWidth();
        // 检查整个子视图是否都在可见区域内
        boolean result = visibleRect.left <= childLeft && visibleRect.right >= childRight;
        AppMethodBeat.o(34211);
        return result;
    }
}
