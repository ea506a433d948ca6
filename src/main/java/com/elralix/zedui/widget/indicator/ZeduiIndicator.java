/*
 * A RecyclerView used as a looping tab strip. It hands itself as an OnNavigatorScrollListener to
 * its NavigatorHelper, which the ViewPager listener feeds. In d(), each gesture is split into a
 * start and a past-half phase, and the newly chosen index wraps around itemCount. The view then
 * scrolls, and the selected slot visibleIndex (0 to 4) is updated. updateTabColors then rewrites
 * both values of every entry in the titlePairs list given to the adapter and refreshes it.
 */
package com.elralix.zedui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.widget.utils.DensityUtil;
import com.velvatra.lux.component.tab.NavigatorHelper;
import com.velvatra.util.base.ViewUtil;

import java.util.ArrayList;

public class ZeduiIndicator extends RecyclerView implements NavigatorHelper.OnNavigatorScrollListener {
    public boolean scrollStarted;// 用于手势是否开始滑动的位移判断
    public boolean scrollSettled;// 用于手势是否结束滑动的位移判断
    public boolean scrollingForward;// 移动到后一个元素
    public boolean scrollingBackward;// 移动到前一个元素
    /**
     * d() returns immediately while this is zero or negative.
     */
    public int itemCount = 0;// 元素数量
    public int visibleIndex = 0;// 选中元素在可见区域中的位置
    /**
     * updateTabColors drops edge marking when fewer items than this exist; d() assumes slots 0 to
     * 4, matching the default of five.
     */
    public int maxVisibleCount = 5;// 最大可见元素数量
    /**
     * Used by d() only when the selection wraps past either end; it starts at 0, so wrapping
     * scrolls nothing until it is set.
     */
    public int scrollStep = 0;// 循环到首尾元素时recyclerView移动的位移长度
    public ZeduiIndicatorAdapter adapter;
    public ArrayList<Pair<String, String>> titlePairs = new ArrayList<>();

    public NavigatorHelper navigatorHelper = new NavigatorHelper();

    public ZeduiIndicator(Context context) {
        this(context,null);
    }

    /**
     * Static accessor used by the page-change listener to reach the helper.
     */
    public static NavigatorHelper getNavigatorHelper(ZeduiIndicator indicator) {
        return indicator.navigatorHelper;
    }

    public ZeduiIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeduiIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(21477);
        // The adapter is built after field initialisers run, so titlePairs is already a non-null
        // list here.
        this.adapter = new ZeduiIndicatorAdapter(this.titlePairs);
        initView(context, attrs, defStyleAttr);
        AppMethodBeat.o(21477);
    }

    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(21482);
        // Hands this view, as the scroll listener implementation, to the helper before the adapter
        // is attached.
        navigatorHelper.k(this);
        ViewUtil.a(this, 0);
        this.setAdapter(adapter);
        AppMethodBeat.o(21482);
    }

    /**
     * Interface callback left empty; c(), b() and a() do nothing, and only d() reacts to
     * scrolling.
     */
    @Override
    public void c(int i, int i1) {

    }

    /**
     * Runs at most one update per gesture. A call with the offset at or below 0.5 and no start
     * recorded marks the start and stores the direction. The first call above 0.5 applies the
     * move, provided the direction still matches; otherwise it only marks the gesture settled. For
     * example, with 7 items and position 6 moving forward, the chosen index is 0: the list scrolls
     * back by scrollStep, visibleIndex becomes 0 and colors are set with (0, -1, 4).
     */
    @Override
    public void d(int position, int positionOffset, float positionOffsetPixels, boolean leftToRight) {
        AppMethodBeat.i(21498);
        if(this.itemCount <= 0){
            AppMethodBeat.o(21498);
            return;
        }
        // Position may exceed the item count for a looping pager, so it is folded into range.
        int index = position % this.itemCount;
        if(positionOffsetPixels <= 0.5f && !scrollStarted){// 手势刚开始滑动
            scrollStarted = true; scrollSettled = false;
            if(leftToRight){// 手势往右滑动
                scrollingForward = true; scrollingBackward = false;
            }else{// 手势往左滑动
                scrollingForward = false; scrollingBackward = true;
            }
        }else if(positionOffsetPixels > 0.5f && !scrollSettled){// 移动超过0.5后的每次滚动
            // 获取预加载的元素index
            int choosedIndex;
            if(leftToRight){
                choosedIndex = (index + 1) % this.itemCount;
            }else{
                // Adding itemCount keeps the remainder non-negative: index 0 with 7 items gives 6,
                // not -1.
                choosedIndex = (index - 1 + this.itemCount) % this.itemCount;
            }

            if(leftToRight && scrollingForward){// 手势继续往右滑动
                if(choosedIndex == 0){// 第一个元素选中，位置调到0
                    scrollBy(-this.scrollStep, 0);
                    this.visibleIndex = 0;
                    this.updateTabColors(choosedIndex, -1,choosedIndex + 4);
                }else if(choosedIndex == this.itemCount - 1){// 最后一个元素选中，位置调到4
                    this.visibleIndex = 4;
                    this.updateTabColors(choosedIndex, choosedIndex - 4, -1);
                }else{
                    // With the selection at slot 3 or beyond, the strip scrolls 14dp forward over
                    // 150ms and the selection stays pinned at slot 3. For example, chosen 4 of 7
                    // marks index 1 on the left and index 5 on the right.
                    if(this.visibleIndex >= 3){// 下个元素未完全可见状态
                        smoothScrollBy(DensityUtil.systemDpToPx(14.0F), 0, new AccelerateDecelerateInterpolator(), 150);
                        this.visibleIndex = 3;
                        if(choosedIndex == this.itemCount - 2){// 倒数第二个元素选中，右侧无元素需要标记
                            this.updateTabColors(choosedIndex, choosedIndex - 3, -1);
                        }else{
                            this.updateTabColors(choosedIndex, choosedIndex - 3, choosedIndex + 1);
                        }
                    }else{// 下个元素完全可见状态
                        // The next item is already fully on screen, so only the slot advances, and
                        // both marks are cleared.
                        this.visibleIndex++;
                        this.updateTabColors(choosedIndex, -1, -1);
                    }
                }
            }else if(!leftToRight && scrollingBackward){// 手势继续向左滑动
                if(choosedIndex == this.itemCount - 1){// 最后一个元素选中，位置调到4
                    // Wrapping backward from index 0 to the last item shifts the list forward by
                    // scrollStep. With 7 items the colors are set with (6, 2, -1).
                    this.scrollBy(this.scrollStep, 0);
                    this.visibleIndex = 4;
                    this.updateTabColors(choosedIndex, choosedIndex - 4, -1);
                }else if(choosedIndex == 0){// 第一个元素选中，位置调到0
                    this.visibleIndex = 0;
                    this.updateTabColors(choosedIndex, -1,choosedIndex + 4);
                }else{
                    // Mirror of the forward case: the strip scrolls 14dp back and the selection is
                    // pinned at slot 1, with the left mark on the item before it and the right
                    // mark three items after.
                    if(this.visibleIndex <= 1){// 选中元素未完全可见状态，进行偏移
                        smoothScrollBy(-DensityUtil.systemDpToPx(14.0F), 0, new AccelerateDecelerateInterpolator(), 150);
                        this.visibleIndex = 1;
                        // 选中第二个元素时，左侧无元素需要标记
                        if(choosedIndex == 1){
                            this.updateTabColors(choosedIndex, -1, choosedIndex + 3);
                        }else{
                            this.updateTabColors(choosedIndex, choosedIndex - 1,choosedIndex + 3);
                        }
                    }else{
                        this.visibleIndex--;
                        this.updateTabColors(choosedIndex, -1, -1);
                    }
                }
            }
            // Resetting both flags lets the next gesture's first call be taken as a new start.
            scrollSettled = true;scrollStarted = false;
        }
        // 重绘
        this.invalidate();
        AppMethodBeat.o(21498);
    }

    /**
     * Replaces every entry, because Pair is immutable. First pass: leftId and rightId get
     * companion.d() as first, and all others get companion.a(). If both ids are -1, each first is
     * kept as it was. Second pass: selectIndex gets companion.c() as second, and every other entry
     * gets companion.b(). Ids of -1 or beyond itemCount never match an index. For example, with 7
     * items, (4,1,5) gives d() first at 1 and 5, a() first at 0, 2, 3, 4 and 6, and c() second
     * only at 4.
     */
    public final void updateTabColors(int selectIndex, int leftId, int rightId){
        AppMethodBeat.i(21500);
        if(this.itemCount < this.maxVisibleCount){
            leftId = -1;
            rightId = -1;
        }
        // 遍历一遍设置样式
        for(int i = 0; i < this.itemCount; ++i){
            if(i == leftId){
                this.titlePairs.set(leftId, new Pair<>(ZeduiIndicatorAdapter.companion.d(), this.titlePairs.get(i).second));
            }else if(i == rightId){
                this.titlePairs.set(rightId, new Pair<>(ZeduiIndicatorAdapter.companion.d(), this.titlePairs.get(i).second));
            }else if(leftId == -1 && rightId == -1){
                this.titlePairs.set(i, new Pair<>(this.titlePairs.get(i).first, this.titlePairs.get(i).second));
            }else{
                this.titlePairs.set(i, new Pair<>(ZeduiIndicatorAdapter.companion.a(), this.titlePairs.get(i).second));
            }
        }
        for(int i = 0; i < this.itemCount; ++i){
            if(i == selectIndex){
                this.titlePairs.set(selectIndex, new Pair<>(this.titlePairs.get(i).first, ZeduiIndicatorAdapter.companion.c()));
            }else{
                this.titlePairs.set(i, new Pair<>(this.titlePairs.get(i).first, ZeduiIndicatorAdapter.companion.b()));
            }
        }
        // A full refresh, since any entry may have changed in both loops.
        this.getAdapter().notifyDataSetChanged();
        AppMethodBeat.o(21500);
    }

    @Override
    public void b(int i, int i1, float f, boolean z) {}

    @Override
    public void a(int i, int i1) {}

}
