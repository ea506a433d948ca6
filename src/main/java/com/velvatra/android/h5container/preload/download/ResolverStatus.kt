package com.velvatra.android.h5container.preload.download

/**
 * Where a ConfigResolver stands with its offline package.
 */
enum class ResolverStatus {
    INIT,
    RUNNING,
    FAIL,
    SUCCESS
}
