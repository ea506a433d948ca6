/*
 * Holds one session row for Room. Its columns are the private fields, reached through the getters
 * and setters, plus the public isDelete field. The four fields marked @Ignore aren't stored:
 * imSessionInfo, lastMessage, syncTime and anotherUid are set in memory only, so they come back
 * from a loaded row as the constructor leaves them. The constructor gives each new session a fresh
 * session info keyed by the same sessionId, so imSessionInfo is non-null until setImSessionInfo
 * replaces it.
 */
package com.velvatra.hermes.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One session of the recent-contact list (`sessions` table), keyed by sessionId: its flags, unread
 * count, draft, team @-message (as JSON) and a copy of its last message.
 */
@Entity(tableName = "sessions")
public class HSessionEntity {

    /**
     * This key is the non-null primary key. imSessionInfo copies it only at construction, so
     * setSessionId leaves the attached info keyed by the old id.
     */
    @PrimaryKey
    @NonNull
    private String sessionId;
    private int sessionType;
    private int setType;
    private int parentSetType;
    private boolean top;
    private boolean noDisturb;
    private int unreadCount;
    private boolean lastMsgSyncFinish;
    /**
     * Public with no accessor, so Room and callers read and write it directly. It is an int
     * column, not a boolean.
     */
    public int isDelete;
    private String draft;
    private String teamAtMsg;
    private String lastMsgId;
    private String lastContent;
    private int lastMsgType;
    private long lastMsgTime;
    private int lastMsgSendState;
    /**
     * Not stored in this table. Its data lives in `session_info`, which is keyed by the same
     * sessionId.
     */
    @Ignore
    private HSessionInfoEntity imSessionInfo;
    /**
     * Not stored. lastMsgId and the other last* columns are the persisted copy of the last
     * message.
     */
    @Ignore
    private HMessageEntity lastMessage;
    @Ignore
    private long syncTime;
    @Ignore
    private String anotherUid;

    public HSessionEntity(@NonNull String sessionId) {
        this.sessionId = sessionId;
        this.imSessionInfo = new HSessionInfoEntity(sessionId);
    }

    @NonNull
    public String getSessionId() { return sessionId; }
    public void setSessionId(@NonNull String sessionId) { this.sessionId = sessionId; }
    public int getSessionType() { return sessionType; }
    public void setSessionType(int sessionType) { this.sessionType = sessionType; }
    public int getSetType() { return setType; }
    public void setSetType(int setType) { this.setType = setType; }
    public int getParentSetType() { return parentSetType; }
    public void setParentSetType(int parentSetType) { this.parentSetType = parentSetType; }
    public boolean isTop() { return top; }
    public void setTop(boolean top) { this.top = top; }
    public boolean isNoDisturb() { return noDisturb; }
    public void setNoDisturb(boolean noDisturb) { this.noDisturb = noDisturb; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public boolean isLastMsgSyncFinish() { return lastMsgSyncFinish; }
    public void setLastMsgSyncFinish(boolean lastMsgSyncFinish) { this.lastMsgSyncFinish = lastMsgSyncFinish; }
    public String getDraft() { return draft; }
    public void setDraft(String draft) { this.draft = draft; }
    public String getTeamAtMsg() { return teamAtMsg; }
    public void setTeamAtMsg(String teamAtMsg) { this.teamAtMsg = teamAtMsg; }
    public String getLastMsgId() { return lastMsgId; }
    public void setLastMsgId(String lastMsgId) { this.lastMsgId = lastMsgId; }
    public String getLastContent() { return lastContent; }
    public void setLastContent(String lastContent) { this.lastContent = lastContent; }
    public int getLastMsgType() { return lastMsgType; }
    public void setLastMsgType(int lastMsgType) { this.lastMsgType = lastMsgType; }
    public long getLastMsgTime() { return lastMsgTime; }
    public void setLastMsgTime(long lastMsgTime) { this.lastMsgTime = lastMsgTime; }
    public int getLastMsgSendState() { return lastMsgSendState; }
    public void setLastMsgSendState(int lastMsgSendState) { this.lastMsgSendState = lastMsgSendState; }
    public HSessionInfoEntity getImSessionInfo() { return imSessionInfo; }
    public void setImSessionInfo(HSessionInfoEntity imSessionInfo) { this.imSessionInfo = imSessionInfo; }
    public HMessageEntity getLastMessage() { return lastMessage; }
    public void setLastMessage(HMessageEntity lastMessage) { this.lastMessage = lastMessage; }
    public long getSyncTime() { return syncTime; }
    public void setSyncTime(long syncTime) { this.syncTime = syncTime; }
    public String getAnotherUid() { return anotherUid; }
    public void setAnotherUid(String anotherUid) { this.anotherUid = anotherUid; }
}
