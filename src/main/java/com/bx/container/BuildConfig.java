package com.bx.container;

public final class BuildConfig {
}
