package com.elralix.tongdun;

import cn.tongdun.android.shell.inter.FMCallback;

/**
 * Callback that ignores every event it is given.
 */
public class PlaceholderClass$1 implements FMCallback {
    @Override
    public void onEvent(String s) {
    }
}
