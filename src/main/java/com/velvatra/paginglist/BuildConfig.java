package com.velvatra.paginglist;

/**
 * The build configuration of module.
 **/
public final class BuildConfig {
}
