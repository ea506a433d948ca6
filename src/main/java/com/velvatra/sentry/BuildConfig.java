package com.velvatra.sentry;

public final class BuildConfig {
}
