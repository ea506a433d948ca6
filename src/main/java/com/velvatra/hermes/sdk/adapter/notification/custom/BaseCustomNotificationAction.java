/*
 * Filters raw JSON notification strings by their "type" field and converts the "data" field of
 * matching ones into the subclass's data class before handing it to onAction. A subclass fixes the
 * accepted type and target class in the constructor. dispatchNotification then parses, compares
 * and converts, and it logs the message of any exception rather than throwing it.
 */
package com.velvatra.hermes.sdk.adapter.notification.custom;

import android.text.TextUtils;

import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.log.LogUtil;

import org.json.JSONObject;

public abstract class BaseCustomNotificationAction<T> implements ICustomNotificationAction<T> {

    public String actionType;
    public Class<T> dataClass;


    public BaseCustomNotificationAction(String actionType, Class<T> dataClass) {
        this.actionType = actionType;
        this.dataClass = dataClass;
    }

    public void dispatchNotification(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            String type = jsonObject.optString("type");

            if (!TextUtils.equals(actionType, type)) {
                return;
            }

            String data = jsonObject.optString("data");

            T tData = JsonUtil.fromJson(data, dataClass);

            onAction(type, tData);

        } catch (Exception e) {
            LogUtil.error("BaseCustomNotificationAction", e.getMessage());
        }
    }
}
