package com.velvatra.share;

public final class BuildConfig {
}
