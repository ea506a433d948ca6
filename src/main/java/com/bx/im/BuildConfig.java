package com.bx.im;

public final class BuildConfig {
}
