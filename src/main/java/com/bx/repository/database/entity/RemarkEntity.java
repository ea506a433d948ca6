/*
 * Room entity for the remark table, which maps a user uid to an alias string and still stores a
 * deprecated token column beside them.
 */
package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 备注实体
 */
@Entity(tableName = "remark")
public class RemarkEntity implements Serializable {

    @NonNull
    @PrimaryKey
    public String uid;

    /**
     * Deprecated only at source level: the field stays public and persisted, and the
     * three-argument constructor and toString still carry it.
     */
    @Deprecated
    public String  token;

    public String alias;

    public RemarkEntity(){
    }

    @Ignore
    public RemarkEntity(@NonNull String uid,String token, String  alias) {
        this.uid = uid;
        this.token = token;
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    @Deprecated
    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Deprecated
    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(13763);
        String result = "RemarkEntity{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", alias='" + alias + '\'' +
                '}';
        AppMethodBeat.o(13763);
        return result;
    }
}
