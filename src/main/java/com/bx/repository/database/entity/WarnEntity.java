package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.io.Serializable;

/**
 * A chat partner for whom the user has already been shown the safety warning.
 */
@Entity(tableName = "warn_user", primaryKeys = {"chattoken", "usertoken"})
public class WarnEntity implements Serializable {
    @NonNull
    private String chattoken;
    @NonNull
    private String usertoken;

    public String getChattoken() {
        return chattoken;
    }

    public void setChattoken(String chattoken) {
        this.chattoken = chattoken;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }
}
