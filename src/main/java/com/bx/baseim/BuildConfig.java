package com.bx.baseim;

public final class BuildConfig {
}
