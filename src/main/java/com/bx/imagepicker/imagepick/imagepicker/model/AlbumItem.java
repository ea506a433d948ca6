/*
 * Models one media row read from a MediaStore cursor. valueOf and valueOfNoDuration map named
 * columns into the private constructor, which derives a content Uri from the MIME type and the row
 * id. Items are passed as Parcelables, with writeToParcel and the Parcel constructor keeping one
 * field order, and two items are equal when their bucketId and id match. An id of ITEM_ID_CAPTURE
 * marks the capture entry, which getItemType reports as TYPE_CAPTURE through the MultiItemEntity
 * interface.
 */
package com.bx.imagepicker.imagepick.imagepicker.model;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.velvatra.android.luxalbum.helper.MimeType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.entity.MultiItemEntity;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 系统相册获取的数据
 * thumbPath 单独保存, 不会覆盖原始的 {@link AlbumItem#uri} 和 {@link AlbumItem#path}
 */
public class AlbumItem implements Parcelable, MultiItemEntity {
    //拍照标记
    public static final long ITEM_ID_CAPTURE = -1;
    public static final String ITEM_DISPLAY_NAME_CAPTURE = "Capture";

    /**
     * getItemType returns TYPE_CAPTURE for the ITEM_ID_CAPTURE entry and TYPE_PHOTO for every
     * other item, videos included.
     */
    public static final int TYPE_CAPTURE = 1;
    public static final int TYPE_PHOTO = 2;

    public long bucketId;
    public long id;
    public String mimeType;
    public long size;//单位字节
    public long duration;//单位毫秒
    public int width;
    public int height;
    public String path;
    /**
     * Holds date_modified on SDK levels above 28 and datetaken on 28 and below, as chosen in
     * valueOf and valueOfNoDuration.
     */
    public long dateToken;
    public Uri uri;//根据 id 生成的内容 uri
    public String thumbPath; //额外设置的路径 不会覆盖 uri

    /**
     * The cursor must be positioned on a row whose projection includes every column read here.
     */
    @SuppressLint("InlinedApi")
    public static AlbumItem valueOf(Cursor cursor) {
        AppMethodBeat.i(13068);
        AlbumItem albumItem = new AlbumItem(
                cursor.getLong(cursor.getColumnIndex("bucket_id")),
                cursor.getLong(cursor.getColumnIndex("_id")),
                cursor.getString(cursor.getColumnIndex("mime_type")),
                cursor.getLong(cursor.getColumnIndex("_size")),
                cursor.getLong(cursor.getColumnIndex("duration")),
                cursor.getInt(cursor.getColumnIndex("width")),
                cursor.getInt(cursor.getColumnIndex("height")),
                cursor.getString(cursor.getColumnIndex("_data")),
                cursor.getLong(cursor.getColumnIndex(
                        (Build.VERSION.SDK_INT > 28) ? "date_modified" : "datetaken")
                ));
        AppMethodBeat.o(13068);
        return albumItem;
    }

    /**
     * Maps columns the same way as valueOf except that duration is fixed at 0, for cursors whose
     * projection has no duration column.
     */
    @SuppressLint("InlinedApi")
    public static AlbumItem valueOfNoDuration(Cursor cursor) {
        AppMethodBeat.i(13071);
        AlbumItem albumItem = new AlbumItem(
                cursor.getLong(cursor.getColumnIndex("bucket_id")),
                cursor.getLong(cursor.getColumnIndex("_id")),
                cursor.getString(cursor.getColumnIndex("mime_type")),
                cursor.getLong(cursor.getColumnIndex("_size")),
                0,
                cursor.getInt(cursor.getColumnIndex("width")),
                cursor.getInt(cursor.getColumnIndex("height")),
                cursor.getString(cursor.getColumnIndex("_data")),
                cursor.getLong(cursor.getColumnIndex(
                        (Build.VERSION.SDK_INT > 28) ? "date_modified" : "datetaken")
                ));
        AppMethodBeat.o(13071);
        return albumItem;
    }

    private AlbumItem(long bucketId, long id, String mimeType, long size, long duration, int width, int height,
                      String path, long dateToken) {
        AppMethodBeat.i(13061);
        this.bucketId = bucketId;
        this.id = id;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        // A null path becomes the empty string, so getFilePath never returns null on an item built
        // from a cursor.
        this.path = path == null ? "" : path;
        this.dateToken = dateToken;
        // isImage and isVideo read mimeType, so this step must follow the field assignments.
        // Images are checked first, and any other type falls back to the generic external Files
        // Uri.
        Uri contentUri;
        if (isImage()) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo()) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        // For id 42 classed as video, the result is the Video EXTERNAL_CONTENT_URI with 42
        // appended as its last path segment.
        uri = ContentUris.withAppendedId(contentUri, id);
        AppMethodBeat.o(13061);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; thumbPath is not parceled,
     * so it is null on the receiving side.
     */
    private AlbumItem(Parcel source) {
        AppMethodBeat.i(13063);
        bucketId = source.readLong();
        id = source.readLong();
        mimeType = source.readString();
        size = source.readLong();
        duration = source.readLong();
        width = source.readInt();
        height = source.readInt();
        path = source.readString();
        dateToken = source.readLong();
        uri = source.readParcelable(Uri.class.getClassLoader());
        AppMethodBeat.o(13063);
    }


    /**
     * Identity rests on bucketId and id only; mimeType, path, uri and thumbPath are ignored,
     * matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlbumItem)) {
            return false;
        }
        AlbumItem other = (AlbumItem) o;
        return bucketId == other.bucketId && id == other.id;
    }

    @Override
    public @NotNull
    String toString() {
        AppMethodBeat.i(13094);
        String albumItem = "AlbumItem{" +
                "bucketId=" + bucketId +
                ", id=" + id +
                ", mimeType='" + mimeType + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", path='" + path + '\'' +
                ", dateToken=" + dateToken +
                ", thumbPath='" + thumbPath + '\'' +
                '}';
        AppMethodBeat.o(13094);
        return albumItem;
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(13091);
        int itemType = isCapture() ? TYPE_CAPTURE : TYPE_PHOTO;
        AppMethodBeat.o(13091);
        return itemType;
    }

    public boolean isImage() {
        AppMethodBeat.i(13080);
        boolean isImage = MimeType.isImage(mimeType);
        AppMethodBeat.o(13080);
        return isImage;
    }

    public boolean isGif() {
        AppMethodBeat.i(13083);
        boolean isGif = MimeType.isGif(mimeType);
        AppMethodBeat.o(13083);
        return isGif;
    }

    public boolean isVideo() {
        AppMethodBeat.i(13086);
        boolean isVideo = MimeType.isVideo(mimeType);
        AppMethodBeat.o(13086);
        return isVideo;
    }

    public Uri getContentUri() {
        AppMethodBeat.i(13097);
        // Falls back to a file Uri built from path when uri is null, and returns null when path is
        // also null, as with the no-argument constructor.
        Uri uri = this.uri != null ? this.uri : (path != null ? Uri.fromFile(new File(path)) : null);
        AppMethodBeat.o(13097);
        return uri;
    }

    public String getFilePath() {
        return path;
    }

    /**
     * Changes path only; uri keeps the value built from the row id, and getContentUri still
     * prefers uri.
     */
    public void setFilePath(String path) {
        this.path = path;
    }


    /**
     * Stored apart from path and uri, and never changes either of them.
     */
    public void setThumbPath(String path) {
        this.thumbPath = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * Combines the same two fields as equals; with bucketId 0 and id 1, the result is 31 * (31 * 1
     * + 0) + 1, which is 962.
     */
    @Override
    public int hashCode() {
        AppMethodBeat.i(13090);
        int result = 1;
        result = 31 * result + Long.valueOf(bucketId).hashCode();
        result = 31 * result + Long.valueOf(id).hashCode();
        AppMethodBeat.o(13090);
        return result;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(13075);
        dest.writeLong(this.bucketId);
        dest.writeLong(this.id);
        dest.writeString(this.mimeType);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.path);
        dest.writeLong(this.dateToken);
        dest.writeParcelable(this.uri, 0);
        AppMethodBeat.o(13075);
    }

    /**
     * Android's Parcelable machinery uses CREATOR to rebuild items, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {

        @Nullable
        @Override
        public AlbumItem createFromParcel(Parcel source) {
            AppMethodBeat.i(13017);
            AlbumItem albumItem = new AlbumItem(source);
            AppMethodBeat.o(13017);
            return albumItem;
        }

        @Override
        public AlbumItem[] newArray(int size) {
            AppMethodBeat.i(13016);
            AlbumItem[] albumItemArr = new AlbumItem[size];
            AppMethodBeat.o(13016);
            return albumItemArr;
        }
    };

    /**
     * Leaves every field at its Java default: ids are 0, and mimeType, path and uri are null.
     */
    public AlbumItem() {
    }
}
