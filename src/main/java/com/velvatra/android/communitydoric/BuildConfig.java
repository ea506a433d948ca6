package com.velvatra.android.communitydoric;

public final class BuildConfig {

}
