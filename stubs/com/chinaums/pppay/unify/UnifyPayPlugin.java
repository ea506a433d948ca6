// Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay), which the registry does not
// serve. No payment app can be reached here: a request is kept as the last one sent and never
// paid.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    public UnifyPayRequest lastRequest;

    public static UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        lastRequest = request;
    }
}
