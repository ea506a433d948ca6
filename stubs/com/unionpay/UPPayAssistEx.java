// Stand-in for the UnionPay SDK (com.unionpay), which the registry does not serve. No UnionPay
// app is present: starting a payment opens nothing and reports that the plugin is missing.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
