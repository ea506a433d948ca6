package com.velvatra.lux;

public final class BuildConfig {
}
