package com.velvatra.sonavideoplayer;

public final class BuildConfig {
}
