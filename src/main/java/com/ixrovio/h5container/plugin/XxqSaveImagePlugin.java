/*
 * Saves an image from the page after the user confirms. A saveImage event with params reads its
 * link and shows a "是否保存图片" dialog. Cancel only dismisses the dialog; confirm starts a
 * DownloadImage download of the link from the host activity and then dismisses. The confirm lambda
 * captures the link, so each dialog downloads the link of the event that opened it. No result goes
 * back to the page.
 */
package com.ixrovio.h5container.plugin;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.download.DownloadImage;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;

public class XxqSaveImagePlugin extends H5SimplePlugin  {

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 358, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35771);
        filter.addEvent("saveImage");
        AppMethodBeat.o(35771);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 358, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35773);
        // Events without params are ignored, and no dialog opens.
        if (TextUtils.equals("saveImage", event.action) && event.params != null) {
            String link = event.params.getString("link");
            showSaveDialog(link);
        }
        AppMethodBeat.o(35773);
    }

    private void showSaveDialog(String link) {
        if (PatchDispatcher.dispatch(new Object[]{link}, this, false, 358, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(35774);
        // The dialog is hosted by the inherited h5Context's activity, not the bridge context's.
        new LuxAlertDialog.Builder(h5Context.getActivity())
                .setTitle("是否保存图片")
                .setNegativeButton("取消", (dialog1, which) -> dismissDialog(dialog1, which))
                .setPositiveButton("确定", (dialog1, which) -> downloadImage(link, dialog1, which))
                .show();
        AppMethodBeat.o(35774);
    }

    /**
     * Static, so its dispatch call passes null where the instance methods pass this.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, which}, null, true, 358, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(35778);
        dialog.dismiss();
        AppMethodBeat.o(35778);
    }

    private void downloadImage(String link, DialogInterface dialog, int which) {
        // The click index is boxed for the dispatch array. The dialog is dismissed only after the
        // download call returns.
        if (PatchDispatcher.dispatch(new Object[]{link, dialog, new Integer(which)}, this, false, 358, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35776);
        DownloadImage download = new DownloadImage();
        download.download(h5Context.getActivity(), link);
        dialog.dismiss();
        AppMethodBeat.o(35776);
    }
}
