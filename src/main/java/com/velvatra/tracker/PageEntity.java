package com.velvatra.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracked page: its id, the page it was entered from, and the params copied into its events.
 */
public class PageEntity {
    public String page;
    public String referPage;
    /** A manual page sends its page views only when asked to (isAuto). */
    public boolean manual;
    public Map<String, String> params = new HashMap<>();
}
