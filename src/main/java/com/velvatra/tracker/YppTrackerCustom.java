/*
 * Lets callers set the refer value, or send a page view for a named page, without a page object.
 */
package com.velvatra.tracker;

public class YppTrackerCustom {

    public static void setCustomReferPage(String referPage) {
        TrackerCoreConduct.getInstance().setReferPage(referPage);
    }

    public static void navigateToCustomPage(final String page) {
        TrackerCoreConduct.getInstance().navigateTo(page);
    }

}
