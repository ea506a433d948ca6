package com.bx.core;

public final class BuildConfig {
}
