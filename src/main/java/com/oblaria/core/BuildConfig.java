package com.oblaria.core;

public final class BuildConfig {
}
