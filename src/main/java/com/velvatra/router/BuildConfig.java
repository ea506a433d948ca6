package com.velvatra.router;

public final class BuildConfig {
}
