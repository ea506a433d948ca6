package com.bx.media;

/**
 * 配置
 */
public final class BuildConfig {
}
