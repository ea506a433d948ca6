package com.velvatra.netdiagnose;

public final class BuildConfig {
}
