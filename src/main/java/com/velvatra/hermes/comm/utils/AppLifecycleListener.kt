package com.velvatra.hermes.comm.utils

/**
 * Told of the application's lifecycle by AppLifecycleManager.
 */
interface AppLifecycleListener
