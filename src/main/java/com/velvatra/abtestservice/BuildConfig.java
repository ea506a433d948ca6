package com.velvatra.abtestservice;

public final class BuildConfig {
}
