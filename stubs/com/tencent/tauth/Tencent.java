// Stand-in for the QQ open SDK (com.tencent.tauth), which the registry does not serve. There is no
// QQ app to sign in through: a login answers at once as a QQ user whom the app has not seen before
// (a new openid and access token each time), and an activity result holds no answer from QQ, so it
// is not handled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            org.json.JSONObject answer = new org.json.JSONObject();
            try {
                answer.put("openid", java.util.UUID.randomUUID().toString());
                answer.put("access_token", java.util.UUID.randomUUID().toString());
                answer.put("expires_in", "7776000");
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onComplete(answer);
        }
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Nothing is held for the QQ app, so there is nothing to release. */
    public void releaseResource() {
    }
}
