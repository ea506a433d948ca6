package com.velvatra.abtestservice.constant;

/**
 * The tracker ids of the A/B test report: a click on the A/B test page, sent each time a test's
 * group is looked up.
 */
public class Const {
    public static final String EVENT_ID = "ElementId-ABTEST";
    public static final String PAGE_ID = "PageId-ABTEST";
}
