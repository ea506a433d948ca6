/*
 * Supplies the network layer with its settings by forwarding to app-wide services. The debug flag
 * and channel come from the environment service, the token from the account service, the user id
 * from UserManager, the device id from Config, and mock settings from the debug service. Each
 * method that calls PatchDispatcher returns the dispatcher's result when it reports the call as
 * handled; otherwise the body runs between matching AppMethodBeat.i and o calls. openCat and
 * openMock both depend on isDebug, so switching environment flips them together. Three members
 * return fixed values: a null log blacklist, a constant package name and an empty error handler.
 */
package com.ixrovio.config;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.Config;
import com.elralix.net.exception.ApiException;
import com.elralix.net.retrofit.BaseApiConfig;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.app.AppId;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.List;

public class UniverseApiConfig implements BaseApiConfig {
    @Override
    public boolean isDebug() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 336, 0);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(35618);
        // openCat and openMock both call this method, so a dispatcher result here changes them
        // too.
        boolean isDebug = EnvironmentService.getInstance().isDebug();
        AppMethodBeat.o(35618);
        return isDebug;
    }

    @Override
    public String getAccessToken(String url) {
        // The url argument goes only to the dispatcher; the body returns the same account token
        // for every URL.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{url}, this, false, 336, 1);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(35619);
        String token = AccountService.getInstance().getToken();
        AppMethodBeat.o(35619);
        return token;
    }

    @Override
    public int getAppId() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 336, 2);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }
        AppMethodBeat.i(35620);
        // The id is read from the AppId.XXQ entry, not from any value supplied at runtime.
        int appId = AppId.XXQ.getId();
        AppMethodBeat.o(35620);
        return appId;
    }

    @Override
    public String userId() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 336, 3);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(35621);
        String userId = UserManager.getUserId();
        AppMethodBeat.o(35621);
        return userId;
    }

    @Override
    public boolean openCat() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 336, 4);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(35622);
        // This is the inverse of isDebug: true in release environments and false in debug ones.
        boolean openCat = !isDebug();
        AppMethodBeat.o(35622);
        return openCat;
    }

    @Override
    public boolean openMock() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 336, 5);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(35624);
        // Mock mode needs both a debug environment and the debug service's mock switch; a release
        // environment always gets false, whatever the switch says.
        if (!isDebug()) {
            AppMethodBeat.o(35624);
            return false;
        }
        boolean openMock = DebugService.getInstance().isMockEnabled();
        AppMethodBeat.o(35624);
        return openMock;
    }

    @Override
    public String mockUrl() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 336, 6);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(35626);
        // The mock URL is read from the debug service on every call, not stored here.
        String mockUrl = DebugService.getInstance().getMockUrl();
        AppMethodBeat.o(35626);
        return mockUrl;
    }

    @Override
    public String getUDID() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 336, 7);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(35628);
        String udId = Config.getUdid();
        AppMethodBeat.o(35628);
        return udId;
    }

    @Override
    public List<String> getLogBlackList() {
        return null;
    }

    @Override
    public void onResponseError(ApiException exception) {

    }

    @Override
    public String getPackageName() {
        return "com.belvilio.gudu";
    }

    @Override
    public String getChannel() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 336, 8);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(35631);
        String channel = EnvironmentService.getInstance().getChannel();
        AppMethodBeat.o(35631);
        return channel;
    }

    @Override
    public void showToast(String content) {
        if (PatchDispatcher.dispatch(new Object[]{content}, this, false, 336, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(35633);
        // TextUtils.isEmpty is true for both null and "", so neither one reaches LuxToast.
        if (!TextUtils.isEmpty(content)) {
            LuxToast.show(content);
        }
        AppMethodBeat.o(35633);
    }
}
