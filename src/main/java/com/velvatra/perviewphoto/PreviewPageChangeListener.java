package com.velvatra.perviewphoto;

/**
 * Told by {@link ImageWatcher} which picture it shows, so a view laid over the viewer can follow it.
 */
public interface PreviewPageChangeListener {

    void onPageSelected(int position);
}
