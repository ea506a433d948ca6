package com.velvatra.lib.reddot;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's red dots by tag id: the server's badge updates replace them, and a dot that the user
 * has seen is hidden.
 */
public class RedDotManager {
    private static final RedDotManager INSTANCE = new RedDotManager();

    private final Map<String, RedDotInfo> redDots = new ConcurrentHashMap<>();

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    public void updateBadges(List<RedDotInfo> badgeInfoList) {
        for (RedDotInfo info : badgeInfoList) {
            if (info != null && info.tagId != null) {
                redDots.put(info.tagId, info);
            }
        }
    }

    public RedDotInfo getRedDotInfo(String tagId) {
        return tagId == null ? null : redDots.get(tagId);
    }

    public void hideRedDot(String tagId) {
        RedDotInfo info = getRedDotInfo(tagId);
        if (info != null) {
            info.isShow = false;
        }
    }
}
