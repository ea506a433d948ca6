package com.velvatra.android.statemanager;

public final class R {

    public static final class id {

        public static final int stateViewId = 2131363995;
    }
}
