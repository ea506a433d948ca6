// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk), which the registry does not serve. There
// is no Alipay app here, so an order is never paid: pay() answers "not paid" (resultStatus 4000)
// unless a test has set the next answer itself.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={4000};memo={};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer the next pay() call gives. */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        String result = nextResult != null ? nextResult : UNPAID;
        nextResult = null;
        return result;
    }
}
