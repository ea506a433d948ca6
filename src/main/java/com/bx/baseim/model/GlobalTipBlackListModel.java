package com.bx.baseim.model;

import java.io.Serializable;
import java.util.List;

/**
 * Where no floating message notice shows: on these pages (schemes), for these official accounts,
 * and in these page scenes.
 */
public class GlobalTipBlackListModel implements Serializable {
    public List<String> pageSchemes;
    public List<String> officialAccounts;
    public List<PageBlockScene> pageBlockScenes;
}
