/*
 * A robot account's id and introduction, held as plain serializable fields with getters and
 * setters and no checks.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;

public class NimRobotInfo implements Serializable {
    private String botId;
    private String introduce;

    public String getBotId() { return botId; }
    public void setBotId(String botId) { this.botId = botId; }
    public String getIntroduce() { return introduce; }
    public void setIntroduce(String introduce) { this.introduce = introduce; }
}
