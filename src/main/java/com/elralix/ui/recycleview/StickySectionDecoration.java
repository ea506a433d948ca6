/*
 * Draws group headers above a RecyclerView's items and keeps the header of the topmost visible
 * group pinned at the top. The caller's GroupInfoCallback maps each adapter position to a
 * StickyGroupInfo saying where the item sits in its group. getItemOffsets reserves headerHeight
 * above the first item of each group and sectionOffset above every other item, and onDrawOver
 * paints headers into that space and pins one at the list's top edge. Styling comes from the
 * Builder, with zero or negative values replaced by defaults loaded from resources when the class
 * is first loaded.
 */
package com.elralix.ui.recycleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.environment.EnvironmentService;

/**
 * RecyclerView分组Decoration
 * Builder 分组样式配置类
 * GroupInfoCallback 获取分组信息的接口
 * Decoration
 */
public class StickySectionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Defaults shared by all instances, filled in the static block from the application context's
     * resources.
     */
    public static int defaultTextColor;
    public static int defaultBackgroundColor;
    public static int defaultHeaderColor;
    public static int defaultSectionOffset;
    public static int defaultHeaderWidth;
    public static int defaultTextMargin;
    public static int defaultTopPadding;
    /**
     * Badge height cannot be set through the Builder; drawHeader always uses this value.
     */
    public static int defaultBadgeHeight;
    public static int defaultLeftPadding;
    public static int defaultHeaderHeight;
    public static int defaultTextSize;

    /**
     * Top gap reserved above items that are not the first of their group.
     */
    public int sectionOffset;
    /**
     * Height of a header band, raised in the constructor to at least textSize.
     */
    public int headerHeight;
    public int textColor;
    public int backgroundColor;
    public int headerWidth;
    public int textMargin;
    public float textSize;
    public float extraTextOffset;
    public TextPaint textPaint;
    public Paint.FontMetrics fontMetrics;
    public Paint backgroundPaint;
    public int paddingLeft;
    public int paddingTop;
    public int headerColor;
    public Paint headerPaint;

    public GroupInfoCallback callback;

    //样式配置的构造器
    public static final class Builder {
        //标题色块宽度
        public int headerWidth;
        //标题左Padding
        public int paddingLeft;
        //标题距离色块距离
        public int textMargin;
        //标题距离容器上Margin
        public int paddingTop;
        public int rightMargin;
        //非分组首项的顶部间距
        public int sectionOffset;
        //标题栏高度
        public int headerHeight;
        //标题字体大小
        public int textSize;
        //标题字体颜色
        public int textColor;
        //标题色块色值
        public int headerColor;
        //标题背景色值
        public int backgroundColor;
        public GroupInfoCallback callback;

        public static GroupInfoCallback getCallback(Builder builder) {
            return builder.callback;
        }
    }

    //获取RecyclerView分组信息类
    public interface GroupInfoCallback {
        /**
         * Called for each visible item on every offset and draw pass; the returned info must carry
         * the item's position within its group and the group's size for isFirst and isLast to
         * work.
         */
        StickyGroupInfo getGroupInfo(int position);
    }

    public StickySectionDecoration(Builder builder) {
        AppMethodBeat.i(18626);
        // A value of 0 or less picks the default, so a size of 0 cannot be requested through the
        // Builder.
        this.headerWidth = builder.headerWidth <= 0 ? defaultHeaderWidth : builder.headerWidth;
        this.paddingLeft = builder.paddingLeft <= 0 ? defaultLeftPadding : builder.paddingLeft;
        this.textMargin = builder.textMargin <= 0 ? defaultTextMargin : builder.textMargin;
        this.paddingTop = builder.paddingTop <= 0 ? defaultTopPadding : builder.paddingTop;
        this.sectionOffset = builder.sectionOffset <= 0 ? defaultSectionOffset : builder.sectionOffset;
        this.headerHeight = builder.headerHeight <= 0 ? defaultHeaderHeight : builder.headerHeight;
        this.textSize = builder.textSize <= 0 ? defaultTextSize : builder.textSize;
        // Keeps the band at least as tall as the text: a 30 px header with 36 px text becomes 36
        // px.
        this.headerHeight = (int) Math.max((float) this.headerHeight, this.textSize);
        // A colour of 0 selects the default, so fully transparent black cannot be chosen.
        this.textColor = builder.textColor != 0 ? builder.textColor : defaultTextColor;
        this.headerColor = builder.headerColor == 0 ? defaultHeaderColor : builder.headerColor;
        this.backgroundColor = builder.backgroundColor == 0 ? defaultBackgroundColor : builder.backgroundColor;
        this.callback = Builder.getCallback(builder);
        this.textPaint = new TextPaint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        // Font metrics are taken once for the configured size and reused by drawHeader to centre
        // the text.
        this.fontMetrics = this.textPaint.getFontMetrics();
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.headerPaint = new Paint();
        this.headerPaint.setColor(this.headerColor);
        AppMethodBeat.o(18626);
    }

    //画标题背景色、色块、标题部分
    public final void drawHeader(Canvas c, StickyGroupInfo groupInfo, int left, int top, int right, int bottom) {
        AppMethodBeat.i(18631);
        c.drawRect((float) left, (float) top, (float) right, (float) bottom, this.backgroundPaint);
        // The badge sits paddingLeft and paddingTop in from the band's top-left corner, and the
        // text starts textMargin past its right edge.
        int headerLeft = left + this.paddingLeft;
        int headerTop = top + this.paddingTop;
        Rect headerRect = new Rect(headerLeft, headerTop, headerLeft + this.headerWidth, headerTop + defaultBadgeHeight);
        c.drawRect(headerRect, this.headerPaint);
        float x = (float) headerRect.right + (float) this.textMargin + this.extraTextOffset;
        // Baseline that centres the glyph box vertically: the band midpoint minus half of top plus
        // bottom. For a band from 0 to 40 with metrics top -20 and bottom 5, y = 20 + 10 - 2.5 =
        // 27.5, drawn at 27.
        float y = (top + bottom) / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        c.drawText(groupInfo.getText(), x, (int) y, this.textPaint);
        AppMethodBeat.o(18631);
    }

    //判断position是否合理
    public final boolean isValidPosition(RecyclerView parent, int position) {
        AppMethodBeat.i(18629);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Rejects negative positions such as RecyclerView.NO_POSITION, a missing adapter, and
        // positions at or past the item count.
        boolean validPosition = position >= 0 && adapter != null && position < adapter.getItemCount();
        AppMethodBeat.o(18629);
        return validPosition;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(18628);
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (this.callback != null && this.isValidPosition(parent, position)) {
            StickyGroupInfo groupInfo = this.callback.getGroupInfo(position);
            // A null group info is treated like a non-first item and gets sectionOffset.
            if (groupInfo != null && groupInfo.isFirst()) {
                outRect.top = this.headerHeight;
            } else {
                outRect.top = this.sectionOffset;
            }
        }
        AppMethodBeat.o(18628);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //画分组标题
        AppMethodBeat.i(18630);
        super.onDrawOver(c, parent, state);
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (this.callback != null && this.isValidPosition(parent, position)) {
                //判断子View
                StickyGroupInfo groupInfo = this.callback.getGroupInfo(position);
                // Children below the topmost one draw a header only when they start a group, into
                // the headerHeight gap that getItemOffsets left above them.
                if (i != 0) {
                    if (groupInfo.isFirst()) {
                        this.drawHeader(c, groupInfo, left, view.getTop() - this.headerHeight, right, view.getTop());
                    }
                } else {
                    top = parent.getPaddingTop();
                    // The topmost visible child always gets a header pinned at the top padding. If
                    // it is the last item of its group and its bottom has risen to less than
                    // headerHeight below that edge, the header moves up with it: with top padding
                    // 0, headerHeight 40 and child bottom 30, the header is drawn from -10 to 30,
                    // so it slides away as the next group's header arrives.
                    int nextGroup = view.getBottom() - this.headerHeight;
                    if (groupInfo.isLast() && nextGroup < top) {
                        top = nextGroup;
                    }
                    this.drawHeader(c, groupInfo, left, top, right, top + this.headerHeight);
                }
            }
        }
        AppMethodBeat.o(18630);
    }

    static {
        // Runs once when the class loads, so the environment service's context must be available
        // by then; every constructor relies on these defaults.
        AppMethodBeat.i(18632);
        defaultTextColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.b);
        defaultBackgroundColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.c);
        defaultHeaderColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.a);
        defaultSectionOffset = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.b);
        defaultHeaderWidth = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.f);
        defaultTextMargin = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.h);
        defaultTopPadding = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.c);
        defaultBadgeHeight = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.d);
        defaultLeftPadding = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.e);
        defaultHeaderHeight = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.g);
        defaultTextSize = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.r);
        AppMethodBeat.o(18632);
    }
}
