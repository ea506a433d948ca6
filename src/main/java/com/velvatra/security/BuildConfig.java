package com.velvatra.security;

public final class BuildConfig {
}
