/*
 * Builds a tabbed sticker and emoticon picker: a horizontally scrolling strip of EmojiTab views
 * above a ViewPager whose pages come from an EmoticonViewHelper created on first use. setup
 * installs the listener and, once per reset, builds a checked sticker tab at position 0 plus one
 * tab per local sticker category. addEmojiTabs then inserts tabs for downloaded categories and
 * passes them to the helper. Tab taps and page swipes both go through selectTab, which keeps
 * currentTabIndex, the checked tab and the delete view in step and scrolls the chosen tab into
 * view on a main-thread Handler.
 */
package com.bx.im.emoji;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.common.BitmapDecoder;
import com.bx.im.R;
import com.bx.im.emoji.container.IEmoticonSelectedListener;
import com.bx.im.model.EmojiBean;
import com.bx.im.model.ExtEmojiBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.LuxViewPager;
import com.velvatra.util.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表情、贴纸选择器
 */

public class EmoticonPickerView extends LinearLayout {

    /**
     * Kept from the constructor; loadTabIcon reads sticker covers with it, and updateViewHelper
     * casts it to FragmentActivity when no fragment is set.
     */
    public Context context;
    /**
     * Created by updateViewHelper and dropped by resetTabs, so after a reset it is rebuilt with
     * the listener, fragment and ext map current at that moment.
     */
    @Nullable
    public EmoticonViewHelper viewHelper;
    public LuxViewPager viewPager;
    public LinearLayout tabContainer;
    public HorizontalScrollView tabScrollView;
    public View stickerPanel;
    /**
     * Bound to the main looper; it runs the delayed tab-scroll runnables, and its pending
     * callbacks are cleared in onDetachedFromWindow.
     */
    public Handler handler;
    /**
     * Set only through setItemClickListener, which ignores null; the helper captures the value at
     * the moment it is created.
     */
    @Nullable
    public IEmoticonSelectedListener listener;
    /**
     * Set by setExtMap and handed to the helper when it is created.
     */
    public Bundle extMap;
    /**
     * When set, the helper is built from this fragment rather than from the context cast to
     * FragmentActivity.
     */
    public Fragment fragment;

    /**
     * Index of the checked tab. selectTab returns early when asked for this same index, and
     * resetTabs puts it back to 0.
     */
    public int currentTabIndex;

    /**
     * Makes setup build the sticker tabs only once until resetTabs clears it.
     */
    public boolean initialized = false;

    public EmoticonPickerView(Context context) {
        super(context);
        AppMethodBeat.i(41591);
        // onFinishInflate runs only when this view is itself inflated from XML, so the views are
        // bound here.
        initViews(context);
        bindViews();
        AppMethodBeat.o(41591);
    }

    /**
     * The XML constructors only inflate the layout; bindViews runs later from onFinishInflate,
     * after the child views exist.
     */
    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(41592);
        initViews(context);
        AppMethodBeat.o(41592);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(41593);
        initViews(context);
        AppMethodBeat.o(41593);
    }

    /**
     * 初始化View
     */
    public final void initViews(Context context) {
        AppMethodBeat.i(41594);
        this.context = context;
        // Tied to the main looper so the posted scroll runnables touch views on the UI thread.
        handler = new Handler(context.getMainLooper());
        // Inflates the picker layout with this view as the parent, so its children become children
        // of this LinearLayout and findViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_emoticon_picker, this);
        AppMethodBeat.o(41594);
    }

    /**
     * 组装控件
     */
    public void bindViews() {
        AppMethodBeat.i(41597);
        viewPager = findViewById(R.id.emoticon_view_pager);
        // Turns off the pager's own state saving, so its page is not restored across recreation.
        viewPager.setSaveEnabled(false);
        tabContainer = findViewById(R.id.emoticon_tab_container);
        // This delete view is visible only while tab 0 is selected (see selectTab and showPanel).
        stickerPanel = findViewById(R.id.emoticon_delete);
        tabScrollView = findViewById(R.id.emoticon_tab_scroll);
        viewPager.addOnPageChangeListener(pageChangeListener);
        stickerPanel.setOnClickListener(this::onDeleteClicked);
        AppMethodBeat.o(41597);
    }

    @Override
    public void onDetachedFromWindow() {
        AppMethodBeat.i(41596);
        super.onDetachedFromWindow();
        // Drops pending scroll runnables, including one that keeps reposting itself while the
        // strip has no width.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(41596);
    }

    @Override
    public void onFinishInflate() {
        AppMethodBeat.i(41595);
        super.onFinishInflate();
        bindViews();
        AppMethodBeat.o(41595);
    }

    /**
     * 删除键被点击后的回调
     */
    private void onDeleteClicked(View view) {
        AppMethodBeat.i(41666);
        if (listener != null) {
            // Deletion is reported as the fixed text key "/DEL" through onTextSelected, not
            // through a separate callback.
            listener.onTextSelected("/DEL");
        }
        AppMethodBeat.o(41666);
    }

    /**
     * Keeps the tab strip in step with swipes; if the page's index is already current, selectTab
     * returns without doing anything.
     */
    public ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            AppMethodBeat.i(41532);
            selectTabOf(EmoticonPickerView.this, position);
            AppMethodBeat.o(41532);
        }
    };

    /**
     * 切换表情分类tab后的回调
     */
    private void onTabChecked(EmojiTab emojiTab) {
        AppMethodBeat.i(41665);
        // Tapping the tab that is already checked does nothing.
        if (emojiTab.isChecked()) {
            AppMethodBeat.o(41665);
            return;
        }
        // The tag holds the tab's position in the strip, which addEmojiTabs renumbers; a negative
        // tag is ignored.
        int index = (int) emojiTab.getTag();
        if (index > -1) {
            selectTab(index);
            // Unlike a swipe, a tap must also tell the helper which page to show.
            updateViewHelper(index);
            int tabType = emojiTab.getTabType();
            // Reports the tab type and position as strings in an analytics event.
            HashMap<String,String> propsMap = new HashMap<>(2);
            propsMap.put("type",String.valueOf(tabType));
            propsMap.put("index",String.valueOf(index));
            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat","event_clickExpressionMap","ElementId-C6GA747C", propsMap);
        }
        AppMethodBeat.o(41665);
    }

    public EmojiTab.OnEmojiTabCheckListener tabCheckListener = emojiTab -> onTabChecked(emojiTab);


    /**
     * 重置各个分类tab
     */
    public void resetTabs() {
        AppMethodBeat.i(41621);
        // Clearing the flag lets the next setup call rebuild the sticker tabs.
        initialized = false;
        // Set directly to 0 without going through selectTab, so no tab is rechecked and no scroll
        // is posted here.
        currentTabIndex = 0;
        if (tabContainer != null) {
            tabContainer.removeAllViews();
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        // The next updateViewHelper call builds a new helper for the emptied pager.
        viewHelper = null;
        AppMethodBeat.o(41621);
    }

    /**
     * 将选中的表情tab项滚动至可见区域内
     */
    private void setSelectedVisible(final int index) {
        AppMethodBeat.i(41629);
        // Runs 100 ms after posting and scrolls only while both the strip and its container are
        // still attached to a window.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(41539);
                HorizontalScrollView svTab = getTabScrollView(EmoticonPickerView.this);
                LinearLayout llContainer = getTabContainer(EmoticonPickerView.this);
                if (svTab != null && svTab.isAttachedToWindow() && llContainer != null && llContainer.isAttachedToWindow()) {
                    View firstChild = svTab.getChildAt(0);
                    if (firstChild == null) {
                        AppMethodBeat.o(41539);
                        return;
                    }
                    int w = firstChild.getWidth();
                    // A width of 0 means the strip has not been laid out yet, so the runnable
                    // reposts itself every 100 ms until it has a size or the view detaches.
                    if (w == 0) {
                        getHandler(EmoticonPickerView.this).postDelayed(this, 100);
                        AppMethodBeat.o(41539);
                        return;
                    }
                    View selectedView = llContainer.getChildAt(index);
                    if (selectedView == null) {
                        AppMethodBeat.o(41539);
                        return;
                    }

                    // Scrolls only as far as needed, using this picker's width as the visible
                    // width. A tab starting left of the view is aligned to the left edge; a tab
                    // ending past the right edge is aligned to the right edge. For example, with
                    // scrollX 0, a picker width of 300 and a tab spanning 300 to 350, the strip
                    // scrolls to 50.
                    if (svTab.getScrollX() > selectedView.getLeft()) {
                        svTab.scrollTo(selectedView.getLeft(), 0);
                    } else if (svTab.getScrollX() + getWidth() < selectedView.getRight()) {
                        svTab.scrollTo(selectedView.getRight() - getWidth(), 0);
                    }
                }
                AppMethodBeat.o(41539);
            }
        };
        handler.postDelayed(runnable, 100);
        AppMethodBeat.o(41629);
    }

    /**
     * 供页面切换监听中选中tab
     */
    public static void selectTabOf(EmoticonPickerView emoticonPickerView, int index) {
        AppMethodBeat.i(41667);
        emoticonPickerView.selectTab(index);
        AppMethodBeat.o(41667);
    }

    public static HorizontalScrollView getTabScrollView(EmoticonPickerView emoticonPickerView) {
        return emoticonPickerView.tabScrollView;
    }

    public static LinearLayout getTabContainer(EmoticonPickerView emoticonPickerView) {
        return emoticonPickerView.tabContainer;
    }

    public static Handler getHandler(EmoticonPickerView emoticonPickerView) {
        return emoticonPickerView.handler;
    }

    /**
     * 添加动态表情分类的选项
     */
    public void addEmojiTabs(ArrayList<ExtEmojiBean> emoticons, int offsetIndex) {
        AppMethodBeat.i(41623);
        // Null or empty input, or a list in which no category has emojis, adds no tabs.
        if (emoticons == null || emoticons.isEmpty()) {
            AppMethodBeat.o(41623);
            return;
        }
        ArrayList<ExtEmojiBean> categoryList = new ArrayList<>();
        // Null categories and categories with no emojis are skipped, so the tab positions count
        // only the kept ones.
        for (ExtEmojiBean category : emoticons) {
            if (category == null) {
                continue;
            }
            ArrayList<EmojiBean> emojis = category.emojiDOs;
            if (emojis != null && emojis.size() > 0) {
                categoryList.add(category);
            }
        }
        if (categoryList.isEmpty()) {
            AppMethodBeat.o(41623);
            return;
        }

        int index;
        EmojiTab emojiTab;
        // Tabs take consecutive positions from offsetIndex, and addTab inserts each one when its
        // position lies inside the strip. For example, with offsetIndex 1 and three sticker tabs
        // present, two categories land at positions 1 and 2, and the remaining sticker tabs move
        // right.
        index = offsetIndex;
        for (final ExtEmojiBean category : categoryList) {
            emojiTab = addTab(index, category.tagId);
            emojiTab.setTabType(category.tag());
            final EmojiTab finalEmojiTab = emojiTab;
            // The category icon is loaded asynchronously as an ARGB_8888 bitmap; only
            // onResourceReady is handled, and it sets the bitmap on the tab captured for that
            // category.
            GlideApp.with(getContext()).asBitmap().set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    .load(category.parentIcon).placeholder(R.drawable.emoji_placeholder).error(R.drawable.emoji_placeholder)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            AppMethodBeat.i(41534);
                            if (finalEmojiTab != null) {
                                finalEmojiTab.setImageDrawable(new BitmapDrawable(resource));
                            }
                            AppMethodBeat.o(41534);
                        }
                    });
            index++;
        }
        // Renumbers every tab, sticker tabs included, so each id and tag equals its current
        // position after the insertions; onTabChecked relies on this.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View view = tabContainer.getChildAt(i);
            view.setId(i);
            view.setTag(i);
        }
        // When EmoticonActionFragment.onEmoticonListChanged calls this, setup has already run, and
        // its showPanel(0) call has created the helper.
        if (viewHelper != null) {
            viewHelper.addCategories(categoryList, offsetIndex);
        }
        selectTab(currentTabIndex);
        AppMethodBeat.o(41623);
    }

    /**
     * 选中对应tab项
     *
     * @param index 选中tab的index
     */
    public final void selectTab(int index) {
        AppMethodBeat.i(41625);
        // A repeat request for the current tab returns early, so nothing is rechecked or scrolled.
        if (this.currentTabIndex == index) {
            AppMethodBeat.o(41625);
            return;
        }
        this.currentTabIndex = index;
        // The delete view is shown only for tab 0.
        stickerPanel.setVisibility(index == 0 ? VISIBLE : GONE);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // Casts every child to EmojiTab; all children this class adds are EmojiTab instances.
            EmojiTab emojiTab = (EmojiTab) tabContainer.getChildAt(i);
            emojiTab.setChecked(i == index);
        }
        setSelectedVisible(index);
        AppMethodBeat.o(41625);
    }

    /**
     * 添加tab选项
     */
    public final EmojiTab addTab(int index, String tagId) {
        AppMethodBeat.i(41620);
        EmojiTab emojiTab = new EmojiTab(getContext());
        emojiTab.setTag(index);
        emojiTab.setCheckListener(tabCheckListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LuxScreenUtil.dpToPx(50), LayoutParams.MATCH_PARENT);
        // Position 0, and any position at or past the end, appends the tab; only positions
        // strictly inside the strip insert it there.
        if (index > 0 && index < tabContainer.getChildCount()) {
            tabContainer.addView(emojiTab, index, lp);
        } else {
            tabContainer.addView(emojiTab, lp);
        }
        emojiTab.setRedBadgeId(tagId);
        AppMethodBeat.o(41620);
        return emojiTab;
    }

    /**
     * 贴纸图标
     */
    public final EmojiTab createImageTab(int tabIndex, int resId) {
        AppMethodBeat.i(41619);
        // Unlike addTab, this only builds the tab; the caller adds it to the strip with its own
        // layout params.
        EmojiTab emojiTab = new EmojiTab(getContext());
        emojiTab.setImageRes(resId);
        emojiTab.setTag(tabIndex);
        emojiTab.setCheckListener(tabCheckListener);
        AppMethodBeat.o(41619);
        return emojiTab;
    }

    /**
     * 加载贴纸图标
     */
    public final void loadTabIcon(EmojiTab emojiTab, LocalStickerCategory stickerCategory) {
        AppMethodBeat.i(41624);
        InputStream inputStream;
        try {
            // Decodes the category's pressed cover into the tab image; when no stream is returned
            // or reading throws an IOException, the tab keeps its current image and the exception
            // is only printed.
            inputStream = stickerCategory.getCoverPressedInputStream(context);
            if (inputStream != null) {
                Bitmap bitmap = BitmapDecoder.decodeBitmap(inputStream);
                emojiTab.setImageDrawable(new BitmapDrawable(bitmap));
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(41624);
    }

    /**
     * 初始化贴纸选项
     */
    public final void addStickerTabs() {
        AppMethodBeat.i(41618);
        EmojiTab emojiTab;
        StickerManager stickerManager = StickerManager.getInstance();
        // Clears the whole strip first, then adds a checked type-0 sticker tab at position 0 and
        // one tab per local sticker category from position 1, each with a null badge id.
        tabContainer.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LuxScreenUtil.dpToPx(50), LayoutParams.MATCH_PARENT);
        emojiTab = createImageTab(0, R.drawable.ic_sticker_tab);
        emojiTab.setTabType(0);
        emojiTab.setChecked(true);
        tabContainer.addView(emojiTab, 0, lp);
        List<LocalStickerCategory> stickerList = stickerManager.getCategories();

        int index = 1;
        if (stickerList != null && stickerList.size() > 0) {

            for (LocalStickerCategory stickerCategory : stickerList) {
                emojiTab = addTab(index, null);
                emojiTab.setTabType(stickerCategory.tag());
                loadTabIcon(emojiTab, stickerCategory);
                index++;
            }
        }
        AppMethodBeat.o(41618);
    }


    /**
     * 面板显示切换控制
     *
     * @param index 显示相应面板
     */
    public void showPanel(int index) {
        AppMethodBeat.i(41628);
        // A missing listener is only logged; the panel is still shown.
        if (listener == null) {
            LogUtil.log("sticker", "show picker view when listener is null");
        }
        // Shows the page through the helper, creating it if needed, and scrolls the tab into view,
        // but leaves currentTabIndex and the checked tab unchanged.
        stickerPanel.setVisibility(index == 0 ? VISIBLE : GONE);
        updateViewHelper(index);
        setSelectedVisible(index);
        AppMethodBeat.o(41628);
    }

    /**
     * 设置Setup面板
     */
    public void setup(IEmoticonSelectedListener listener) {
        AppMethodBeat.i(41599);
        // The listener is updated on every call, even when the tabs are already built.
        setItemClickListener(listener);
        if (initialized) {
            AppMethodBeat.o(41599);
            return;
        }
        initialized = true;
        addStickerTabs();
        // Shows page 0, which also creates the view helper that addEmojiTabs and
        // getCurrentFragment later use.
        showPanel(0);
        AppMethodBeat.o(41599);
    }

    /**
     * 设置消息扩展属性参数
     */
    public void setExtMap(Bundle bundle) {
        this.extMap = bundle;
    }

    /**
     * 设置Fragment
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 更新或者创建EmoticonViewHelper
     *
     * @param index 当前页对应的tab index
     */
    public final void updateViewHelper(int index) {
        AppMethodBeat.i(41626);
        // Uses the fragment when one was set; otherwise the context must be a FragmentActivity or
        // the cast throws ClassCastException.
        if (viewHelper == null) {
            if (fragment == null) {
                viewHelper = new EmoticonViewHelper((FragmentActivity) context, listener, viewPager, extMap);
            } else {
                viewHelper = new EmoticonViewHelper(fragment, listener, viewPager, extMap);
            }
        }
        viewHelper.showTab(index);
        AppMethodBeat.o(41626);
    }

    /**
     * 设置表情项被点击的监听器，不可为null
     */
    public void setItemClickListener(IEmoticonSelectedListener listener) {
        AppMethodBeat.i(41601);
        // A null listener leaves the previous one in place and is only logged.
        if (listener != null) {
            this.listener = listener;
        } else {
            LogUtil.log("sticker", "listener is null");
        }
        AppMethodBeat.o(41601);
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * 获取当前显示的Fragment
     */
    @Nullable
    public Fragment getCurrentFragment() {
        AppMethodBeat.i(41630);
        // Returns null before the helper exists and after resetTabs has dropped it.
        if (viewHelper == null) {
            AppMethodBeat.o(41630);
            return null;
        }
        Fragment currentFragment = viewHelper.getCurrentFragment();
        AppMethodBeat.o(41630);
        return currentFragment;
    }

    public Bundle getExtMap() {
        return extMap;
    }

    public void removePageListener(){
        AppMethodBeat.i(41622);
        // Removes only the page change listener; tab listeners and pending handler callbacks are
        // left as they are.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        AppMethodBeat.o(41622);
    }
}
