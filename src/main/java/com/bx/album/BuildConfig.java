package com.bx.album;

public final class BuildConfig {
}
