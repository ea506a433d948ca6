/*
 * Holds the state shared by footer drawers: a type, a status, and the rectangle last passed to
 * drawFooter. A subclass must create footerRegion in its constructor, because drawFooter only
 * copies the given bounds into that rectangle and draws nothing itself. The PatchDispatcher check
 * runs first, and when it reports isSupported the bounds are not recorded.
 */
package com.ixrovio.live.pages.view.scroll.footer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.velvatra.avenger.base.PatchDispatcher;

import java.util.Objects;

public abstract class BaseFooterDrawer {

    /**
     * 区域倾向
     */
    protected int footerType;

    /**
     * 状态
     */
    protected int footerStatus;

    /**
     * 需要绘制footer的区域
     */
    protected RectF footerRegion;

    /**
     * 记录绘制区域
     *
     * @param canvas 画布
     * @param top    绘制起点（距顶部）
     */
    public void drawFooter(Canvas canvas, float left, float top, float right, float bottom) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, new Float(left), new Float(top), new Float(right), new Float(bottom)},
                this, false, 2628, 0).isSupported) {
            return;
        }
        // If a subclass never assigned footerRegion, this throws a NullPointerException with this
        // message instead of failing at the set call.
        Objects.requireNonNull(footerRegion, "footerRegion is null, should be initialize in constructor");
        footerRegion.set(left, top, right, bottom);
    }

    /**
     * 设置刷新条状态
     *
     * @param footerStatus status
     */
    public void setFooterStatus(int footerStatus) {
        this.footerStatus = footerStatus;
    }

}
