/*
 * Queries MediaStore for videos, either all of them or those whose path matches one folder, and
 * groups them into MediaFolder entries by parent directory, with an all-videos entry in front. The
 * constructor starts a loader, and onLoadFinished passes its cursor to buildFolders. buildFolders
 * walks the rows on the calling thread, stores the result in the DataSource singleton and then
 * tells the OnVideosLoadedListener. Unlike ImageDataSource, there is no cache check and no
 * background thread.
 */
package com.bx.imagepicker.imagepick.data;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.data.model.MediaFolder;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载视频数据
 */
public class VideoDataSource implements LoaderManager.LoaderCallbacks {


    /**
     * Order matters, because buildFolders reads these columns by index; for example, projection[7]
     * is the duration and projection[8] is the row id.
     */
    @SuppressLint("InlinedApi")
    public final String[] projection = new String[]{
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.MediaColumns._ID};

    public interface OnVideosLoadedListener {
        void onVideosLoaded(List<MediaFolder> folders);
    }

    public FragmentActivity activity;
    public OnVideosLoadedListener listener;
    // 分类集合
    public ArrayList<MediaFolder> folders = new ArrayList<>();
    // The folder asked for, or null for all videos.
    public String folderPath;

    public VideoDataSource(FragmentActivity activity, String path, OnVideosLoadedListener listener) {
        AppMethodBeat.i(12480);
        this.activity = activity;
        this.listener = listener;
        this.folderPath = path;

        // Loader id 0 loads all videos. Id 1 passes the folder path in a Bundle under "path" for
        // onCreateLoader to read.
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        if (path == null) {
            loaderManager.initLoader(0, null, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(1, bundle, this);
        }
        AppMethodBeat.o(12480);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        AppMethodBeat.i(12488);
        Cursor videoCursor = (Cursor) data;
        buildFolders(loader, videoCursor);
        AppMethodBeat.o(12488);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AppMethodBeat.i(12482);
        // Stays null for any id other than 0 or 1.
        CursorLoader cursorLoader = null;
        // 扫描全部视频
        if (id == 0) {
            // With no selection, every video row of any MIME type is returned, newest first by
            // DATE_ADDED.
            cursorLoader = new CursorLoader(activity,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    projection[6] + " DESC");
        }

        // 根据地址扫描文件夹下视频
        if (id == 1) {
            // args must hold "path". LIKE "%path%" matches the path anywhere in DATA, so
            // buildFolders keeps only the videos directly inside that folder.
            cursorLoader = new CursorLoader(activity,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    projection[1] + " like ?",
                    new String[]{"%" + args.getString("path") + "%"},
                    projection[6] + " DESC");
        }
        AppMethodBeat.o(12482);
        return cursorLoader;
    }

    public void buildFolders(Loader<Cursor> loader, Cursor videoCursor) {
        AppMethodBeat.i(12485);
        if (videoCursor != null) {
            // allVideoFolders is the same list object as folders, so clearing folders empties it
            // and everything added to it ends up in folders.
            ArrayList<MediaFolder> allVideoFolders = folders;
            folders.clear();
            // Rewinds so the loop starts at the first row even if the cursor was already read.
            videoCursor.moveToPosition(-1);
            ArrayList<VideoItem> allVideos = new ArrayList<>();
            while (videoCursor.moveToNext()) {
                String name = videoCursor.getString(videoCursor.getColumnIndexOrThrow(projection[0]));
                String path = videoCursor.getString(videoCursor.getColumnIndexOrThrow(projection[1]));
                // A row is dropped when its file is missing or empty, when its directory path
                // contains either of two fixed fragments, or, with a folderPath set, when the
                // file's parent is not exactly that folder. For example, folderPath /sdcard/Movies
                // drops /sdcard/Movies/old/a.mp4, which the LIKE query had returned.
                File file = new File(path);
                // 跳过应用自己录制的视频目录
                if (!file.exists() || file.length() <= 0 || file.getParent().contains("ExaVideo") || file.getParent().contains("exampleapp/video")
                        || (folderPath != null && !folderPath.equals(file.getParent()))) {
                    continue;
                }
                // The remaining columns are read only for rows that passed the filter.
                long size = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(projection[2]));
                int width = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(projection[3]));
                int height = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(projection[4]));
                String mimeType = videoCursor.getString(videoCursor.getColumnIndexOrThrow(projection[5]));
                long addTime = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(projection[6]));
                long duration = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(projection[7]));
                int videoId = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(projection[8]));

                VideoItem videoItem = new VideoItem();
                videoItem.name = name;
                videoItem.path = path;
                videoItem.size = size;
                videoItem.width = width;
                videoItem.height = height;
                videoItem.mimeType = mimeType;
                videoItem.addTime = addTime;
                videoItem.duration = duration;
                allVideos.add(videoItem);

                File imageFile = new File(path);
                File parentFile = imageFile.getParentFile();
                // A probe folder: contains and indexOf find an existing entry through
                // MediaFolder.equals. A new folder takes this video, the newest in it, as its
                // cover.
                MediaFolder mediaFolder = new MediaFolder();
                mediaFolder.name = parentFile.getName();
                mediaFolder.path = parentFile.getAbsolutePath();
                if (!allVideoFolders.contains(mediaFolder)) {
                    ArrayList<VideoItem> videoItems = new ArrayList<>();
                    videoItems.add(videoItem);
                    mediaFolder.videoCover = videoItem;
                    mediaFolder.videoItems = videoItems;
                    allVideoFolders.add(mediaFolder);
                } else {
                    allVideoFolders.get(allVideoFolders.indexOf(mediaFolder)).videoItems.add(videoItem);
                }
            }
            // 防止没有视频报异常
            if (videoCursor.getCount() > 0 && allVideos.size() > 0) {
                // 构造所有视频的集合
                MediaFolder allVideoFolder = new MediaFolder();
                // Built only when at least one video survived filtering, so allVideos.get(0)
                // exists. The folder is placed at index 0 with path "/".
                allVideoFolder.name = activity.getResources().getString(R.string.all_videos);
                allVideoFolder.path = "/";
                allVideoFolder.videoCover = allVideos.get(0);
                allVideoFolder.videoItems = allVideos;
                allVideoFolders.add(0, allVideoFolder);
            }
        }
        // Also runs when the cursor is null; folders is then not cleared, so whatever the previous
        // load built is published again.
        DataSource.getInstance().setFolders(folders);
        // DataSource and the listener receive the same object as this.folders, so a later load on
        // this instance changes what they hold.
        listener.onVideosLoaded(folders);
        AppMethodBeat.o(12485);
    }
}
