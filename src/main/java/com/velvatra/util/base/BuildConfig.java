package com.velvatra.util.base;

public final class BuildConfig {
}
