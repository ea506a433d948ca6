/*
 * A horizontally scrolling tab strip that builds one FrameLayout cell per TabItemDTO inside
 * tabContainer. Each cell holds a view from a reflectively created ITabItemStyle, and a gradient
 * indicator is drawn under the tabs. A pager drives the strip through onPageScrolled, which stores
 * selectedPosition and positionOffset and centres the strip with scrollToCurrent. It then redraws,
 * so onDraw can stretch the indicator between the current and next tab while the two labels are
 * resized between the selected and unselected text sizes. Exposure tracking records each tab's
 * left offset while populating and, on scroll changes, reports tabs entering the visible range
 * once through onExposureTabCallback. applyConfig, setItemStyleClass and the callback setters are
 * read when setData rebuilds the tabs, so they need to be called before it.
 */
package com.velvatra.android.kael.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.kael.config.DefaultTabItemConfig;
import com.velvatra.android.kael.config.DefaultTabLayoutConfig;
import com.velvatra.android.kael.model.TabDTO;
import com.velvatra.android.kael.model.TabItemDTO;
import com.velvatra.android.kael.style.CommonTabItemStyle;
import com.velvatra.android.kael.style.ITabItemStyle;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ListUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class KaelSlidingScaleTabLayout extends HorizontalScrollView {

    @Nullable
    public Function2<? super Integer, ? super TabItemDTO, Unit> onExposureTabCallback;
    @Nullable
    public Function2<? super TabItemDTO, ? super Integer, Unit> onClickTabCallback;
    /**
     * Instantiated with newInstance() once per tab in bindTabView, so it needs an accessible
     * no-argument constructor; while it is null, bindTabView returns early and every tab cell
     * stays empty.
     */
    public Class<? extends ITabItemStyle> itemStyleClass;

    public LinearLayout tabContainer;

    /**
     * 当前选中Tab
     */
    public int currentTab = 0;
    /**
     * 总共tab数量
     */
    public int tabCount;
    /**
     * 容器内容区总宽度
     */
    public int totalTabWidth;

    /**
     * 第一个曝光的tab的位置
     */
    public int firstExposedIndex;
    /**
     * 最后一个曝光的tab的位置
     *
     * first==last的时候表示当前页面只有一个tab被曝光
     */
    public int lastExposedIndex;
    /**
     * 当前滑动偏移量
     */
    public float positionOffset;
    /**
     * 指示器Drawable
     */
    public final GradientDrawable indicatorDrawable = new GradientDrawable();
    /**
     * Only left and right are written, by updateIndicator, in tabContainer coordinates; onDraw
     * takes the vertical bounds from the height, inset and gravity fields instead.
     */
    public final Rect indicatorRect = new Rect();

    /**
     * The left edge follows an accelerating curve and the right edge a fast-starting decelerating
     * one, so while swiping forward the bar first stretches toward the next tab and then its left
     * edge catches up; see updateIndicator for numbers.
     */
    public final AccelerateInterpolator leftInterpolator = new AccelerateInterpolator();
    public final DecelerateInterpolator rightInterpolator = new DecelerateInterpolator(2.0f);

    public boolean showIndicator = true;
    /**
     * Start and end colours of the left-to-right gradient; applyConfig and setData write one
     * parsed colour into both slots, which gives a flat bar.
     */
    public int[] indicatorColors = new int[]{Color.parseColor("#1A8CFF"), Color.parseColor("#1aecff")};
    /**
     * Raw pixels, unlike the dp-converted fields around it.
     */
    public float indicatorHeight = 10;
    /**
     * Added to the left bound only, while indicatorRightInset is subtracted from the right bound,
     * so each narrows the bar from its own side.
     */
    public float indicatorX;
    public float indicatorWidth = LuxScreenUtil.dp2px(18.0f);
    public float indicatorCornerRadius = LuxScreenUtil.dp2px(1.5f);
    /**
     * Used only when indicatorGravity is not Gravity.BOTTOM; the bar then runs from indicatorTop
     * down by indicatorHeight.
     */
    public float indicatorTop;
    public float indicatorRightInset;
    public float indicatorBottomInset = LuxScreenUtil.dp2px(5.0f);
    public int indicatorGravity = Gravity.BOTTOM;

    /**
     * When true each cell gets width 0 with weight 1, so the cells share the container width
     * equally; a fixedTabWidth above zero overrides this.
     */
    public boolean averageWidth;

    /**
     * 包含多个item数据
     */
    public List<TabItemDTO> tabs;

    /**
     * 默认Tab Style属性配置
     */
    public DefaultTabItemConfig tabItemConfig;
    /**
     * 是否使用服务端返回的配置，如果为true，会使用服务端返回的配置项覆盖客户端配置项
     */
    public boolean useConfig = false;

    /**
     * 每个Tab是否固定宽度，不设置就是自适应
     */
    public float fixedTabWidth;

    /**
     * 文本缩放比例
     */
    public float unselectedScale = 1f;
    /**
     * Pixel sizes taken from the first tab's style in bindTabView; they stay 0 when it supplies
     * none, and unselectedScale then stays at 1, which turns text scaling off.
     */
    public float selectedTextSize = 0f;
    public float unselectedTextSize = 0;

    //------------------------------------------------------------------------
    // 曝光检测模块
    //------------------------------------------------------------------------
    /**
     * 记录每个Tab的左偏移量，左对齐
     */
    public List<Integer> tabOffsets = new ArrayList<>();
    /**
     * 屏幕宽度
     */
    public int screenWidth = 0;

    /**
     * 滑动过程中当前的位置
     */
    public int selectedPosition = 0;
    /**
     * Last target passed to smoothScrollTo, used to skip repeated calls for an unchanged target
     * during a swipe.
     */
    public int scrollTargetX;

    public KaelSlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public KaelSlidingScaleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KaelSlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each exit of the traced methods calls AppMethodBeat.o with the same number as the
        // matching AppMethodBeat.i, which is why every early return repeats it.
        AppMethodBeat.i(1229);
        // Fill viewport stretches tabContainer to at least the visible width, which the
        // weight-based averageWidth layout relies on. willNotDraw false lets onDraw run for the
        // indicator, and turning off clipping lets enlarged labels and the bar draw past their
        // bounds.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        tabContainer = new LinearLayout(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tabContainer.setClipChildren(false);
        tabContainer.setClipToPadding(false);
        addView(tabContainer, params);

        // Captured once; populateTabs compares accumulated tab widths with it to decide which tabs
        // are visible before any scrolling.
        this.screenWidth = LuxScreenUtil.getScreenWidth();
        AppMethodBeat.o(1229);
    }

    /**
     * Only forwards to onClickTabCallback and does not call selectTab, so the highlighted tab
     * changes only when something later calls selectTab.
     */
    private void onTabItemClicked(TabItemDTO tab, int position, View view) {
        AppMethodBeat.i(1281);
        if (onClickTabCallback != null) {
            onClickTabCallback.invoke(tab, position);
        }
        AppMethodBeat.o(1281);
    }

    /**
     * Used for the tab to the right of the current one, growing from unselectedScale toward 1 as
     * the swipe progresses.
     */
    private void scaleUnselectedText(TextView textView, float positionOffset) {
        AppMethodBeat.i(1283);
        setTextScale(textView, getScaleUp(positionOffset));
        AppMethodBeat.o(1283);
    }

    /**
     * Used for the current tab, shrinking from 1 toward unselectedScale as positionOffset goes
     * from 0 to 1.
     */
    private void scaleSelectedText(TextView textView, float positionOffset) {
        AppMethodBeat.i(1285);
        setTextScale(textView, getScaleDown(positionOffset));
        AppMethodBeat.o(1285);
    }

    /**
     * 根据滑动
     */
    public final void updateIndicator() {
        AppMethodBeat.i(1254);
        // The indicator interpolates from the tab at selectedPosition toward the next one; on the
        // last tab both views are the same, so the bar stays put whatever the offset.
        View currentView = tabContainer.getChildAt(selectedPosition);
        if (currentView == null) {
            AppMethodBeat.o(1254);
            return;
        }
        View nextView;
        if (selectedPosition < tabCount - 1) {
            nextView = tabContainer.getChildAt(selectedPosition + 1);
        } else {
            nextView = tabContainer.getChildAt(tabCount - 1);
        }

        // Each edge is placed so that a bar indicatorWidth wide is centred in its tab. Example:
        // current tab left 0 width 100, next tab left 100 width 80, indicatorWidth 18 gives
        // currentLeft 41, nextLeft 131, currentRight 59 and nextRight 149.
        float currentLeft = currentView.getLeft() + (currentView.getWidth() - indicatorWidth) / 2;
        float nextLeft = nextView.getLeft() + (nextView.getWidth() - indicatorWidth) / 2;

        float currentRight = currentView.getLeft() + (currentView.getWidth() + indicatorWidth) / 2;
        float nextRight = nextView.getLeft() + (nextView.getWidth() + indicatorWidth) / 2;

        // At positionOffset 0.5 the accelerate curve gives 0.25, so left = 41 + 90 * 0.25 = 63.
        // The decelerate curve with factor 2 gives 1 - 0.5^4 = 0.9375, so right = 59 + 90 * 0.9375
        // = 143. The bar is 80 px wide mid-swipe and back to 18 px at offset 1.
        indicatorRect.left = (int) (currentLeft + (nextLeft - currentLeft) * leftInterpolator.getInterpolation(positionOffset));
        indicatorRect.right = (int) (currentRight + (nextRight - currentRight) * rightInterpolator.getInterpolation(positionOffset));
        AppMethodBeat.o(1254);
    }

    public final void dispatchExposure(int startX, int endX) {
        AppMethodBeat.i(1270);
        // Both indices restart at -1 on every call, and an edge that falls in no tab range leaves
        // its index at -1; when lastExposedIndex stays -1, for example with endX beyond
        // totalTabWidth, the reporting loop does not run.
        firstExposedIndex = -1;
        lastExposedIndex = -1;
        for (int i = 0; i < tabOffsets.size(); i++) {

            int currentX = tabOffsets.get(i);
            int otherX = totalTabWidth;
            // The last tab's range ends at totalTabWidth. Example: offsets [0, 300, 600] with
            // total 900, startX 250 and endX 650 give firstExposedIndex 0 and lastExposedIndex 2.
            if (i < tabOffsets.size() - 1) {
                otherX = tabOffsets.get(i + 1);
            }
            // [currentX, otherX)
            if (startX >= currentX && startX < otherX) {
                firstExposedIndex = i;
            }

            // 滑动距离大于当前Index，小于下一个Index就说明让两个Tab都被曝光
            if (endX > currentX && endX <= otherX) {
                lastExposedIndex = i;
            }
        }
        // Tabs already marked exposed, including those marked in populateTabs, are skipped, so
        // each TabItemDTO object is reported here at most once.
        for (int index = firstExposedIndex; index <= lastExposedIndex; index++) {
            if (ListUtils.isValidIndex(tabs, index)) {
                TabItemDTO tab = tabs.get(index);
                if (tab != null && !tab.isExposed()) {
                    tab.setExposed(true);

                    Function2<? super Integer, ? super TabItemDTO, Unit> callback = onExposureTabCallback;
                    if (callback != null) {
                        callback.invoke(index, tab);
                    }
                }
            }
        }
        AppMethodBeat.o(1270);
    }

    /**
     * 设置Tab文本的缩放比例
     *
     * @param positionOffset 取值[0~1]
     */
    public void setTextScale(TextView textView, float positionOffset) {
        AppMethodBeat.i(1275);
        if (textView == null) {
            AppMethodBeat.o(1275);
            return;
        }
        // When unselectedScale is 1 the two sizes are equal or unknown, so no size is written.
        if (unselectedScale == 1) {
            AppMethodBeat.o(1275);
            return;
        }
        // The argument is a scale factor from getScaleUp or getScaleDown, not a pager offset, and
        // it multiplies selectedTextSize. Example: sizes 14 and 18 give unselectedScale 0.778, and
        // getScaleDown(0.5) = 0.889, so the label is set to 16 px.
        float scale = positionOffset;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize * scale);
        AppMethodBeat.o(1275);
    }

    public void resetOtherTextSize(int currentPostion) {
        AppMethodBeat.i(1278);
        // Runs only while unselectedScale is strictly between 0 and 1, that is, while text scaling
        // is active.
        if (unselectedScale <= 0 || unselectedScale >= 1) {
            AppMethodBeat.o(1278);
            return;
        }
        if (tabs == null) {
            AppMethodBeat.o(1278);
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            TabItemDTO tabDTO = tabs.get(i);
            if (tabDTO == null || tabDTO.getView() == null) {
                continue;
            }
            ITabItemStyle view = tabDTO.getView();
            TextView textView = view.getTextView();
            if (textView == null) {
                continue;
            }
            // The current tab and its right neighbour are skipped because onPageScrolled scales
            // those two; every other label is set to unselectedTextSize, so tabs passed during a
            // quick swipe do not keep an in-between size.
            if (i != currentPostion && i != currentPostion + 1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
            }
        }
        AppMethodBeat.o(1278);
    }

    /**
     * Linear from unselectedScale at offset 0 to 1 at offset 1.
     */
    public final float getScaleUp(float positionOffset) {
        return unselectedScale + (1 - unselectedScale) * positionOffset;
    }

    /**
     * Linear from 1 at offset 0 to unselectedScale at offset 1; it mirrors getScaleUp, so the two
     * labels trade sizes.
     */
    public final float getScaleDown(float positionOffset) {
        return 1 - (1 - unselectedScale) * positionOffset;
    }

    /**
     * 对于初始化样式以及对象new出来
     **/
    public final void bindTabView(ViewGroup parentView, final TabItemDTO item, final int position) {
        AppMethodBeat.i(1273);
        if (item == null || parentView == null || itemStyleClass == null) {
            AppMethodBeat.o(1273);
            return;
        }
        try {
            // A fresh style object is made per call and stored on the item through setView, so
            // selectTab, resetOtherTextSize and onPageScrolled can reach its views later. Any
            // exception here, including from reflection, is printed and the cell is left as it is.
            ITabItemStyle tabItemStyle = itemStyleClass.newInstance();
            if (tabItemStyle instanceof CommonTabItemStyle && tabItemConfig != null) {
                ((CommonTabItemStyle) tabItemStyle).setConfig(tabItemConfig);
            }
            item.setView(tabItemStyle);
            View itemView = tabItemStyle.createView(getContext());
            tabItemStyle.setData(item);
            // The tab at currentTab gets select(), the same call selectTab makes on a newly
            // chosen tab.
            if (currentTab == position) {
                tabItemStyle.select();
            }

            // Only the first tab sets the sizes, from the pair getTextColors() returns: first as
            // the unselected size, second as the selected one. unselectedScale is the smaller
            // divided by the larger, so it lies in (0, 1] whichever is bigger.
            if (position == 0 && tabItemStyle.getTextColors() != null) {
                unselectedTextSize = tabItemStyle.getTextColors().getFirst();
                selectedTextSize = tabItemStyle.getTextColors().getSecond();
                if (selectedTextSize > 0 && unselectedTextSize > 0) {
                    unselectedScale = Math.min(unselectedTextSize, selectedTextSize) / Math.max(selectedTextSize, unselectedTextSize);
                }
            }

            // A view that already has a parent is not re-added, and the cell is cleared first so
            // it holds only this one centred view.
            if (itemView != null && itemView.getParent() == null) {
                parentView.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                parentView.addView(itemView, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(1273);
    }

    public void populateTabs() {
        AppMethodBeat.i(1267);
        // Everything derived from the old tabs is reset before rebuilding, so offsets and
        // totalTabWidth describe only the new list.
        tabContainer.removeAllViews();
        tabOffsets.clear();
        totalTabWidth = 0;
        this.tabCount = tabs == null ? 0 : tabs.size();
        for (int i = 0; i < tabCount; i++) {
            ViewGroup parentView = new FrameLayout(getContext());
            final TabItemDTO item = tabs.get(i);
            bindTabView(parentView, item, i);
            final int position = i;
            parentView.setOnClickListener(view -> onTabItemClicked(item, position, view));

            // 这里初始化布局参数
            LinearLayout.LayoutParams lp;
            if (!averageWidth) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            }

            // A positive fixedTabWidth replaces either choice above.
            if (fixedTabWidth > 0) {
                lp = new LinearLayout.LayoutParams((int) fixedTabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Offsets are recorded only when an exposure callback is already set, so it has to be
            // registered before setData; otherwise tabOffsets stays empty and onScrollChanged
            // skips exposure. measure(0, 0) passes UNSPECIFIED specs, so the width is the cell's
            // natural content width.
            if (onExposureTabCallback != null) {
                parentView.measure(0, 0);
                tabOffsets.add(totalTabWidth);

                int measuredWidth = parentView.getMeasuredWidth();
                // 这里对宽度做一个限制
                if ((totalTabWidth + measuredWidth / 3) < screenWidth) {
                    onExposureTabCallback.invoke(position, item);
                    // 来这里说明第1~N个Tab是被曝光的
                    if (item != null) {
                        item.setExposed(true);
                    }
                }
                totalTabWidth += measuredWidth;
            }

            tabContainer.addView(parentView, i, lp);
        }
        AppMethodBeat.o(1267);
    }


    /**
     * 滑动过程中回调。<br/>
     * 1&#41;调整文本大小；<br/>
     * 2&#41;根据偏移量重新计算指示器<br/>
     *
     * @param position       位置
     * @param positionOffset 偏移量
     */
    public void onPageScrolled(int position, float positionOffset) {
        AppMethodBeat.i(1249);
        // Stores the swipe state read by scrollToCurrent, updateIndicator and onDraw; invalidate
        // schedules the draw that repositions the indicator.
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        scrollToCurrent();
        invalidate();
        resetOtherTextSize(position);
        if (ListUtils.isValidIndex(tabs, position)) {
            TabItemDTO item = tabs.get(position);
            if (item != null && item.getView() != null) {
                final TextView view = item.getView().getTextView();
                if (view != null) {
                    // The two resizes are posted to each label's queue, so they run after
                    // resetOtherTextSize has already reset the other tabs in this call.
                    view.post(() -> scaleSelectedText(view, positionOffset));
                    if (ListUtils.isValidIndex(tabs, position + 1)) {
                        TabItemDTO item1 = tabs.get(position + 1);
                        if (item1 != null && item1.getView() != null) {
                            final TextView view1 = item1.getView().getTextView();
                            if (view1 != null) {
                                view1.post(() -> scaleUnselectedText(view1, positionOffset));
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(1249);
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(1259);
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tabs exist.
        if (isInEditMode() || tabCount <= 0) {
            AppMethodBeat.o(1259);
            return;
        }
        final int height = getHeight();
        final int paddingLeft = getPaddingLeft();

        // draw indicator line
        if (!showIndicator) {
            AppMethodBeat.o(1259);
            return;
        }
        updateIndicator();
        if (indicatorHeight > 0) {
            indicatorDrawable.setColors(indicatorColors);
            indicatorDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // paddingLeft is added because indicatorRect is relative to tabContainer, which starts
            // after the padding. At the bottom, the bar's lower edge sits indicatorBottomInset
            // above the view's bottom and the bar extends indicatorHeight upward.
            if (indicatorGravity == Gravity.BOTTOM) {
                indicatorDrawable.setBounds(paddingLeft + ((int) indicatorX) + indicatorRect.left, height - (int) indicatorHeight - (int) indicatorBottomInset,
                        paddingLeft + indicatorRect.right - (int) indicatorRightInset, height - (int) indicatorBottomInset);
            } else {
                indicatorDrawable.setBounds(paddingLeft + ((int) indicatorX) + indicatorRect.left, (int) (indicatorTop),
                        paddingLeft + indicatorRect.right - (int) indicatorRightInset, (int) indicatorHeight + (int) indicatorTop);
            }
            indicatorDrawable.setCornerRadius(indicatorCornerRadius);
            indicatorDrawable.draw(canvas);
        }
        AppMethodBeat.o(1259);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        AppMethodBeat.i(1264);
        if (state instanceof Bundle) {
            Bundle savedState = (Bundle) state;
            // Keys match onSaveInstanceState, and the nested state is unwrapped so super receives
            // the state it produced.
            int savedTab = savedState.getInt("mCurrentTab");
            // 恢复视图
            state = savedState.getParcelable("instanceState");
            // If tabs are already built, the saved tab is selected now; otherwise only currentTab
            // is set, and bindTabView selects that tab when it is created. A saved 0 always takes
            // the else path.
            if (savedTab != 0 && tabContainer.getChildCount() > 0) {
                selectTab(savedTab);
                scrollToCurrent();
            } else {
                currentTab = savedTab;
            }
        }
        super.onRestoreInstanceState(state);
        AppMethodBeat.o(1264);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        AppMethodBeat.i(1262);
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        AppMethodBeat.o(1262);
        return bundle;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        AppMethodBeat.i(1268);
        super.onScrollChanged(l, t, oldl, oldt);
        // The visible span runs from scrollX to scrollX plus this view's measured width;
        // tabOffsets is non-empty only if the callback was set before populateTabs.
        if (onExposureTabCallback != null && tabOffsets.size() > 0) {
            int startOffset = l;
            int endOffset = startOffset + getMeasuredWidth();
            dispatchExposure(startOffset, endOffset);
        }
        AppMethodBeat.o(1268);
    }

    public void selectTab(int position) {

        AppMethodBeat.i(1265);
        // Selecting the current tab again does nothing; otherwise the old style is unselected
        // before the new one is selected. An out-of-range position still becomes currentTab but
        // selects nothing. The scroll position and indicator are left to onPageScrolled.
        if (currentTab == position) {
            AppMethodBeat.o(1265);
            return;
        }
        if (ListUtils.isValidIndex(tabs, currentTab)) {
            TabItemDTO item = tabs.get(currentTab);
            if (item != null && item.getView() != null) {
                item.getView().unselect();
            }
        }

        currentTab = position;
        if (ListUtils.isValidIndex(tabs, currentTab)) {
            TabItemDTO item = tabs.get(currentTab);
            if (item != null && item.getView() != null) {
                item.getView().select();
            }
        }
        AppMethodBeat.o(1265);
    }

    public final void scrollToCurrent() {
        AppMethodBeat.i(1250);
        if (tabCount <= 0) {
            AppMethodBeat.o(1250);
            return;
        }
        if (tabContainer.getChildAt(selectedPosition) == null) {
            AppMethodBeat.o(1250);
            return;
        }
        updateIndicator();
        int offset = (int) (positionOffset * tabContainer.getChildAt(selectedPosition).getWidth());
        // Puts the point positionOffset of the way across the current tab at the horizontal
        // centre. Example: width 400, left padding 16, tab left 300 width 100 and offset 0.5 give
        // 300 + 50 - (200 - 16) = 166.
        int newScrollX = tabContainer.getChildAt(selectedPosition).getLeft() + offset - (getWidth() / 2 - getPaddingLeft());
        if (newScrollX != scrollTargetX) {
            scrollTargetX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
        AppMethodBeat.o(1250);
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------
    //
    // 开放出去的接口
    //
    //--------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 应用Tab以及指示器的配置
     */
    public void applyConfig(DefaultTabItemConfig tabItemConfig, DefaultTabLayoutConfig tabLayoutConfig) {
        AppMethodBeat.i(1242);
        if (tabLayoutConfig != null) {
            // useConfig takes effect only in later setData calls.
            this.useConfig = tabLayoutConfig.getUseServerConfig();

            // showIndicator follows isFixedTabMode(), and the value from getIndicatorWidth()
            // becomes indicatorHeight.
            this.showIndicator = tabLayoutConfig.isFixedTabMode();
            // 指示器高度
            if (tabLayoutConfig.getIndicatorWidth() != null) {
                indicatorHeight = tabLayoutConfig.getIndicatorWidth();
            }
            // 指示器颜色
            if (!TextUtils.isEmpty(tabLayoutConfig.getIndicatorColor())) {
                try {
                    // A parse failure is printed and leaves the previous colours.
                    int color = Color.parseColor(tabLayoutConfig.getIndicatorColor());
                    indicatorColors[0] = color;
                    indicatorColors[1] = color;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.averageWidth = tabLayoutConfig.getTabSpaceEqual();
            // 设置前后间距
            if (tabLayoutConfig.getTabPadding() != null) {
                // getTabPadding is treated as dp and applied to both horizontal sides, which also
                // moves the indicator and the centring through paddingLeft in onDraw and
                // scrollToCurrent.
                int margin = LuxScreenUtil.dp2px(tabLayoutConfig.getTabPadding().intValue());
                setPadding(margin, 0, margin, 0);
            }
        }
        if (tabItemConfig != null) {
            // Only a non-null config replaces the stored one, and it reaches tabs created by the
            // next populateTabs.
            this.tabItemConfig = tabItemConfig;
        }
        AppMethodBeat.o(1242);
    }

    /**
     * @param data 设置数据源，通过数据源数量动态构建Tabs，Tabs样式是通过{@link ITabItemStyle} 的{@link ITabItemStyle#setData(TabItemDTO)}接口改变；<br/>
     */
    public void setData(TabDTO data) {
        AppMethodBeat.i(1235);
        if (data != null) {
            // 是否使用服务端下发的配置
            if (useConfig && data.getConfig() != null) {
                this.showIndicator = data.getConfig().getShowIndicator();
                if (data.getConfig().getIndicatorHeight() != null) {
                    indicatorHeight = data.getConfig().getIndicatorHeight();
                }
                // 指示器颜色
                if (!TextUtils.isEmpty(data.getConfig().getIndicatorColor())) {
                    try {
                        int indicatorColor = Color.parseColor(data.getConfig().getIndicatorColor());
                        indicatorColors[0] = indicatorColor;
                        indicatorColors[1] = indicatorColor;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The selected item is captured before tabs is replaced, so it can be looked up in the
            // new list.
            TabItemDTO currentItem = null;
            if (ListUtils.isValidIndex(tabs, currentTab)) {
                currentItem = tabs.get(currentTab);
            }
            this.tabs = data.getTabList();
            populateTabs();
            //如果当前这个tab还存在，就继续选中这个tab对应的页面，如果不存在，就默认显示首页的第一个
            if (currentItem != null && tabs != null) {
                int hitIndex = -1;
                for (int i = 0; i < tabs.size(); i++) {
                    TabItemDTO temp = tabs.get(i);
                    if (TextUtils.equals(currentItem.getBusinessId(), temp.getBusinessId()) && TextUtils.equals(currentItem.getTitle(), temp.getTitle()) && TextUtils.equals(currentItem
                            .getScheme(), temp.getScheme())) {
                        hitIndex = i;
                        break;
                    }
                }
                if (hitIndex >= 0) {
                    Function2<? super TabItemDTO, ? super Integer, Unit> callback = onClickTabCallback;
                    if (callback != null) {
                        callback.invoke(null, hitIndex);
                    }
                } else {
                    Function2<? super TabItemDTO, ? super Integer, Unit> callback = onClickTabCallback;
                    if (callback != null) {
                        callback.invoke(null, 0);
                    }
                }
            }
        }
        AppMethodBeat.o(1235);
    }

    public void setItemStyleClass(Class<? extends ITabItemStyle> itemStyleClass) {
        this.itemStyleClass = itemStyleClass;
    }

    public void setOnClickTabCallback(@Nullable Function2<? super TabItemDTO, ? super Integer, Unit> onClickTabCallback) {
        this.onClickTabCallback = onClickTabCallback;
    }

    public void setOnExposureTabCallback(@Nullable Function2<? super Integer, ? super TabItemDTO, Unit> onExposureTabCallback) {
        this.onExposureTabCallback = onExposureTabCallback;
    }
}
