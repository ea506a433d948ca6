package com.elralix.loginmanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
