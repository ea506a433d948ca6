package com.velvatra.baseorder;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
