/*
 * Paints two filled rectangles in a footer region: an upper strip in colour lux_c12 and a lower
 * strip in lux_c9. The Builder gathers dp-based settings, and build hands it to the private
 * constructor, which converts them to pixels and prepares the paints. drawFooter lets the base
 * class record the bounds first, then draws the top strip and the bottom strip, and both read that
 * recorded footerRegion. Several methods first call PatchDispatcher.dispatch and skip their body
 * when it reports isSupported.
 */
package com.ixrovio.live.pages.view.scroll.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

public class BezierFooterDrawer extends BaseFooterDrawer {

    /**
     * 初始高度
     */
    private float bottomEdge;

    private Paint topPaint;

    private RectF bottomRegion;

    private RectF topRegion;

    private Paint bottomPaint;

    private float widthThreshold;

    private DrawParams drawParams;

    @Override
    public void setFooterStatus(int footerStatus) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(footerStatus)}, this, false, 2632, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(7309);
        super.setFooterStatus(footerStatus);
        AppMethodBeat.o(7309);
    }

    /**
     * Only reachable through Builder.build. It assigns footerRegion before anything else, which
     * satisfies the null check in BaseFooterDrawer.drawFooter. Every length goes through
     * ScreenUtil.dp2px with the builder's context.
     */
    private BezierFooterDrawer(Builder builder) {
        AppMethodBeat.i(7305);
        footerRegion = new RectF();
        drawParams = new DrawParams();
        Context context = builder.context;
        drawParams.topPadding = ScreenUtil.dp2px(context, builder.getTopPadding(builder));
        drawParams.pointCount = ScreenUtil.dp2px(context, (float) builder.getPointCount(builder));
        drawParams.textColor = builder.getTextColor(builder);
        drawParams.title = builder.getTitle(builder);
        drawParams.subtitle = builder.getSubtitle(builder);
        drawParams.background = builder.getBackgroundDrawable(builder);
        drawParams.bottomPadding = ScreenUtil.dp2px(context, builder.getBottomPadding(builder));
        drawParams.arcHeight = ScreenUtil.dp2px(context, builder.arcHeight);
        drawParams.sideWidth = ScreenUtil.dp2px(context, builder.sideWidth);
        // Set to 0.9 of the converted arcHeight. With the default 100 dp at a density of 2,
        // arcHeight is 200 px and widthThreshold is 180 px.
        widthThreshold = drawParams.arcHeight * 0.9f;
        footerType = builder.footerType;
        initPaints();
        AppMethodBeat.o(7305);
    }


    private void initPaints() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2632, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(7307);
        // Half the screen width scaled by 9/16, plus 12 dp. For a 1080 px wide screen where 12 dp
        // is 36 px, that gives 540 / 16 * 9 = 303.75, plus 36 = 339.75 px.
        bottomEdge = ScreenUtil.getScreenWidth() / 2 / 16f * 9 + ScreenUtil.dp2px(12f);
        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setColor(ResourceUtil.getColor(R.color.lux_c12));
        topPaint.setStyle(Paint.Style.FILL);
        topRegion = new RectF();

        bottomRegion = new RectF();
        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setColor(ResourceUtil.getColor(R.color.lux_c9));
        bottomPaint.setStyle(Paint.Style.FILL);
        AppMethodBeat.o(7307);
    }

    /**
     * The order matters: super.drawFooter must update footerRegion before the strips read it. The
     * bottom strip is drawn after the top one, so it covers the top strip where the two overlap.
     */
    @Override
    public void drawFooter(Canvas canvas, float left, float top, float right, float bottom) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, new Float(left), new Float(top), new Float(right), new Float(bottom)},
                this, false, 2632, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(7311);
        super.drawFooter(canvas, left, top, right, bottom);
        drawTopStrip(canvas);
        drawBottomStrip(canvas);
        AppMethodBeat.o(7311);
    }

    private void drawTopStrip(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 2632, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(7312);
        // A region at least sideWidth wide gets a strip only over its rightmost sideWidth pixels.
        // For example, left 0, right 300 and sideWidth 60 give x from 240 to 300. A narrower
        // region is filled across its full width. The strip starts at y 0 instead of
        // footerRegion.top.
        if (getRegionWidth() >= drawParams.sideWidth) {
            topRegion.set(footerRegion.right - drawParams.sideWidth, 0, footerRegion.right, footerRegion.bottom);
        } else {
            topRegion.set(footerRegion.left, 0, footerRegion.right, footerRegion.bottom);
        }
        canvas.drawRect(topRegion, topPaint);
        AppMethodBeat.o(7312);
    }

    private void drawBottomStrip(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 2632, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(7313);
        if (getRegionWidth() >= drawParams.sideWidth) {
            // Horizontally this uses the same rule as the top strip, but vertically it runs from
            // 12 dp down to bottomEdge, so it ignores the region's own top and bottom.
            bottomRegion.set(footerRegion.right - drawParams.sideWidth, ScreenUtil.dp2px(12f), footerRegion.right, bottomEdge);
        } else {
            bottomRegion.set(footerRegion.left, ScreenUtil.dp2px(12f), footerRegion.right, bottomEdge);
        }
        canvas.drawRect(bottomRegion, bottomPaint);
        AppMethodBeat.o(7313);
    }


    /**
     * If right is less than left this is negative, which sends both strip methods to their
     * full-width branch.
     */
    private float getRegionWidth() {
        return footerRegion.right - footerRegion.left;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////Builder////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static class Builder {

        public final Context context;

        /**
         * footer region
         */
        public final int footerType;

        /**
         * 阴影大小
         */
        private int shadowSize = 100;

        /**
         * 阴影顶部贝塞尔点数
         */
        private int pointCount = 4;

        /**
         * 顶部横标题文字
         */
        private String title = "";

        /**
         * 底部竖标题
         */
        private String subtitle = "";

        /**
         * 文字颜色
         */
        private int textColor = 0xff222222;

        /**
         * 贝塞尔顶部距离顶边距离
         */
        private float topPadding = 10;

        /**
         * 贝塞尔底部距离底边距离
         */
        private float bottomPadding = 10;

        /**
         * 贝塞尔右边高度
         */
        public float arcHeight = 100;

        /**
         * 横向区域距离右边距
         */
        public float sideWidth = 20;

        /**
         * 背景图片
         */
        private Drawable backgroundDrawable;

        /**
         * These static accessors take the builder as an argument, and the constructor calls them
         * as builder.getX(builder) to read the private fields.
         */
        public static float getTopPadding(Builder builder) {
            return builder.topPadding;
        }

        public static int getPointCount(Builder builder) {
            return builder.pointCount;
        }

        public static int getTextColor(Builder builder) {
            return builder.textColor;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getSubtitle(Builder builder) {
            return builder.subtitle;
        }

        public static Drawable getBackgroundDrawable(Builder builder) {
            return builder.backgroundDrawable;
        }

        public static float getBottomPadding(Builder builder) {
            return builder.bottomPadding;
        }

        public Builder(Context context, int footerType) {
            this.footerType = footerType;
            this.context = context;
        }

        /**
         * When the dispatcher reports isSupported, its result is cast and returned, and no new
         * drawer is constructed.
         */
        public BezierFooterDrawer build() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2630, 0);
            if (result.isSupported) {
                return (BezierFooterDrawer) result.result;
            }
            AppMethodBeat.i(7236);
            BezierFooterDrawer drawer = new BezierFooterDrawer(this);
            AppMethodBeat.o(7236);
            return drawer;
        }

    }

    /**
     * Holds the values copied from the Builder in the constructor, with the lengths already
     * converted from dp to pixels.
     */
    private static class DrawParams {

        float topPadding;

        int pointCount;

        public int textColor;

        String title;

        String subtitle;

        Drawable background;

        float bottomPadding;

        float arcHeight;

        float sideWidth;

    }

}
