package com.bx.baseuser;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
