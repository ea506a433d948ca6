/*
 * Computes once, when the class loads, a pixel span from 0dp to 100dp and a maximum alpha of 255,
 * and derives the scroll range from the two pixel bounds.
 */
package com.ixrovio.usercenter.personal;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ScreenUtil;

public class TitleBackgroundUtils {
    //透明度最大255,最小0
    private static int startPx;
    private static int endPx;
    private static int maxAlpha;
    private static int scrollRange;

    static {
        AppMethodBeat.i(47543);
        startPx = ScreenUtil.dp2px(0.0F);
        endPx = ScreenUtil.dp2px(100.0F);
        maxAlpha = 255;
        // The range is computed after both bounds are set. For example, if 100dp converts to 300px
        // and 0dp to 0px, the range is 300.
        scrollRange = endPx - startPx;
        AppMethodBeat.o(47543);
    }
}
