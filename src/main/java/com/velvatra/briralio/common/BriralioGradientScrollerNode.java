/*
 * A scroller node that recolors the context's nav bar as the view scrolls vertically. blend stores
 * the start and end colors and anchors from script props. build registers the node as its own
 * scroll listener. onScrollChange then blends the two colors by how far scrollY lies between the
 * anchors.
 */
package com.velvatra.briralio.common;

import android.graphics.Color;

import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ScrollerNode;
import pub.doric.utils.DoricUtils;
import pub.doric.widget.HVScrollView;

/**
 * 渐变scroller
 */

@DoricPlugin(name = "GradientScroller")
public class BriralioGradientScrollerNode extends ScrollerNode implements HVScrollView.OnScrollChangeListener {
    /**
     * Colors are ARGB ints. Both default to opaque white, and both anchors default to 0.
     */
    private int startColor = 0xFFFFFFFF;
    private int endColor = 0xFFFFFFFF;
    private int startAnchor = 0;
    private int endAnchor = 0;

    public BriralioGradientScrollerNode(DoricContext briralioContext) {
        super(briralioContext);
    }

    @Override
    public HVScrollView build() {
        HVScrollView hvScrollView = super.build();
        hvScrollView.setOnScrollChangeListener(this);
        return hvScrollView;
    }

    @Override
    public void blend(HVScrollView hvScrollView, String key, JSValue value) {
        if ("startColor".equals(key)) {
            startColor = value.asNumber().toInt();
        } else if ("endColor".equals(key)) {
            endColor = value.asNumber().toInt();
        } else if ("startAnchor".equals(key)) {
            // Anchors arrive in dp and are stored in pixels, so they compare directly with
            // scrollY.
            startAnchor = DoricUtils.dp2px(value.asNumber().toFloat());
        }else if ("endAnchor".equals(key)) {
            endAnchor =  DoricUtils.dp2px(value.asNumber().toFloat());
        } else {
            super.blend(hvScrollView, key, value);
        }
    }

    @Override
    public void onScrollChange(HVScrollView parent, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int color;

        // At or above startAnchor the start color holds, and at or past endAnchor the end color
        // holds. Between the anchors, each ARGB channel is interpolated linearly. Example: with
        // anchors 0 and 100 px, going from white to opaque black, scrollY 25 gives a factor of
        // 0.25 and red = 255 + (0 - 255) * 0.25 = 191.25, truncated to 191, so the bar becomes
        // argb(255,191,191,191).
        if (scrollY <= startAnchor) {
            color = startColor;
        } else if (scrollY >= endAnchor) {
            color = endColor;
        } else {
            int anchorRange = Math.max(1 , endAnchor - startAnchor);
            int scrollRange = scrollY - startAnchor;
            float factor = scrollRange / (float) anchorRange;
            int colorAlpha = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * factor);
            int colorRed = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * factor);
            int colorGreen = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * factor);
            int colorBlue = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * factor);
            color = Color.argb(colorAlpha, colorRed, colorGreen, colorBlue);
        }
        // The color is reapplied on every scroll change, including at the fixed ends.
        getBriralioContext().getBriralioNavBar().setBackgroundColor(color);
    }

    @Override
    public void onScrollEnd(HVScrollView parent, int scrollX, int scrollY) {
        // Do nothing
    }
}
