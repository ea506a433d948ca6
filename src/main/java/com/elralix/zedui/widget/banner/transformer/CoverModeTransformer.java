/*
 * Page transformer for a padded ViewPager that shows the centered page at full size, with
 * neighbors shrunk and pulled inward. The ratio of left padding to content width and the page
 * width are computed on the first call while they are still zero, then reused. The page position
 * is shifted by that ratio so the page centered in the padded area reads 0. Scale and translation
 * change linearly between -1 and 1 and are clamped outside that range, with spacing added toward
 * the edges.
 */
package com.elralix.zedui.widget.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CoverModeTransformer implements ViewPager.PageTransformer {
    public float maxTranslate = 0.0F;
    public float pageWidth = 0.0F;
    public float paddingRatio = 0.0F;
    public float maxScale = 1.0F;
    public float minScale = 0.9F;
    public int spacing;
    public ViewPager viewPager;

    public CoverModeTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        AppMethodBeat.i(19966);
        if (this.paddingRatio == 0.0F) {
            float padding = (float) this.viewPager.getPaddingLeft();
            float virtualWidth = (float) this.viewPager.getMeasuredWidth() - padding - (float) this.viewPager.getPaddingRight();
            this.paddingRatio = padding / virtualWidth;
        }

        position -= this.paddingRatio;
        if (this.pageWidth == 0.0F) {
            this.pageWidth = (float) page.getWidth();
            // With the default scales of 1.0 and 0.9 this is 0.05 of the page width, e.g. 40 for
            // an 800-pixel page.
            this.maxTranslate = ((2.0F - this.maxScale - this.minScale) * this.pageWidth / 2.0F);
        }

        if (position <= -1.0F) {
            page.setTranslationX(this.maxTranslate + spacing);
            page.setScaleX(this.minScale);
            page.setScaleY(this.minScale);
        } else if (position <= 1.0D) {
            float scaleFactor = this.maxScale - this.minScale;
            float scale = this.minScale + scaleFactor * Math.abs(1.0F - Math.abs(position));
            float translate = -this.maxTranslate * position;
            if (position <= -0.5D) {
                // From |position| 0.5 to 1 the spacing term ramps from 0 to full, so at -1
                // translate equals maxTranslate plus spacing, matching the clamped branch.
                translate += spacing * Math.abs(Math.abs(position) - 0.5f) / 0.5f;
                page.setTranslationX(translate);
            } else if (position <= 0.0F) {
                page.setTranslationX(translate);
            } else if (position >= 0.5D) {
                translate -= spacing * Math.abs(Math.abs(position) - 0.5f) / 0.5f;
                page.setTranslationX(translate);
            } else {
                page.setTranslationX(translate);
            }
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            page.setScaleX(this.minScale);
            page.setScaleY(this.minScale);
            page.setTranslationX(-this.maxTranslate - spacing);
        }
        AppMethodBeat.o(19966);
    }
}
