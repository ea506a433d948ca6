package com.velvatra.sona;

public final class BuildConfig {
}
