package com.velvatra.android.h5container.module

import com.velvatra.android.h5container.core.H5Context

/**
 * The app's downloads for the H5 pages; the app hands it to H5Manager through its Builder.
 */
interface H5DownloadModule {
    /** Downloads [url] as the file [fileName]. */
    fun download(h5Context: H5Context, url: String, fileName: String)
}
