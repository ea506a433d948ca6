/*
 * Scales pages vertically only, from full height at the center down to 0.9 for all other pages.
 */
package com.elralix.zedui.widget.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ScaleYTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        AppMethodBeat.i(19968);
        float minScale = 0.9F;
        if (position < -1.0f) {
            view.setScaleY(minScale);
        } else if (position <= 1.0f) {
            // The 0.9 floor means scaling only shows within 0.1 of center, e.g. position 0.05
            // gives 0.95.
            float scaleFactor = Math.max(minScale, 1.0f - Math.abs(position));
            view.setScaleY(scaleFactor);
        } else {
            //下一个view
            view.setScaleY(minScale);
        }
        AppMethodBeat.o(19968);
    }

}
