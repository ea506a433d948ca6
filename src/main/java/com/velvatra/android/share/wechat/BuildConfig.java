package com.velvatra.android.share.wechat;

public final class BuildConfig {
}
