package com.bx.basecontainer;

public final class BuildConfig {
}
