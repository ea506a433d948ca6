package com.elralix.volcengine;

public final class BuildConfig {
}
