package com.velvatra.dubhe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
