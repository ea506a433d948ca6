package com.ixrovio.baselive;

public final class BuildConfig {
}
