/*
 * Maps a dragged coordinate to a damped one. Within a per-direction border distance from the
 * origin, the offset passes through unchanged. Beyond that border, the extra movement is squeezed
 * by a decelerating curve and stops growing once it reaches a fixed cap. initialize must run
 * before getOffsetX or getOffsetY, because it sets the origin, tension, range and both borders
 * from two rectangles, and the borders stay null until then.
 */
package com.bx.crop.util;

import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.bx.soraka.trace.core.AppMethodBeat;

public class TensionInterpolator {
    /**
     * Decelerating curve with factor 2, which computes 1 - (1 - t)^4 for a fraction t from 0 to 1,
     * so most of the extra distance is reached early in the range.
     */
    public Interpolator interpolator;

    /**
     * Per-axis thresholds set by initialize; calculateTension dereferences them, so they must be
     * set first.
     */
    public TensionBorder horizontalBorder;
    public TensionBorder verticalBorder;

    /**
     * Point that offsets are measured from; results are shifted back by it.
     */
    public float originX;
    public float originY;
    /** maximum extra distance added once the tension has started */
    public float tension;
    /** tension range, distance after which the tension stays the same */
    public float tensionRange;

    public TensionInterpolator() {
        AppMethodBeat.i(22977);
        interpolator = new DecelerateInterpolator(2f);
        AppMethodBeat.o(22977);
    }

    /**
     * Returns the damped offset with the input's sign. Example with tension 20, tensionRange 200
     * and start 30: offset 20 returns 20; offset 130 gives fraction 100/200 = 0.5, curve 1 - 0.5^4
     * = 0.9375, times 20 = 18.75, so 48.75; offset 300 passes 230 and returns the cap, 50. At
     * fraction 1 the curve returns 1, so the curve meets the cap without a jump.
     */
    public final float calculateTension(float offset, TensionBorder tensionBorder) {
        AppMethodBeat.i(22984);
        float positive = Math.abs(offset);
        // Zero counts as positive, so it reads the positive start; the result is still 0 when that
        // start is above 0.
        float sign = offset >= 0 ? 1f : -1f;
        float tensionStart = sign ==  1f ? tensionBorder.getPositiveTensionStart() : tensionBorder.getNegativeTensionStart();
        if (positive < tensionStart) {
            AppMethodBeat.o(22984);
            return offset;
        }

        float interpolatorDistance = positive - tensionStart;
        // The clamp also keeps the fraction at or below 1. When tensionRange is 0, any offset at
        // or past the start lands here, so the division below is never by zero.
        if (positive >= tensionStart + tensionRange) {
            float finalResult = (tension + tensionStart) * sign;
            AppMethodBeat.o(22984);
            return finalResult;
        }

        float partDistance = interpolatorDistance / tensionRange;
        float interpolation = interpolator.getInterpolation(partDistance) * tension;
        float result = sign * (interpolation + tensionStart);
        AppMethodBeat.o(22984);
        return result;
    }

    /**
     * Converts an absolute x into an offset from originX, damps it with the horizontal border, and
     * converts it back.
     */
    public float getOffsetX(float x) {
        AppMethodBeat.i(22980);
        float offset = x - originX;
        float result = originX + calculateTension(offset, horizontalBorder);
        AppMethodBeat.o(22980);
        return result;
    }

    public float getOffsetY(float y) {
        AppMethodBeat.i(22983);
        float offset = y - originY;
        float result = originY + calculateTension(offset, verticalBorder);
        AppMethodBeat.o(22983);
        return result;
    }

    /**
     * tension is 20% of the smaller side of bigging, and the range is ten times that. For example,
     * 400x300 gives tension 60 and range 600. Each border takes the gap between matching edges of
     * the two rectangles: the positive start comes from the left/top gap and the negative start
     * from the right/bottom gap.
     */
    public void initialize(float originX, float originY, RectF bigging, RectF shrink) {
        AppMethodBeat.i(22979);
        this.originX = originX;
        this.originY = originY;
        tension = 0.2f * Math.min(bigging.width(), bigging.height());
        tensionRange = 10f * tension;

        horizontalBorder = new TensionBorder(
                bigging.right - shrink.right,
                shrink.left - bigging.left
        );
        verticalBorder = new TensionBorder(
                bigging.bottom - shrink.bottom,
                shrink.top - bigging.top
        );
        AppMethodBeat.o(22979);
    }

    public static class TensionBorder {
        // 调用destination右下角向左上方的move
        public float negativeTensionStart;
        // 调用destination左上角向右下方的move
        public float positiveTensionStart;

        private TensionBorder(float negativeTensionStart, float positiveTensionStart) {
            AppMethodBeat.i(22972);
            // 暂时只支持正为右或下，负为左或上的
            this.negativeTensionStart = Math.max(negativeTensionStart, 0);
            this.positiveTensionStart = Math.max(positiveTensionStart, 0);
            AppMethodBeat.o(22972);
        }

        public float getNegativeTensionStart() {
            return negativeTensionStart;
        }

        public float getPositiveTensionStart() {
            return positiveTensionStart;
        }

        @Override
        public String toString() {
            AppMethodBeat.i(22976);
            String tensionBorder = "TensionBorder{" + "negativeTensionStart=" + negativeTensionStart
                    + ", positiveTensionStart=" + positiveTensionStart + '}';
            AppMethodBeat.o(22976);
            return tensionBorder;
        }

    }

}
