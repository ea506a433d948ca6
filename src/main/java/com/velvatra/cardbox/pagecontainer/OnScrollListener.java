/*
 * Scroll callback with an empty default, so subclasses override only what they use.
 */
package com.velvatra.cardbox.pagecontainer;

import android.view.ViewGroup;

public abstract class OnScrollListener {

    public void onPageScrolled(ViewGroup pageContianer, int pageOffsetPixels, int pageScrollOffset) {

    }

}
