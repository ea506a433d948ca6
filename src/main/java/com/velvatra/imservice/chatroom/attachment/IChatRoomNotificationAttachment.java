/*
 * A chat room notification's attachment: the notification attachment plus its targets and their
 * nicknames, the operator and its nickname, and an extension map.
 */
package com.velvatra.imservice.chatroom.attachment;

import com.velvatra.imservice.attchment.INotificationAttachment;

import java.util.ArrayList;
import java.util.Map;

public interface IChatRoomNotificationAttachment extends INotificationAttachment {
    ArrayList<String> getTargets();

    ArrayList<String> getTargetNicks();

    String getOperator();

    String getOperatorNick();

    Map<String, Object> getExtension();
}
