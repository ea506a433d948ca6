package com.velvatra.android.searchview;

public final class BuildConfig {
}
