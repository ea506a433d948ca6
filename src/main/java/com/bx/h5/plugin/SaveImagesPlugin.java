/*
 * Saves an image named by the H5 page into the device album once the user confirms in a bottom
 * dialog. The saveImages event reads the link param and opens the dialog. Tapping the dialog asks
 * for write-storage permission, downloads the file through YppImageLoader and passes it to
 * AlbumUtils. Each outcome ends in a toast: permission denied, a failed or missing download, an
 * album error, or success.
 */
package com.bx.h5.plugin;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bx.core.common.YppImageLoader;
import com.bx.core.utils.BottomDialogUtil;
import com.bx.h5.R;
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

public class SaveImagesPlugin extends H5SimplePlugin {

    public static final String ACTION_SAVE_IMAGE = "saveImages";


    @Override
    public void onPrepare(@NonNull H5EventFilter filter) {
        AppMethodBeat.i(5303);
        filter.addEvent(ACTION_SAVE_IMAGE);
        AppMethodBeat.o(5303);
    }

    @Override
    public void handleEvent(@NonNull H5BridgeContext bridgeContext, @NonNull H5Event event) {
        AppMethodBeat.i(5305);
        if (ACTION_SAVE_IMAGE.equals(event.action)) {
            JSONObject params = event.params;
            // If params exist but have no link, url is null. The dialog still opens, and the tap
            // then stops at the empty check in downloadPicture.
            if (params != null) {
                String url = params.getString("link");
                showDialog(url);
            }
        }
        AppMethodBeat.o(5305);
    }

    private void showDialog(String imgUrl) {
        AppMethodBeat.i(5307);
        String title = ResourceUtils.getString(R.string.saveImage);
        // Any item click, whatever its position, starts the same download of the captured imgUrl.
        Dialog dialog = BottomDialogUtil.createStringDialog(h5Context.getActivity(), (adapter, view, position) -> {
            onSaveItemClick(imgUrl, adapter, view, position);
        }, title);
        dialog.show();
        AppMethodBeat.o(5307);
    }

    private void onSaveItemClick(String imgUrl, BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(5327);
        downloadPicture(imgUrl);
        AppMethodBeat.o(5327);
    }

    /**
     * 下载图片
     */
    private void downloadPicture(String imgUrl) {
        AppMethodBeat.i(5310);
        if (TextUtils.isEmpty(imgUrl)) {
            AppMethodBeat.o(5310);
            return;
        }
        // The first callback runs when permission is granted and starts the download. The second
        // runs on rejection and only shows the denial toast.
        Permissions.INSTANCE.requestWriteStorageWithReject(h5Context.getActivity(),
                () -> loadImageFile(imgUrl),
                () -> {
                    AppMethodBeat.i(5318);
                    LuxToast.showShortRes(R.string.permissionDeniedToast);
                    AppMethodBeat.o(5318);
                });
        AppMethodBeat.o(5310);
    }

    private void loadImageFile(String imgUrl) {
        AppMethodBeat.i(5320);
        // The method references send the downloaded file to onImageDownloaded and any error to
        // onDownloadError; both paths end in a toast.
        YppImageLoader.getInstance().downloadImageFile(imgUrl, this::onImageDownloaded, this::onDownloadError);
        AppMethodBeat.o(5320);
    }

    private void onImageDownloaded(File file) throws Exception {
        AppMethodBeat.i(5325);
        // A null result or a file that does not exist counts as a failed save, so only an existing
        // file reaches the album step.
        if (file == null || !file.exists()) {
            saveToast(false);
        } else {
            savePicture2Album(file);
        }
        AppMethodBeat.o(5325);
    }

    private void onDownloadError(Throwable throwable) throws Exception {
        AppMethodBeat.i(5323);
        saveToast(false);
        AppMethodBeat.o(5323);
    }


    private void savePicture2Album(File file) {
        AppMethodBeat.i(5313);
        // Only onError and onResult report to the user. onFinish is empty, and the saved path
        // passed to onResult is not used.
        AlbumUtils.saveImageFromActivity(h5Context.getActivity(), file).subscribe(new Result.Callback<String>() {
            @Override
            public void onError(Throwable throwable) {
                AppMethodBeat.i(5297);
                saveToast(false);
                AppMethodBeat.o(5297);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String filePath) {
                AppMethodBeat.i(5293);
                saveToast(true);
                AppMethodBeat.o(5293);
            }

        });
        AppMethodBeat.o(5313);
    }

    private void saveToast(boolean isSuccess) {
        AppMethodBeat.i(5315);
        // One helper picks the success or failure string, so each finished attempt shows a single
        // short toast.
        LuxToast.showShortRes(isSuccess ? R.string.saveImageSuccess : R.string.saveImageFailed);
        AppMethodBeat.o(5315);
    }


}
