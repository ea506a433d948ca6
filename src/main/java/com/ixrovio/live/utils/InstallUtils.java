package com.ixrovio.live.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;

public class InstallUtils {

    private InstallUtils() {
    }

    /**
     * 安装app
     */
    public static void startInstall(Context context, Uri uri) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{context, uri}, null, true, 2635, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(7415);
        // A null uri returns silently without starting anything.
        if (uri == null) {
            AppMethodBeat.o(7415);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from a context that is not an
        // Activity. Exceptions from startActivity propagate through the declared throws clause.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppMethodBeat.o(7415);
    }

    public static boolean isApkMimeType(String mimeType) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{mimeType}, null, true, 2635, 1);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(7416);
        // The constant is on the left, so a null mimeType gives false instead of throwing.
        boolean result = "application/vnd.android.package-archive".equals(mimeType);
        AppMethodBeat.o(7416);
        return result;
    }

    //下载的Uri
    public static Uri getDownloadedUri(Cursor query) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{query}, null, true, 2635, 2);
        if (result.isSupported) {
            return (Uri) result.result;
        }

        AppMethodBeat.i(7417);
        int columnIndex = query.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);//已下载文件的uri
        String uri = query.getString(columnIndex);//返回的已下载文件的uri
        if (uri != null) {
            File file = new File(Uri.parse(uri).getPath());
            String absolutePath = file.getAbsolutePath();
            Uri path = Uri.parse("file://" + absolutePath);
            AppMethodBeat.o(7417);
            return path;
        } else {
            AppMethodBeat.o(7417);
            return null;
        }
    }
}
