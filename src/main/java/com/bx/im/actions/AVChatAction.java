/*
 * Panel item that starts an audio or video call. The constructor picks the icon and title from the
 * call type. A click logs an analytics event for that type, keyed by the session account, then
 * passes the activity and type to the call helper.
 */
package com.bx.im.actions;

import android.view.View;

import com.bx.baseim.constants.AVChatType;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.R;
import com.bx.im.avchat.utils.AVChatOperateHelper;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;

/**
 * 实时音视频Action
 */
public class AVChatAction extends BaseAction {
    private AVChatType avChatType;

    public AVChatAction(AVChatType avChatType) {
        // Any type other than AUDIO gets the second icon and title, so VIDEO uses these.
        super(avChatType == AVChatType.AUDIO ? R.drawable.I : R.drawable.O,
                avChatType == AVChatType.AUDIO ? R.string.N0 : R.string.R0);
        AppMethodBeat.i(40497);
        this.avChatType = avChatType;
        AppMethodBeat.o(40497);
    }

    @Override
    public boolean onClick(View view) {
        AppMethodBeat.i(40499);
        HashMap<String, String> data = new HashMap<>(1);
        data.put("token", getAccount());
        AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat",
                avChatType == AVChatType.VIDEO ? "event_clickVideoInAddIcon" : "event_clickSoundsInAddIcon",
                avChatType == AVChatType.VIDEO ? "ElementId-F93EDB85" : "ElementId-CFBCBE55", data);
        // getActivity returns whatever BaseAction.init stored, so init must have run before the
        // panel is clicked.
        AVChatOperateHelper.INSTANCE.startAudioVideoCallFromActivity(getActivity(), avChatType);
        AppMethodBeat.o(40499);
        // Always returns true, so the click counts as handled.
        return true;
    }
}
