package com.velvatra.util;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
