/*
 * Chat-panel action that asks for location permission, gets the current location from NimUIKit's
 * provider and sends it to the chat. In one-to-one chats it logs analytics and checks authority
 * first. After permission is granted, it builds a location message through HermesSDK and sends it
 * with the message view model. In team chats it requests permission, notifies the group view model
 * right away, and sends the location through that model once permission is granted. Other session
 * types do nothing but still return true.
 */
package com.bx.im.actions;

import android.app.Activity;
import android.view.View;

import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.NimUIKit;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;

import kotlin.Unit;

public class LocationAction extends BaseAction {
    public LocationAction() {
        super(R.drawable.im_ic_action_location, R.string.im_action_location);
    }

    private void sendTeamLocation(double latitude, double longitude, String address) {
        AppMethodBeat.i(40579);
        // The group view model takes longitude first, the reverse of this method's parameter
        // order.
        mGroupViewModel.sendLocation(longitude, latitude, address);
        AppMethodBeat.o(40579);
    }

    private void sendP2PLocation(double latitude, double longitude, String address) {
        AppMethodBeat.i(40583);
        ISessionInfo sessionInfo = getSessionInfo();
        // Without session info nothing is sent; the log records whether the view model is null.
        if (sessionInfo == null) {
            LogUtil.e("send message", "location action mMessageViewModel==null =" + (mMessageViewModel == null));
            AppMethodBeat.o(40583);
            return;
        }
        // The session type is fixed to P2P because only the one-to-one permission path calls this.
        IMessage message = HermesSDK.INSTANCE.getMessageManager().getMessageBuilder().createLocationMessage(SessionTypeEnum.P2P.getValue(), sessionInfo.getSessionId(), latitude, longitude, address);
        mMessageViewModel.sendMessage(message);
        AppMethodBeat.o(40583);
    }

    /**
     * Returns null typed as Unit to fit the Kotlin permission callback.
     */
    private Unit onTeamPermissionResult(Activity activity, Boolean has) {
        AppMethodBeat.i(40577);
        // has is unboxed here, so a null Boolean would throw NullPointerException.
        if (has && mGroupViewModel != null && activity != null) {
            NimUIKit.getLocationProvider().requestLocation(activity, (latitude, longitude, address) -> {
                sendTeamLocation(latitude, longitude, address);
            });
        } else {
            LogUtil.d("LocationAction send msg error has permission=" + has);
        }
        AppMethodBeat.o(40577);
        return null;
    }

    private boolean isCanUse() {
        AppMethodBeat.i(40575);
        if (getActivity() == null || mMessageViewModel == null) {
            AppMethodBeat.o(40575);
            return false;
        }
        // 10: location authority type
        boolean value = mMessageViewModel.checkAuthority(10, true);
        AppMethodBeat.o(40575);
        return value;
    }

    private Unit onP2PPermissionResult(Boolean has) {
        AppMethodBeat.i(40581);
        if (has && mMessageViewModel != null) {
            // The activity is read when the permission result arrives, unlike the team path, which
            // uses the activity from click time.
            NimUIKit.getLocationProvider().requestLocation(getActivity(), (latitude, longitude, address) -> {
                sendP2PLocation(latitude, longitude, address);
            });
        } else {
            LogUtil.d("LocationAction send msg error has permission=" + has);
        }
        AppMethodBeat.o(40581);
        return null;
    }

    @Override
    public boolean onClick(View view) {
        AppMethodBeat.i(40574);
        if (sessionTypeEnum == SessionTypeEnum.P2P) {
            HashMap<String, String> prop = new HashMap<>(1);
            // The event is tracked before the authority check, so refused clicks are counted too.
            prop.put("token", getAccount());
            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickPositionInAddIcon", "ElementId-FEA87C5D", prop);
            if (!isCanUse()) {
                AppMethodBeat.o(40574);
                return false;
            }
            YppPermission.INSTANCE.requestLocation(getActivity(), "bxNormal", this::onP2PPermissionResult);
        } else if (sessionTypeEnum == SessionTypeEnum.Team) {
            Activity activity = getActivity();
            // The activity is captured first so the callback uses the activity that was current at
            // click time.
            YppPermission.INSTANCE.requestLocation(getActivity(), "bxNormal", has -> this.onTeamPermissionResult(activity, has));
            // Runs immediately after the request, without waiting for the permission result.
            mGroupViewModel.onActionSelected(this);
        }
        AppMethodBeat.o(40574);
        return true;
    }
}
