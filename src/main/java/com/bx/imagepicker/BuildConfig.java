package com.bx.imagepicker;

public final class BuildConfig {
}
