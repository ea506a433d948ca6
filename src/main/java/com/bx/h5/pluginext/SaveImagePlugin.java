/*
 * Saves an image named by the page into the device album after the user confirms. handleEvent
 * takes the link from a saveImage event and opens a bottom dialog. Picking its option asks for
 * storage write permission, downloads the file through the image loader, then writes it to the
 * album. Every outcome is reported only by a toast, and no bridge result is sent back to the page.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bx.core.common.YppImageLoader;
import com.bx.core.utils.BottomDialogUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.android.amumu.cache2.album.AlbumUtils;
import com.velvatra.android.amumu.cache2.album.Result;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.permission.Permissions;

import java.io.File;

/**
 * 保存图片到相册
 */
public class SaveImagePlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        AppMethodBeat.i(5452);
        filter.addEvent("saveImage");
        AppMethodBeat.o(5452);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        AppMethodBeat.i(5454);
        if ("saveImage".equals(event.getAction())) {
            JSONObject params = event.getParams();
            // Null params are ignored. A null link still opens the dialog and is rejected later in
            // downloadPicture.
            if (params != null) {
                String link = params.getString("link");
                showDialog(link);
            }
        }
        AppMethodBeat.o(5454);
    }

    /**
     * The dialog is built from one string resource. The link is captured by the click lambda
     * rather than stored in a field.
     */
    public final void showDialog(final String link) {
        AppMethodBeat.i(5456);
        BottomDialogUtil.createStringDialog(h5Context.getActivity(), (adapter, view, position) -> onDialogItemClick(link, adapter, view, position),
                ResourceUtils.getString(com.bx.h5.R.string.saveImageOption)).show();
        AppMethodBeat.o(5456);
    }

    /**
     * position is not checked, so a tap on any item starts the download.
     */
    private void onDialogItemClick(String link, BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(5469);
        downloadPicture(link);
        AppMethodBeat.o(5469);
    }


    public final void downloadPicture(final String link) {
        AppMethodBeat.i(5457);
        // A null or empty link stops here without any toast.
        if (TextUtils.isEmpty(link)) {
            AppMethodBeat.o(5457);
            return;
        }

        // downloadAndSave runs only if write access is granted. A refusal shows the denied toast,
        // and nothing is downloaded.
        Permissions.INSTANCE.requestWriteStorageWithReject(h5Context.getActivity(), () -> downloadAndSave(link), () -> {
            AppMethodBeat.i(5462);
            LuxToast.showShortRes(com.bx.h5.R.string.permissionDeniedToast);
            AppMethodBeat.o(5462);
        });
        AppMethodBeat.o(5457);
    }

    private void downloadAndSave(String link) {
        AppMethodBeat.i(5464);
        // Success and failure come back as separate callbacks. The success callback may still
        // receive a null or missing file.
        YppImageLoader.getInstance().downloadImageFile(link, file -> handleDownloadedFile(file),
                throwable -> handleDownloadError(throwable));
        AppMethodBeat.o(5464);
    }

    private void handleDownloadedFile(File file) throws Exception {
        AppMethodBeat.i(5467);
        // A file that is null or not on disk counts as a failure and shows the same toast as a
        // download error.
        if (file != null && file.exists()) {
            savePicture2Album(file);
        } else {
            saveToast(false);
        }
        AppMethodBeat.o(5467);
    }

    private void handleDownloadError(Throwable throwable) throws Exception {
        AppMethodBeat.i(5466);
        saveToast(false);
        AppMethodBeat.o(5466);
    }

    public final void savePicture2Album(File file) {
        AppMethodBeat.i(5458);
        // The album write reports through this callback. onResult and onSaveSuccess both end in
        // the success toast, onError ends in the failure toast, and onFinish does nothing.
        AlbumUtils.saveImageFromActivity(h5Context.getActivity(), file)
                .subscribe(new Result.Callback<String>() {
                    public void onSaveSuccess(String uri) {
                        AppMethodBeat.i(5446);
                        SaveImagePlugin.notifySaveResult(SaveImagePlugin.this, true);
                        AppMethodBeat.o(5446);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppMethodBeat.i(5448);
                        SaveImagePlugin.notifySaveResult(SaveImagePlugin.this, false);
                        AppMethodBeat.o(5448);
                    }

                    @Override
                    public void onResult(String uri) {
                        AppMethodBeat.i(5449);
                        // Forwards to onSaveSuccess so both success paths share one toast.
                        onSaveSuccess(uri);
                        AppMethodBeat.o(5449);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

        AppMethodBeat.o(5458);
    }

    /**
     * Static route that the anonymous album callback uses to reach saveToast on this plugin.
     */
    public static void notifySaveResult(SaveImagePlugin saveImagePlugin, boolean b) {
        AppMethodBeat.i(5471);
        saveImagePlugin.saveToast(b);
        AppMethodBeat.o(5471);
    }

    public final void saveToast(boolean result) {
        AppMethodBeat.i(5460);
        // true picks the success text and false the failure text.
        LuxToast.showShortRes(result ? com.bx.h5.R.string.saveImageSuccess : com.bx.h5.R.string.saveImageFailed);
        AppMethodBeat.o(5460);
    }
}
