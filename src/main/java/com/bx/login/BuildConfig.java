package com.bx.login;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
