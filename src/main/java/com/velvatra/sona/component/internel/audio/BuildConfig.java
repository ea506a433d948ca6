package com.velvatra.sona.component.internel.audio;

public final class BuildConfig {
}
