/*
 * Answers the page's issueAuthPicker action whose params have type recordAudio by asking the user
 * for microphone permission. onPrepare subscribes to the action, and handleEvent checks the params
 * before calling requestRecordAudio. That method requests the permission through RxPermissions
 * and, once the user answers, sends a result for the same event back over the bridge context.
 */
package com.velvatra.android.h5container.extension;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.ResponseData;

public class AuthPickerPlugin extends H5SimplePlugin {
    @SuppressLint("CheckResult")
    public final void requestRecordAudio(H5BridgeContext bridgeContext, H5Event event) {
        AppMethodBeat.i(22756);
        RxPermissions rxPermissions = new RxPermissions(bridgeContext.getContext());
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe((granted) -> {
                    AppMethodBeat.i(22758);
                    // success is a string, "1" when granted and "0" when denied.
                    String code = "0";
                    if (granted) {
                        code = "1";
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", code);
                    // The response code is 0 with an empty message either way; the outcome is
                    // carried only in success.
                    bridgeContext.sendBridgeResult(event, new ResponseData(0, "", jsonObject));
                    AppMethodBeat.o(22758);
                });
        AppMethodBeat.o(22756);
    }


    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        AppMethodBeat.i(22754);
        String action = event.getAction();
        JSONObject params = event.getParams();
        if (TextUtils.equals(action, "issueAuthPicker")) {
            // Missing params or any other type gets no reply at all.
            if (params != null) {
                String type = params.getString("type");
                if (TextUtils.equals(type, "recordAudio")) {
                    requestRecordAudio(bridgeContext, event);
                }
            }
        }
        AppMethodBeat.o(22754);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        AppMethodBeat.i(22752);
        filter.addEvent("issueAuthPicker");
        AppMethodBeat.o(22752);
    }

}
