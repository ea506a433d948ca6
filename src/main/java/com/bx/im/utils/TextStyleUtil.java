/*
 * Thickens a TextView's glyphs by switching its own paint to fill plus a 1.1 px stroke; the view
 * is returned for chaining, and null passes through unchanged.
 */
package com.bx.im.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class TextStyleUtil {

    /**
     * 带描边样式
     */
    public static TextView applyStrokeStyle(TextView txtView) {
        AppMethodBeat.i(45082);
        TextPaint paint;

        if (txtView != null) {
            paint = txtView.getPaint();

            // 设置文本填充样式
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // 设置描边宽度
            paint.setStrokeWidth(1.1f);
        }
        AppMethodBeat.o(45082);
        return txtView;
    }
}
