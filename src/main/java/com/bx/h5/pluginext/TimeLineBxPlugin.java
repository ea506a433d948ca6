/*
 * Connects an H5 page to the native timeline composer. A createTimeline call from the page becomes
 * a parcelable bean that is routed to the compose screen. The publish outcome comes back over
 * EventBus and is sent as the reply to that same bridge call. The page_init and page_destory
 * actions register and unregister the plugin on EventBus, so results arrive only between those two
 * calls. The last bridge context and createTimeline event are kept in fields that handleEvent and
 * the subscriber share.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bx.basetimeline.event.TimelinePublishResultEvent;
import com.bx.basetimeline.repository.model.TimeLineCreatePluginBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeLineBxPlugin extends H5SimplePlugin {
    private static final int code = 34;
    private static final int IMAGE_PICK_CODE = 35;
    private H5Event mH5Event;
    private H5BridgeContext mH5BridgeContext;

    @Override
    public void onPrepare(H5EventFilter filter) {
        AppMethodBeat.i(5503);
        filter.addEvent("createTimeline");
        filter.addEvent("page_init");
        filter.addEvent("page_destory");
        AppMethodBeat.o(5503);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        AppMethodBeat.i(5504);
        // The context is overwritten on every action, so a reply goes back through whichever
        // context handled the latest event.
        mH5BridgeContext = bridgeContext;
        String action = event.getAction();
        if (TextUtils.equals("createTimeline", action)) {
            // Kept as the call to answer once publishing finishes; it is stored even when params
            // are null and nothing is opened.
            mH5Event = event;
            if (event.getParams() != null) {
                openTimeLine(event);
            }
        } else if (TextUtils.equals(action, "page_init")) {
            // The guard stops a repeated page_init from registering the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (TextUtils.equals(action, "page_destory")) {
            EventBus.getDefault().unregister(this);
        }
        AppMethodBeat.o(5504);
    }

    private void openTimeLine(@NonNull H5Event event) {
        AppMethodBeat.i(5505);
        JSONObject params = event.getParams();
        TimeLineCreatePluginBean bean = createTimelineBean(params);
        ARouter.getInstance().build("/dynamic/createTimeline")
                .withString("pageSource", "timelineH5Plugin")
                .withParcelable("data", bean)
                .navigation();
        AppMethodBeat.o(5505);
    }

    /**
     * Copies only keys present in params, so an absent key leaves that bean field at its default;
     * for example {"type":1,"content":"hi"} sets type and content and nothing else.
     */
    private TimeLineCreatePluginBean createTimelineBean(JSONObject params) {
        AppMethodBeat.i(5507);
        TimeLineCreatePluginBean bean = new TimeLineCreatePluginBean();
        if (params.containsKey("type")) {
            bean.type = params.getInteger("type");
        }
        if (params.containsKey("content")) {
            bean.content = params.getString("content");
        }
        if (params.containsKey("transportData")) {
            bean.transportData = params.getString("transportData");
        }
        if (params.containsKey("timelineImage")) {
            bean.timelineImage = params.getString("timelineImage");
        }
        if (params.containsKey("timelineText")) {
            bean.timelineText = params.getString("timelineText");
        }
        if (params.containsKey("bizType")) {
            bean.bizType = params.getInteger("bizType");
        }
        if (params.containsKey("topicId")) {
            bean.topicId = params.getString("topicId");
        }
        if (params.containsKey("topicTitle")) {
            bean.topicTitle = params.getString("topicTitle");
        }
        AppMethodBeat.o(5507);
        return bean;
    }

    /**
     * Runs on the main thread and replies only after a createTimeline call has set both fields;
     * the event is never cleared, so a later publish result answers the same call again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimelinePublishResult(TimelinePublishResultEvent event) {
        AppMethodBeat.i(5509);
        if (event != null) {
            JSONObject result = new JSONObject();
            // isSuccess 1 maps to true and any other value to false, so isSuccess 1 with
            // timelineId "t9" sends {isPublish:true, id:"t9"}.
            result.put("isPublish", event.isSuccess == 1 ? true : false);
            result.put("id", event.timelineId);
            if (mH5BridgeContext != null && mH5Event != null) {
                mH5BridgeContext.sendBridgeResult(mH5Event, result);
            }
        }
        AppMethodBeat.o(5509);
    }
}
