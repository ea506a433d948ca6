// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk), which the registry does not serve. With
// no Alipay app to sign in through, every authorization is cancelled (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public String auth(String authInfo, boolean showLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
