/*
 * Holds a custom notification payload that Gson parses from JSON, with each field mapped by its
 * serialized name, and renders it as a readable string.
 */
package com.bx.im.agora;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgoraCustomNotificationModel implements Serializable {
    @SerializedName("isAgoraCustomNotification")
    public boolean isAgoraCustomNotification;
    @SerializedName("chatEventType")
    public int chatEventType;
    @SerializedName("agoraChannelName")
    public String agoraChannelName;
    @SerializedName("senderToken")
    public String senderToken;

    public static AgoraCustomNotificationModel objectFromData(String json) {
        AppMethodBeat.i(40776);
        // Gson fills fields by their SerializedName keys; a key missing from the JSON leaves
        // false, 0 or null, and malformed JSON makes Gson throw JsonSyntaxException.
        final AgoraCustomNotificationModel agoraCustomNotificationModel = new Gson().fromJson(json, AgoraCustomNotificationModel.class);
        AppMethodBeat.o(40776);
        return agoraCustomNotificationModel;
    }


    @Override
    public String toString() {
        AppMethodBeat.i(40777);
        // String fields are wrapped in single quotes, and a null field prints as the text null
        // between them.
        final StringBuilder sb = new StringBuilder();
        sb.append("AgoraCustomNotificationModel{");
        sb.append("isAgoraCustomNotification=").append(isAgoraCustomNotification);
        sb.append(", chatEventType=").append(chatEventType);
        sb.append(", agoraChannelName='").append(agoraChannelName).append('\'');
        sb.append(", senderToken='").append(senderToken).append('\'');
        sb.append('}');
        AppMethodBeat.o(40777);
        return sb.toString();
    }

}
