/*
 * Connects named events raised by H5 pages to native actions. registerH5Handlers adds three
 * callbacks to the shared H5AppModule instance. Each callback either posts an event on the default
 * EventBus for subscribers elsewhere or logs the account out, and none of them exists until
 * registerH5Handlers has run.
 */
package com.bx.h5.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseuser.event.BatchUnfollowEvent;
import com.bx.baseuser.event.UserQRCodeChangedEvent;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;
import com.velvatra.android.h5container.module.H5AppModule;

import org.greenrobot.eventbus.EventBus;

public class H5DispatchHelper {

    public static void registerH5Handlers() {
        AppMethodBeat.i(5086);
        H5AppModule.INSTANCE.registerEventPlugin("batchUnfollow", data -> {
            AppMethodBeat.i(5096);
            EventBus.getDefault().post(new BatchUnfollowEvent(true));
            AppMethodBeat.o(5096);
        });
        H5AppModule.INSTANCE.registerEventPlugin("event_account_logout", data -> {
            AppMethodBeat.i(5095);
            AccountService.getInstance().logout();
            AppMethodBeat.o(5095);
        });
        H5AppModule.INSTANCE.registerEventPlugin("userQRCodeTypeChanged", data -> {
            AppMethodBeat.i(5087);
            // The payload is parsed as a JSON object. If it has no type key, getString yields null
            // and the event is posted with a null type.
            JSONObject dataObj = JSON.parseObject(data);
            String type = dataObj.getString("type");
            EventBus.getDefault().post(new UserQRCodeChangedEvent(type));
            AppMethodBeat.o(5087);
        });
        AppMethodBeat.o(5086);
    }

}
