package com.velvatra.locationservice;

public final class BuildConfig {
}
