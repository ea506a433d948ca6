/*
 * Renders one tab title in the user info tab bar: text that scales between a small and a full size
 * as the pager moves, plus a red count badge in its top-right corner. The navigator drives onEnter
 * and onLeave with a 0 to 1 fraction. Scaling pivots at the bottom center, which is set after the
 * first layout. onDraw paints the text through the superclass, then the badge when redCount is
 * positive. onSelected and onDeselected pass the tab index to the listener set through
 * setOnTabSelectListener.
 */
package com.ixrovio.usercenter.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.adapter.UserInfoTabAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.res.ResourceUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class UserInfoSimpleScalePagerTitleView extends SimplePagerTitleView {


    private UserInfoTabAdapter.OnTabClickListener tabClickListener;

    private final Paint badgePaint;
    private int redCount = 0;
    private final RectF badgeRect;
    private float dot_badge_space;
    private int badgeColor;

    /**
     * Text is laid out at the larger size and shrunk by scaling, so minScale is 16 / 22, about
     * 0.727.
     */
    private float selectedTextSize = 22;
    private float normalTextSize = 16;
    private float minScale;

    public UserInfoSimpleScalePagerTitleView(Context context) {
        super(context);
        AppMethodBeat.i(48161);
        // Runs before setTextSize, so the padding comes from the paint's font metrics at the size
        // it has at this point.
        adjustPadding();
        setGravity(Gravity.BOTTOM);

        // Normal and selected use the same color, and both states set bold, so selection shows
        // through scale alone.
        setNormalColor(ResourceUtil.b(R.color.lux_c2));
        setSelectedColor(ResourceUtil.b(R.color.lux_c2));
        setTextSize(selectedTextSize);
        minScale = normalTextSize / selectedTextSize;


        this.dot_badge_space = dpToPx(7);
        this.badgeColor = ContextCompat.getColor(context, R.color.color_ff5151);

        badgeRect = new RectF();
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setTextSize(dpToPx(12));
        badgePaint.setColor(badgeColor);
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setTextAlign(Paint.Align.CENTER);

        // Deferred with post because width and height are still zero until the view has been laid
        // out.
        post(this::updatePivot);
        AppMethodBeat.o(48161);
    }

    public void setOnTabSelectListener(UserInfoTabAdapter.OnTabClickListener tabSelectListener) {
        this.tabClickListener = tabSelectListener;
    }

    public int getRedCount() {
        return this.redCount;
    }

    /**
     * Only stores the count; the badge reflects it on the next draw of this view.
     */
    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    private void updatePivot() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 761, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(48175);
        // Pivoting at the horizontal center and the bottom edge keeps the bottom of the text fixed
        // while it shrinks.
        setPivotX(getWidth() / 2.0f);
        setPivotY(getHeight());
        AppMethodBeat.o(48175);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 761, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(48162);
        super.onDraw(canvas);
        if (this.redCount <= 0) {
            AppMethodBeat.o(48162);
            return;
        }
        // 超过 99 时显示 99
        String countText = String.valueOf(this.redCount > 99 ? 99 : this.redCount);
        // Width is at least 2 × dot_badge_space (14 dp), so a single digit gets a circle; two
        // digits add 5 dp to form a pill. For a count of 7 the badge is a 14 dp circle, and 150
        // shows as 99 in the wider pill.
        float width = Math.max(this.badgePaint.measureText(countText), 2.0f * this.dot_badge_space);
        if (this.redCount >= 10) {
            width += dpToPx(5);
        }
        float top = getPaddingTop() + dpToPx(4);
        // The badge sits 7 dp in from the right edge and 4 dp below the top padding, 14 dp tall,
        // with a corner radius of half that height.
        this.badgeRect.left = ((getWidth() - width) - this.dot_badge_space);
        this.badgeRect.top = top;
        this.badgeRect.right = (getWidth() - this.dot_badge_space);
        this.badgeRect.bottom = (top + 2.0f * this.dot_badge_space);
        this.badgePaint.setColor(this.badgeColor);
        canvas.drawRoundRect(this.badgeRect, this.dot_badge_space, this.dot_badge_space, this.badgePaint);
        Paint.FontMetrics fm = this.badgePaint.getFontMetrics();
        // Equals the badge's vertical center plus (|ascent| − descent) / 2, which puts the middle
        // of the glyph box on the middle of the badge.
        float baseline = this.badgeRect.top + ((this.badgeRect.height() / 2.0f) - fm.descent + ((fm.descent + Math.abs(fm.ascent)) / 2.0f));
        // -1 is opaque white; badgeColor is set again before each background is drawn because both
        // use the same paint.
        this.badgePaint.setColor(-1);
        canvas.drawText(String.valueOf(countText), this.badgeRect.centerX(), baseline, this.badgePaint);
        AppMethodBeat.o(48162);
    }

    private void adjustPadding() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 761, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(48164);
        setIncludeFontPadding(false);
        Paint.FontMetricsInt fontMetricsInt = getPaint().getFontMetricsInt();
        // Example: if top lies 4 px above ascent, orgPaddingBottom is 2 and positiveGap is 4, so
        // the top padding becomes −6 px and the text moves up by that much, with 15 dp on each
        // side.
        int orgPaddingBottom = (int) Math.ceil(Math.abs((fontMetricsInt.top - fontMetricsInt.ascent) / 2.0));
        int positiveGap = Math.abs(fontMetricsInt.top - fontMetricsInt.ascent);
        setPadding((int) dpToPx(15), -(orgPaddingBottom + positiveGap), (int) dpToPx(15), 0);
        AppMethodBeat.o(48164);
    }


    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount), new Float(enterPercent), new Boolean(leftToRight)}, this, false, 761, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(48166);
        // Grows from minScale to 1 as enterPercent goes from 0 to 1; at 0.5 the scale is about
        // 0.864.
        float scale = minScale + (1 - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
        AppMethodBeat.o(48166);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount), new Float(leavePercent), new Boolean(leftToRight)}, this, false, 761, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(48167);
        // Mirror of onEnter: the scale is 1 at leavePercent 0 and minScale at 1.
        setScaleX(1 + (minScale - 1) * leavePercent);
        setScaleY(1 + (minScale - 1) * leavePercent);
        AppMethodBeat.o(48167);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount)}, this, false, 761, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(48169);
        super.onSelected(index, totalCount);
        // The listener receives the index passed to this callback.
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (this.tabClickListener != null) {
            this.tabClickListener.onTabClick(index);
        }
        AppMethodBeat.o(48169);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount)}, this, false, 761, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(48171);
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (this.tabClickListener != null) {
            this.tabClickListener.onTabClick(index);
        }
        AppMethodBeat.o(48171);
    }


    /**
     * Uses the current display metrics; a patched call returns the dispatcher's boxed Float
     * instead.
     */
    private float dpToPx(int dpValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(dpValue)}, this, false, 761, 6);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        }
        AppMethodBeat.i(48172);
        float result = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                getResources().getDisplayMetrics()
        );
        AppMethodBeat.o(48172);
        return result;
    }
}
