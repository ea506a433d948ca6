/*
 * Supplies an FMCallback whose onEvent discards the blackbox string it receives.
 */
package com.elralix.tongdun;

import cn.tongdun.android.shell.inter.FMCallback;

public class PlaceholderClass {
    public static class IgnoringFmCallback implements FMCallback {
        @Override
        public void onEvent(String blackbox) {
        }
    }
}
