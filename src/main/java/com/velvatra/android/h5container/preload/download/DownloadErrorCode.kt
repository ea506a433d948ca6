package com.velvatra.android.h5container.preload.download

/**
 * Why an offline package download failed.
 */
enum class DownloadErrorCode {
    ERROR_NETWORK,
    ERROR_INVALID_CONFIG,
    ERROR_FILE_EMPTY,
    ERROR_MD,
    ERROR_EXCEPTION
}
