package com.bx.bxui;

public final class BuildConfig {
}
