/*
 * Holds a session's id with its display name, avatar, a version number and a send-message flag,
 * all serializable.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * 消息发往的会话: id 及其展示资料
 */
public class SessionInfo implements Serializable {
    /**
     * The only field fixed at construction; name and avatar start null, version 0 and sendMsg
     * false until their setters run.
     */
    private final String sessionId;
    private String name;
    private String avatar;
    private long version;
    private boolean sendMsg;

    public SessionInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() { return sessionId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public boolean isSendMsg() { return sendMsg; }
    public void setSendMsg(boolean sendMsg) { this.sendMsg = sendMsg; }
}
