/*
 * Implements the H5 download hook with an empty body, so download calls take no action.
 */
package com.ixrovio.h5container.module

import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.module.H5DownloadModule

/**
 * 下载
 */
class XxqH5DownloadModule : H5DownloadModule {

    override fun download(h5Context: H5Context, url: String, fileName: String) {
    }
}
