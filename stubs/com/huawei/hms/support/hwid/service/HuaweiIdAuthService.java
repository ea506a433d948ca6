package com.huawei.hms.support.hwid.service;

import android.content.Intent;

/**
 * Stand-in for the Huawei HMS sign-in SDK (not served by the registry): the sign-in screen's
 * intent, which no app on this device answers.
 */
public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.signIn";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
