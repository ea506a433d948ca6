package com.velvatra.pattern;

public final class BuildConfig {
    public BuildConfig() {
    }
}
