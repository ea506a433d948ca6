package com.velvatra.chatroom.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
