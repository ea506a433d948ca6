/*
 * Handles custom notifications registered with the base class under "monitorPushLog", with
 * MonitorModel as the payload type. onCustomNotification casts the payload, and logMonitorModel
 * turns it into a fastjson JSONObject and writes it through Logan.j.
 */
package com.bx.im.notification;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.notification.BaseCustomNotificationAction;
import com.bx.im.model.MonitorModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.velvatra.imservice.model.CustomNotification;

/**
 * 监控
 */

public class MonitorLogPushAction extends BaseCustomNotificationAction {

    public MonitorLogPushAction() {
        super("monitorPushLog", MonitorModel.class);
    }

    @Override
    public void onAction(String action, Object data) {

    }


    @Override
    public void onCustomNotification(CustomNotification customNotification, String content, Object o) {
        AppMethodBeat.i(43985);
        // The cast accepts a MonitorModel or null; any other type throws ClassCastException here,
        // outside the try below.
        MonitorModel monitorModel = (MonitorModel) o;
        logMonitorModel(customNotification, content, monitorModel);
        AppMethodBeat.o(43985);
    }

    public void logMonitorModel(CustomNotification customNotification, String content, MonitorModel monitorModel) {
        AppMethodBeat.i(43982);
        if (monitorModel == null) {
            AppMethodBeat.o(43982);
            return;
        }
        try {
            // The conversion and the log write sit inside the try, so a failure is printed and
            // dropped instead of reaching the notification caller.
            JSONObject jsonObject = (JSONObject) JSON.toJSON(monitorModel);

            Logan.j(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(43982);
    }
}
