package com.velvatra.demeter.entity

/**
 * The app an init model names, before apps were named by appId.
 */
enum class DemeterAppType
