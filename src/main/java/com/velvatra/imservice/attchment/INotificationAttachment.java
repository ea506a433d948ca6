/*
 * A notification message's attachment, filled from a JSON string or a JSON object, with a settable
 * NotificationTypeEnum kind.
 */
package com.velvatra.imservice.attchment;

import com.velvatra.imservice.constant.NotificationTypeEnum;

import org.json.JSONObject;

public interface INotificationAttachment extends MsgAttachment {
    void fromJson(String data);

    void parse(JSONObject data);

    NotificationTypeEnum getType();

    void setType(NotificationTypeEnum type);
}
