/*
 * Draws a rounded, gradient-filled bar under the tabs of a MagicIndicator navigator and slides it
 * between tabs as the pager scrolls. The navigator first hands over tab bounds through
 * onPositionDataProvide. Each onPageScrolled call then reads those bounds, recomputes
 * indicatorRect and a new LinearGradient for the shared paint, and requests a redraw. onDraw only
 * paints the stored rectangle, so nothing visible appears until onPageScrolled has run with a
 * non-empty list.
 */
package com.ixrovio.usercenter.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class UserInfoReboundPagerIndicator extends View implements IPagerIndicator {

    /**
     * 渐变色
     */
    private static final int[] gradientColors = new int[]{0x9950B4FF, 0x999B7BFF, 0x99FF4FDE, 0x99FF8922};

    float[] gradientPositions = new float[]{0.0f, 0.25f, 0.75f, 1.0f};

    private Paint paint;
    private int maxWidth;
    /**
     * Bar width in pixels when the pager is at rest, centered on the tab; the bar is wider than
     * this only mid-scroll.
     */
    private float indicatorHeight;
    private float indicatorWidth;

    private float bottomOffset;
    private float cornerRadius;

    private RectF indicatorRect = new RectF();

    /**
     * Tab bounds supplied by the navigator; while this is null or empty, onPageScrolled changes
     * nothing.
     */
    private List<PositionData> positionDataList;

    // 动画插值器
    private Interpolator rightInterpolator = new DecelerateInterpolator(1.5f);
    private Interpolator leftInterpolator = new AccelerateInterpolator(1.5f);

    public UserInfoReboundPagerIndicator(Context context) {
        super(context);
        AppMethodBeat.i(48155);
        init(context);
        AppMethodBeat.o(48155);
    }

    private void init(Context context) {
        // When the dispatcher reports the call as handled, the method returns before any of its
        // own setup runs.
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 760, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(48156);
        // Sizes are converted from dp to pixels once here; the corner radius is half the height,
        // so both ends of the bar are full semicircles.
        indicatorHeight = UIUtil.dip2px(context, 8);
        cornerRadius = indicatorHeight / 2;
        maxWidth = UIUtil.dip2px(context, 90);
        indicatorWidth = UIUtil.dip2px(context, 44);
        indicatorHeight = UIUtil.dip2px(context, 8);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        AppMethodBeat.o(48156);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 760, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(48157);
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
        AppMethodBeat.o(48157);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, false, 760, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(48158);
        if (positionDataList == null || positionDataList.isEmpty()) {
            AppMethodBeat.o(48158);
            return;
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        // FragmentContainerHelper supplies data for position + 1 even on the last tab, so no
        // bounds check is made here.
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        // Each edge is the tab's center minus or plus half of indicatorWidth; at density 1, a tab
        // with mLeft 100 and width 80 gives left 118 and right 162.
        float leftX = current.mLeft + (current.width() - indicatorWidth) / 2;
        float nextLeftX = next.mLeft + (next.width() - indicatorWidth) / 2;
        float rightX = current.mLeft + (current.width() + indicatorWidth) / 2;
        float nextRightX = next.mLeft + (next.width() + indicatorWidth) / 2;


        // 使用插值器计算指示器位置
        indicatorRect.top = getHeight() - indicatorHeight - bottomOffset;
        indicatorRect.bottom = getHeight() - bottomOffset;
        // The left edge follows the accelerating curve and the right edge the decelerating one, so
        // the right edge leads and the bar stretches, then shrinks back at offset 1. At offset 0.5
        // the curves give 0.125 and 0.875, so moving toward a tab with edges 208 and 252 puts left
        // at 129.25 and right at 240.75.
        indicatorRect.left = leftX + (nextLeftX - leftX) * leftInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = rightX + (nextRightX - rightX) * rightInterpolator.getInterpolation(positionOffset);
        // With maxWidth at 90 px, the 111.5 px span above is cut to a right edge of 219.25; the
        // left edge is kept.
        if (indicatorRect.right - indicatorRect.left > maxWidth) {
            indicatorRect.right = indicatorRect.left + maxWidth;
        }

        // Rebuilt on every call because the gradient's end points follow the moving rectangle,
        // diagonally from top-left to bottom-right.
        LinearGradient linearGradient = new LinearGradient(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom, gradientColors, gradientPositions, Shader.TileMode.CLAMP);

        paint.setShader(linearGradient);
        invalidate();
        AppMethodBeat.o(48158);
    }


    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The list is stored as given, and the indicator stays empty until this has been called.
     */
    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

}
