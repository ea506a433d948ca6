package com.bx.container.msgnotify.reddot;

import com.velvatra.lib.reddot.RedDotInfo;

import java.util.List;

/**
 * The payload of a "badge_info_message_type" notification: the red dots to update.
 */
public class RedDotUpdateEntity {
    public List<RedDotInfo> badgeInfoList;
}
