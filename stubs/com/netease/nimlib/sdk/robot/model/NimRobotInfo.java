/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.robot.model;

import java.io.Serializable;

public class NimRobotInfo implements Serializable {
    private final String botId;
    private final String introduce;

    public NimRobotInfo(String botId, String introduce) {
        this.botId = botId;
        this.introduce = introduce;
    }

    public String getBotId() { return botId; }
    public String getIntroduce() { return introduce; }
}
