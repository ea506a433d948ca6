package com.bx.application.init;

public final class BuildConfig {
}
