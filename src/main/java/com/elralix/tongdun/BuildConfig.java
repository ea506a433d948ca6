package com.elralix.tongdun;

public final class BuildConfig {
}
