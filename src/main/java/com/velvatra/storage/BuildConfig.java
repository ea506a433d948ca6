package com.velvatra.storage;

public final class BuildConfig {
}
