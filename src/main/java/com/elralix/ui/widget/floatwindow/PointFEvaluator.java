/*
 * Linearly interpolates between two PointF values for a ValueAnimator. With a reuse point, each
 * call overwrites and returns that same object; without one, each call creates a new PointF.
 */
package com.elralix.ui.widget.floatwindow;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 两点间线性插值的坐标计算
 */
public class PointFEvaluator implements TypeEvaluator {
    public PointF point;

    public PointFEvaluator(){}
    public PointFEvaluator(PointF reuse) {
        point = reuse;
    }

    /**
     * @param t            运动时间百分比
     * @param startPointF 当 =0 起点
     * @param endPointF   当 =1 终点
     * @return 起点与终点连线上的点坐标
     */
    public PointF interpolate(float t, PointF startPointF, PointF endPointF) {
        AppMethodBeat.i(20765);
        float x0 = startPointF.x;
        float y0 = startPointF.y;
        float x1 = endPointF.x;
        float y1 = endPointF.y;
        // For example, t 0.5 from (0, 100) to (200, 300) gives (100, 200); an overshoot
        // interpolator can pass t above 1, which gives points past the end.
        float x = x0 + t * (x1 - x0);
        float y = y0 + t * (y1 - y0);

        // Callers holding the returned point see it change on the next call.
        if (point != null) {
            point.set(x, y);
            AppMethodBeat.o(20765);
            return point;
        } else {
            PointF pointF = new PointF(x, y);
            AppMethodBeat.o(20765);
            return pointF;
        }
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        AppMethodBeat.i(20767);
        // Both values are cast, so the animator's values must be PointF objects.
        PointF pointF = interpolate(fraction, (PointF) startValue, (PointF) endValue);
        AppMethodBeat.o(20767);
        return pointF;
    }
}
