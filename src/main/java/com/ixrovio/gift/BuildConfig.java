package com.ixrovio.gift;

public final class BuildConfig {
}
