package com.velvatra.util.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
