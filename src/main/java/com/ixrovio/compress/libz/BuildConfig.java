package com.ixrovio.compress.libz;

public final class BuildConfig {
}
