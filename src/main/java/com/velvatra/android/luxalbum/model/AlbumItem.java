package com.velvatra.android.luxalbum.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.helper.MimeType;

import java.util.Objects;

/**
 * One image or video of the device's media store, as the picker shows, selects and returns it.
 */
public class AlbumItem implements Parcelable {
    /** The id of an item that the camera made rather than the media store listed. */
    public static final long ITEM_ID_CAPTURE = -1;
    public long id;
    public String mimeType;
    public long size;
    public long duration;
    public Uri uri;
    public Uri cropUri;
    public String filePath;
    public String orgImagePath;
    public float imageCropScale = 1f;
    /** Shown greyed in the preview's strip of chosen items. */
    public boolean gray;
    /** Pixel size, filled by the caller that sends the item (the picker's cursor has none). */
    public int width;
    public int height;

    public AlbumItem() {
    }

    protected AlbumItem(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        size = in.readLong();
        duration = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        cropUri = in.readParcelable(Uri.class.getClassLoader());
        filePath = in.readString();
        orgImagePath = in.readString();
        imageCropScale = in.readFloat();
        width = in.readInt();
        height = in.readInt();
        gray = in.readByte() != 0;
    }

    /** One row of AlbumMediaLoader's cursor. */
    public static AlbumItem valueOf(Cursor cursor) {
        AlbumItem item = new AlbumItem();
        item.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        item.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        item.duration = cursor.getLong(cursor.getColumnIndex("duration"));
        item.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        item.uri = ContentUris.withAppendedId(MimeType.isVideo(item.mimeType)
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.id);
        item.cropUri = item.uri;
        return item;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    /** The file on the device: the media store's data column the picker reads. */
    public String getPath() {
        return filePath;
    }

    public void setPath(String path) {
        filePath = path;
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public Uri getUri() {
        return uri;
    }

    /** The same media store item (or the same crop output) is one item, however it was passed on. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlbumItem)) {
            return false;
        }
        AlbumItem other = (AlbumItem) o;
        return id == other.id && Objects.equals(uri, other.uri) && Objects.equals(cropUri, other.cropUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, uri, cropUri);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(cropUri, flags);
        dest.writeString(filePath);
        dest.writeString(orgImagePath);
        dest.writeFloat(imageCropScale);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (gray ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
}
