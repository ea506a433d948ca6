package com.elralix.zedui;

public final class BuildConfig {
}
