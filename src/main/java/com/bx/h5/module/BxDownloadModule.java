/*
 * Starts a file download for an H5 page and reports by toast whether it was queued.
 */
package com.bx.h5.module;

import com.bx.core.utils.AppDownloadManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.module.H5DownloadModule;
import com.velvatra.lux.widget.toast.LuxToast;

public class BxDownloadModule implements H5DownloadModule {

    @Override
    public void download(H5Context h5Context, String url, String title) {
        AppMethodBeat.i(5143);
        try {
            // A new manager is built from the page's activity on each call. Any Throwable, from
            // here or from the success toast, skips to the failure toast.
            new AppDownloadManager(h5Context.getActivity()).downloadFile(url, title);
            LuxToast.showShortWithoutIcon("已添加到下载任务");
        } catch (Throwable th) {
            th.printStackTrace();
            LuxToast.showShortWithoutIcon("下载失败");
        }
        AppMethodBeat.o(5143);
    }
}
