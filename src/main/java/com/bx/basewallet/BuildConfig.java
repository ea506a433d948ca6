package com.bx.basewallet;

public final class BuildConfig {
}
