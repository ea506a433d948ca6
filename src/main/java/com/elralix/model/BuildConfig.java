package com.elralix.model;

public final class BuildConfig {
}
