/*
 * Serves two page actions. openAudioMemosInHeadless hands recording work to a NewRecordAudioBiz,
 * and checkAudioMode reports whether a call can start now. The recording helper is created on
 * first use and kept for later events, so the bridge context and event are handed to it again
 * before each use.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.AVChatUtil;
import com.bx.baseim.AvChatWindowManager;
import com.bx.h5.biz.NewRecordAudioBiz;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.lux.widget.toast.LuxToast;

public class RecordPlugin extends H5SimplePlugin {
    /**
     * Built from the activity present at the first recording event; later events reuse it and
     * never rebuild it.
     */
    private NewRecordAudioBiz recordAudioBiz;

    @Override
    public void onPrepare(H5EventFilter filter) {
        AppMethodBeat.i(5442);
        filter.addEvent("openAudioMemosInHeadless");
        filter.addEvent("checkAudioMode");
        AppMethodBeat.o(5442);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        AppMethodBeat.i(5444);
        String action = event.getAction();
        if (TextUtils.equals(action, "openAudioMemosInHeadless")) {
            if (recordAudioBiz == null) {
                recordAudioBiz = new NewRecordAudioBiz(h5Context.getActivity());
            }
            // The context and event are set before handleAction, so any reply the helper sends
            // goes to this event and not to an earlier one.
            recordAudioBiz.setBridgeContext(context);
            recordAudioBiz.setEvent(event);
            recordAudioBiz.handleAction(event.getParams());
        } else if (TextUtils.equals(action, "checkAudioMode")) {
            JSONObject jsonObject = new JSONObject();
            boolean canStart = AVChatUtil.canStartCall(h5Context.getActivity());
            // The result is the string "1" or "0", not a boolean.
            jsonObject.put("result", canStart ? "1" : "0");
            context.sendBridgeResult(event, jsonObject);
            // The reply is sent first. The toast appears only when a call cannot start and one is
            // already in progress, so other reasons for refusal show nothing.
            if (!canStart && AvChatWindowManager.getInstance().isInCall()) {
                LuxToast.showShortWithoutIcon("正在进行通话，是否关闭");
            }
        }
        AppMethodBeat.o(5444);
    }
}
