package com.bx.phoenix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

}
