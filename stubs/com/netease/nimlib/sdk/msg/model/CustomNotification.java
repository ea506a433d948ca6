/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.io.Serializable;

public class CustomNotification implements Serializable {
    private String content;
    private CustomNotificationConfig config;
    private String fromAccount;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private long time;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public CustomNotificationConfig getConfig() { return config; }
    public void setConfig(CustomNotificationConfig config) { this.config = config; }
    public String getFromAccount() { return fromAccount; }
    public void setFromAccount(String fromAccount) { this.fromAccount = fromAccount; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public SessionTypeEnum getSessionType() { return sessionType; }
    public void setSessionType(SessionTypeEnum sessionType) { this.sessionType = sessionType; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
