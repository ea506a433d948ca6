/*
 * No-op ThirdLoginListener to extend when only one callback needs overriding.
 */
package com.bx.thirdparty.thirdLogin;

import android.content.Context;

public class SimpleThirdLoginListener implements ThirdLoginListener {

    @Override
    public void onEvent(Context context, String event) {

    }

    @Override
    public void onShowMessage(String msg) {

    }
}
