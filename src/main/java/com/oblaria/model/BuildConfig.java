package com.oblaria.model;

public final class BuildConfig {
}
