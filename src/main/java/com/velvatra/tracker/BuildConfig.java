package com.velvatra.tracker;

public final class BuildConfig {
}
