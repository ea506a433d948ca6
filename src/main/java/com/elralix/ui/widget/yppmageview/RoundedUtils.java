/*
 * Static checks over corner flags and rectangle sides used for rounded drawing.
 */
package com.elralix.ui.widget.yppmageview;

import android.graphics.RectF;

import com.bx.soraka.trace.core.AppMethodBeat;

public class RoundedUtils {

    /**
     * 判断boolean数组的样本是否全部为false
     */
    public static boolean allFalse(boolean[] booleans) {
        // An empty array has no true element, so it yields true.
        for (boolean aBoolean : booleans) {
            if (aBoolean) {
                return false;
            }
        }
        return true;
    }

    public static float minSide(RectF rectF) {
        AppMethodBeat.i(18656);
        // An 80x120 rect gives 80; when both sides are equal, the height is returned.
        float minSide = rectF.width() < rectF.height() ? rectF.width() : rectF.height();
        AppMethodBeat.o(18656);
        return minSide;
    }

    /**
     * 是否有的圆角
     * */
    public static boolean hasRoundedCorner(float mRadius,  boolean[] mCornersRounded) {
        // A zero or negative radius means no rounding whatever the flags say. With a positive
        // radius, one true flag is enough.
        if (mRadius <= 0) {
            return false;
        }
        for (boolean aBoolean : mCornersRounded) {
            if (aBoolean) {
                return true;
            }
        }
        return false;
    }

}
