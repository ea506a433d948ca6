package com.bx.repository;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

}
