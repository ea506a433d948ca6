/*
 * Wraps the system DownloadManager behind one shared instance. It builds and enqueues requests
 * from an UpdaterConfig, stores the returned id through UpdaterUtils under the file name, and
 * later looks up a download's status, local URI, File or Uri by id. The service handle is fetched
 * lazily from the application context and cached in a field every method shares. The file lookups
 * branch on Android version: below M they ask DownloadManager, from M to below N they read the
 * local URI column, and from N on they rebuild the path from the external Downloads directory and
 * the file name that enqueueDownload used.
 */
package com.bx.container.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.Lux;
import com.velvatra.util.base.FileDirUtil;

import java.io.File;

public class FileDownloadManager {
    /**
     * The JVM initialises instance only when this holder class is first used, and class
     * initialisation is thread-safe, so one instance is created lazily without locking.
     */
    public static class SingletonHolder {
        public static final FileDownloadManager instance;

        static {
            AppMethodBeat.i(25114);
            instance = new FileDownloadManager();
            AppMethodBeat.o(25114);
        }

        public static FileDownloadManager getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     * Cached service handle, filled by the first getDownloadManager call and reused after that.
     */
    public DownloadManager downloadManager;

    private FileDownloadManager() {
    }

    public static FileDownloadManager getInstance() {
        AppMethodBeat.i(25117);
        FileDownloadManager manager = SingletonHolder.getInstance();
        AppMethodBeat.o(25117);
        return manager;
    }

    public DownloadManager getDownloadManager(Context context) {
        AppMethodBeat.i(25119);
        // The application context is used so the cached handle does not keep a caller's Activity
        // context alive.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager res = downloadManager;
        AppMethodBeat.o(25119);
        return res;
    }

    /**
     * enqueueDownload
     *
     * @param downloader UpdaterConfig
     * @return downloadId, or -1 on failure
     */
    public long enqueueDownload(UpdaterConfig downloader) {
        // Every failure returns -1 rather than throwing: an empty URL, unmounted storage, an error
        // setting the destination, or an error enqueuing or saving the id.
        AppMethodBeat.i(25121);
        String fileUrl = downloader.getFileUrl();
        if (TextUtils.isEmpty(fileUrl)) {
            AppMethodBeat.o(25121);
            return -1L;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setAllowedNetworkTypes(downloader.getAllowedNetworkTypes());
        request.setAllowedOverRoaming(downloader.isAllowedOverRoaming());
        if (downloader.isCanMediaScanner()) request.allowScanningByMediaScanner();
        request.setNotificationVisibility(downloader.isIsNotificationVisibility());
        request.setVisibleInDownloadsUi(downloader.isShowDownloadUI());
        // The file goes to the app's external Downloads directory under the configured name; on N
        // and above the lookup methods rebuild this same path, so they must be given the same file
        // name.
        if (isExternalStorageMounted()) {
            try {
                request.setDestinationInExternalFilesDir(Lux.getApplication(), Environment.DIRECTORY_DOWNLOADS, downloader.getFilename());
            } catch (Exception e) {
                Soraka.INSTANCE.error("FileDownloadManager", "setDestinationInExternalFilesDir", e.getMessage());
                AppMethodBeat.o(25121);
                return -1L;
            }
        } else {
            AppMethodBeat.o(25121);
            return -1L;
        }

        request.setTitle(downloader.getTitle());
        request.setDescription(downloader.getDescription());

        long result;
        try {
            DownloadManager downloadManager = getDownloadManager(downloader.getContext());
            result = downloadManager.enqueue(request);
            // Stored only after enqueue succeeds; ApkInstallReceiver compares completed download
            // ids against this stored id for the file name.
            UpdaterUtils.getInstance().saveDownloadId(downloader.getFilename(), result);
        } catch (Exception e) {
            AppMethodBeat.o(25121);
            return -1L;
        }
        AppMethodBeat.o(25121);
        return result;
    }

    /**
     * getLocalUri
     *
     * @param context    Context
     * @param downloadId download id for {@link DownloadManager}
     * @return Path to where the file is stored on the external storage layer.
     */
    public String getLocalUri(Context context, long downloadId) {
        AppMethodBeat.i(25123);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = getDownloadManager(context).query(query);
        if (cursor == null) {
            AppMethodBeat.o(25123);
            return null;
        }

        String uri = null;
        // Any error reading the row, such as getColumnIndexOrThrow not finding the column, is
        // caught and leaves uri null, and the cursor is still closed.
        try {
            if (cursor.moveToFirst()) {
                uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            }
        } catch (Throwable th) {
        } finally {
            cursor.close();
        }
        AppMethodBeat.o(25123);
        return uri;
    }

    /**
     * getDownloadStatus
     *
     * @param context    Context
     * @param downloadId download id for {@link DownloadManager}
     * @return the download's status column, or -1 if it cannot be found
     */
    public int getDownloadStatus(Context context, long downloadId) {
        AppMethodBeat.i(25127);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = getDownloadManager(context).query(query);
        if (cursor == null) {
            AppMethodBeat.o(25127);
            return -1;
        }
        // Stays -1 when the query returns no row, the same value as a null cursor; otherwise it
        // holds a DownloadManager STATUS_ value such as STATUS_SUCCESSFUL.
        int res = -1;
        try {
            if(cursor.moveToFirst()) {
                res = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        }finally {
            cursor.close();
            AppMethodBeat.o(25127);
        }
        return res;
    }

    /**
     * getDownloadedFile
     *
     * @param downloadId download id for {@link DownloadManager}
     * @return File object or null if getUriForDownloadedFile is null
     */
    public File getDownloadedFile(Context context, long downloadId, String fileName) {
        AppMethodBeat.i(25125);
        File destFile = null;
        // Build version SDK_INT lower than M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            DownloadManager downloadManager = getDownloadManager(context);
            // A null Uri or an empty path leaves destFile null.
            Uri downloadFileLocalUri = downloadManager.getUriForDownloadedFile(downloadId);
            if (downloadFileLocalUri != null && !TextUtils.isEmpty(downloadFileLocalUri.getPath())) {
                destFile = new File(downloadFileLocalUri.getPath());
            }

            // Build version SDK_INT at least M and lower than N
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            String localUriPath = getLocalUri(context, downloadId);
            if (!TextUtils.isEmpty(localUriPath)) {
                // Parsing the stored URI string and taking getPath() drops the scheme and leaves
                // only the path part for the File.
                Uri downloadFileLocalUri = Uri.parse(localUriPath);
                String filePath = downloadFileLocalUri.getPath();
                if (!TextUtils.isEmpty(filePath)) {
                    destFile = new File(filePath);
                }
            }

            // Build version SDK_INT N and above
        } else {
            // No DownloadManager query on this branch: the File comes only from the directory and
            // fileName, and it is returned whether or not the file exists yet.
            destFile = new File(FileDirUtil.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        }
        AppMethodBeat.o(25125);
        return destFile;
    }

    /**
     * getDownloadedFileUri
     *
     * @param downloadId download id for {@link DownloadManager}
     * @return Uri object or null if getUriForDownloadedFile is null
     */
    public Uri getDownloadedFileUri(Context context, long downloadId, String fileName) {
        AppMethodBeat.i(25126);
        Uri uri;
        // Build version SDK_INT lower than M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            uri = getDownloadManager(context).getUriForDownloadedFile(downloadId);

            // Build version SDK_INT at least M and lower than N
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            String localUri = getLocalUri(context, downloadId);
            uri = !TextUtils.isEmpty(localUri) ? Uri.parse(localUri) : null;
            // Build version SDK_INT N and above
        } else {
            final File apkFile=new File(FileDirUtil.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        }
        AppMethodBeat.o(25126);
        return uri;
    }

    public boolean isExternalStorageMounted() {
        AppMethodBeat.i(25128);
        // Only a read-write mount counts; a read-only state reports MEDIA_MOUNTED_READ_ONLY and
        // gives false, which makes enqueueDownload return -1.
        boolean res = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        AppMethodBeat.o(25128);
        return res;
    }
}
