/*
 * Room entity for the notification table, keyed by token plus type, with content and id strings.
 */
package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * @Description: 系统通知
 */
@Entity(tableName = "notification", primaryKeys = {"token", "type"})
public class NotificationEntity {
    // Shared instance with an empty token and type and a null content and id; its fields are
    // public and mutable.
    public static final NotificationEntity EMPTY;
    static {
        AppMethodBeat.i(13668);
        EMPTY = new NotificationEntity();
        AppMethodBeat.o(13668);
    }
    @NonNull
    public String token = "";
    @NonNull
    public String type = "";
    public String content;
    public String id;
}
