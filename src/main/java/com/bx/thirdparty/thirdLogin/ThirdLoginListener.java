/*
 * Receives analytics events and user-facing text from the login helpers.
 */
package com.bx.thirdparty.thirdLogin;

import android.content.Context;

public interface ThirdLoginListener {

    void onEvent(Context context, String event);

    void onShowMessage(String msg);
}
