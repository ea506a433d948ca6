/*
 * Handles two H5 open-API actions: opening a payment screen and fetching an authorization code.
 * openPaymentDialog stores the bridge context and event in fields, then launches H5PayActivity
 * with the payId under request code 5000. The result listener registered in onInitialize later
 * answers that stored event with a success flag. authCodeHeadless sends the page's client_id,
 * response_type and redirect_uri to H5OpenApi.authorize and answers with the returned code.
 * onInitialize must run before a payment result arrives, so the listener is already in place.
 */
package com.bx.h5.pluginext;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bx.h5.openapi.net.H5OpenApi;
import com.bx.h5.openapi.net.OAuth2Mo;
import com.bx.h5.openapi.pay.H5PayActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.core.H5ResultListener;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

public class GameOpenApiPlugin extends H5SimplePlugin {
    public static final String ACTION_OPEN_PAYMENT_DIALOG = "openPaymentDialog";
    public static final String ACTION_AUTH_CODE_HEADLESS = "authCodeHeadless";


    public static final int GAME_OPEN_API_CODE = 5000;

    /**
     * Only the latest payment request is kept. A second openPaymentDialog before the first result
     * arrives overwrites both fields, and the result then answers the newer event.
     */
    private H5BridgeContext payBridgeContext;
    private H5Event payEvent;

    public static final String KEY_PAY_ID = "payId";

    public static final String KEY_CLIENT_ID = "client_id";
    public static final String KEY_RESPONSE_TYPE = "response_type";
    public static final String KEY_REDIRECT_URI = "redirect_uri";

    public static final String KEY_CODE = "code";
    public static final String KEY_SUCCESS = "success";

    @Override
    public void onInitialize(@NonNull H5Context h5Context) {
        AppMethodBeat.i(5350);
        super.onInitialize(h5Context);
        h5Context.addResultListener(new H5ResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                AppMethodBeat.i(5345);
                // A result is forwarded only for request code 5000, after a payment was started,
                // and with non-null data. A missing status extra reads as false: status=true sends
                // {success:true}, while an absent extra sends {success:false}.
                if (requestCode == GAME_OPEN_API_CODE && payBridgeContext != null && data != null) {
                    boolean paySuccess = data.getBooleanExtra("status", false);
                    JSONObject ret = new JSONObject();
                    ret.put(KEY_SUCCESS, paySuccess);
                    payBridgeContext.sendBridgeResult(payEvent, ret);
                }
                AppMethodBeat.o(5345);
            }
        });
        AppMethodBeat.o(5350);
    }

    @Override
    public void onPrepare(@NonNull H5EventFilter filter) {
        AppMethodBeat.i(5352);
        filter.addEvent(ACTION_OPEN_PAYMENT_DIALOG);
        filter.addEvent(ACTION_AUTH_CODE_HEADLESS);
        AppMethodBeat.o(5352);
    }

    @Override
    public void handleEvent(@NonNull H5BridgeContext bridgeContext, @NonNull H5Event event) {
        AppMethodBeat.i(5353);
        // An event without an action is ignored before the switch, because switching on a null
        // string would throw.
        if (event == null || TextUtils.isEmpty(event.action)) {
            AppMethodBeat.o(5353);
            return;
        }

        String action = event.action;
        switch (action) {
            case ACTION_OPEN_PAYMENT_DIALOG:
                // The context and event are stored before launching, because the answer comes
                // later through the activity result listener and not from this call.
                payBridgeContext = bridgeContext;
                payEvent = event;
                invokePayPanel(event);
                break;
            case ACTION_AUTH_CODE_HEADLESS:
                h5GameAuth(bridgeContext, event);
                break;
        }
        AppMethodBeat.o(5353);
    }

    private void invokePayPanel(H5Event event) {
        AppMethodBeat.i(5354);
        JSONObject params = event.getParams();
        if (params == null) {
            AppMethodBeat.o(5354);
            return;
        }
        String payId = params.getString(KEY_PAY_ID);
        Intent intent = new Intent(h5Context.getActivity(), H5PayActivity.class);
        // A missing payId is passed on as null, and H5PayActivity still starts.
        intent.putExtra(KEY_PAY_ID, payId);
        h5Context.getActivity().startActivityForResult(intent, GAME_OPEN_API_CODE);
        // Passing zero for both animations turns off the transition when the pay screen opens.
        h5Context.getActivity().overridePendingTransition(0, 0);
        AppMethodBeat.o(5354);
    }


    private void h5GameAuth(H5BridgeContext context, H5Event event) {
        AppMethodBeat.i(5356);
        JSONObject params = event.getParams();
        if (params == null) {
            AppMethodBeat.o(5356);
            return;
        }
        String clientId = params.getString(KEY_CLIENT_ID);
        String responseType = params.getString(KEY_RESPONSE_TYPE);
        String redirectUri = params.getString(KEY_REDIRECT_URI);
        // Only onSuccesses is overridden, so no bridge result is sent from here when the request
        // fails. A null model or a null context also sends nothing.
        H5OpenApi.authorize(clientId, responseType, redirectUri)
                .subscribe(new ResultSubscriber<OAuth2Mo>() {
                    @Override
                    public void onSuccesses(OAuth2Mo oAuth2Mo) {
                        AppMethodBeat.i(5348);
                        super.onSuccesses(oAuth2Mo);
                        if (oAuth2Mo != null) {
                            if (context != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(KEY_CODE, oAuth2Mo.code);
                                context.sendBridgeResult(event, jsonObject);
                            }
                        }
                        AppMethodBeat.o(5348);
                    }
                });
        AppMethodBeat.o(5356);
    }


}
