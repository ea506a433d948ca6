package com.velvatra.hermes.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A session's display info (`session_info` table): name, avatar and the version it was fetched
 * at, keyed by sessionId.
 */
@Entity(tableName = "session_info")
public class HSessionInfoEntity {

    @PrimaryKey
    @NonNull
    private String sessionId;
    private int sessionType;
    private String name;
    private String avatar;
    private long version;
    private String ext;

    public HSessionInfoEntity(@NonNull String sessionId) { this.sessionId = sessionId; }

    /** An info not yet tied to a session, as the older adapter layer builds one for a session. */
    @Ignore
    public HSessionInfoEntity() { this(""); }

    @NonNull
    public String getSessionId() { return sessionId; }
    public void setSessionId(@NonNull String sessionId) { this.sessionId = sessionId; }
    public int getSessionType() { return sessionType; }
    public void setSessionType(int sessionType) { this.sessionType = sessionType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
}
