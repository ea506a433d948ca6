/*
 * Holds one process-wide picker state: the loaded media folders, the index of the folder on
 * screen, the selected images and videos, and the listeners told of selection changes. Loaders
 * store folders through setFolders, and screens read them through getCurrentImages and
 * getCurrentVideos. selectImage and selectVideo change the selection and then pass the change to
 * every registered listener, in the order they were added. Nothing here is synchronized. Each
 * traced method pairs AppMethodBeat.i with AppMethodBeat.o under the same number, and also calls o
 * before every early return.
 */
package com.bx.imagepicker.imagepick.data;

import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.data.model.MediaFolder;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源
 * 缓存当前的媒体数据，记录选中的图片和视频
 */
public class DataSource {

    /**
     * 选中项发生改变的监听器
     */
    public interface OnMediaItemSelectedListener {

        /**
         * isAdd is true when the image joined the selection and false when it left; it is called
         * after selectedImages has already changed.
         */
        void onImageSelected(ImageItem imageItem, boolean isAdd);

        void onVideoSelected(VideoItem videoItem, boolean isAdd);

        /**
         * Fired only by notifyImageClicked, separately from selection changes.
         */
        void onImageClick(ImageItem imageItem);
    }

    /**
     * The static initializer runs on first use of SingletonHolder, so the JVM builds INSTANCE
     * exactly once and lazily, without explicit locking.
     */
    public static class SingletonHolder {
        public static final DataSource INSTANCE;

        static {
            AppMethodBeat.i(12433);
            INSTANCE = new DataSource();
            AppMethodBeat.o(12433);
        }

        public static DataSource getInstance() {
            return INSTANCE;
        }
    }

    public static DataSource getInstance() {
        AppMethodBeat.i(12439);
        DataSource instance = SingletonHolder.getInstance();
        AppMethodBeat.o(12439);
        return instance;
    }

    // 缓存媒体文件夹数据
    public List<MediaFolder> folders;

    /**
     * Null until the first addListener call. A listener added twice is stored twice and called
     * twice.
     */
    public List<OnMediaItemSelectedListener> listeners;

    // 已选图片
    public ArrayList<ImageItem> selectedImages;
    // 已选视频
    public ArrayList<VideoItem> selectedVideos;

    // 当前显示的media数据下标
    public int folderIndex;

    /**
     * Private, so the holder's INSTANCE is the only instance; folders and listeners stay null
     * here.
     */
    private DataSource() {
        AppMethodBeat.i(12438);
        selectedImages = new ArrayList<>();
        selectedVideos = new ArrayList<>();
        folderIndex = 0;
        AppMethodBeat.o(12438);
    }

    public void addListener(OnMediaItemSelectedListener listener) {
        AppMethodBeat.i(12454);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        AppMethodBeat.o(12454);
    }

    /**
     * 选图
     */
    public void selectImage(ImageItem imageItem, boolean isAdd) {
        AppMethodBeat.i(12445);
        // Adding an item that is already selected returns without notifying. Adding null stores
        // nothing but still notifies listeners with null. Removing notifies even when the item was
        // not selected.
        if (isAdd) {
            if (selectedImages.contains(imageItem)) {
                AppMethodBeat.o(12445);
                return;
            }

            if (imageItem != null) {
                selectedImages.add(imageItem);
            }
        } else {
            selectedImages.remove(imageItem);
        }
        notifyImageSelectionChanged(imageItem, isAdd);
        AppMethodBeat.o(12445);
    }

    /**
     * 选择视频
     */
    public void selectVideo(VideoItem videoItem, boolean isAdd) {
        AppMethodBeat.i(12448);
        // The duration check guards both adding and removing: a video outside the allowed duration
        // is left unchanged and no listener hears of it.
        if (!ImagePicker.getInstance().isDurationAllowed(videoItem.duration)) {
            AppMethodBeat.o(12448);
            return;
        }
        if (isAdd) {
            if (selectedVideos.contains(videoItem)) {
                AppMethodBeat.o(12448);
                return;
            }
            selectedVideos.add(videoItem);
        } else {
            selectedVideos.remove(videoItem);
        }
        notifyVideoSelectionChanged(videoItem, isAdd);
        AppMethodBeat.o(12448);
    }

    public ArrayList<ImageItem> getCurrentImages() {
        AppMethodBeat.i(12442);
        // Before any setFolders call nothing is loaded, so a fresh empty list is returned.
        if (folders == null) {
            ArrayList<ImageItem> imageItems = new ArrayList<>();
            AppMethodBeat.o(12442);
            return imageItems;
        }

        // Returns the folder's own list, so changes the caller makes show up in the cached folder.
        ArrayList<ImageItem> imageItems = folders.get(folderIndex).imageItems;
        AppMethodBeat.o(12442);
        return imageItems;
    }

    public ArrayList<VideoItem> getCurrentVideos() {
        AppMethodBeat.i(12443);
        // An index past the end, e.g. folderIndex 3 with two folders, also yields an empty list
        // instead of an exception.
        if (folders == null || folderIndex >= folders.size()) {
            ArrayList<VideoItem> videoItems = new ArrayList<>();
            AppMethodBeat.o(12443);
            return videoItems;
        }

        ArrayList<VideoItem> videoItems = folders.get(folderIndex).videoItems;
        AppMethodBeat.o(12443);
        return videoItems;
    }

    public List<MediaFolder> getFolders() {
        return folders;
    }

    /**
     * Returns the live list; editing it directly skips the notifications that selectImage sends.
     */
    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public ArrayList<VideoItem> getSelectedVideos() {
        return selectedVideos;
    }

    public boolean isImageSelected(ImageItem imageItem) {
        AppMethodBeat.i(12444);
        boolean contained = selectedImages.contains(imageItem);
        AppMethodBeat.o(12444);
        return contained;
    }

    public void notifyImageClicked(ImageItem clicked) {
        AppMethodBeat.i(12459);
        if (listeners != null) {
            // A listener that adds or removes listeners inside its callback makes this for-each
            // throw ConcurrentModificationException.
            for (OnMediaItemSelectedListener listener : listeners) {
                listener.onImageClick(clicked);
            }
        }
        AppMethodBeat.o(12459);
    }

    public final void notifyImageSelectionChanged(ImageItem changedItem, boolean isSelected) {
        AppMethodBeat.i(12449);
        if (listeners == null) {
            AppMethodBeat.o(12449);
            return;
        }
        for (OnMediaItemSelectedListener listener : listeners) {
            listener.onImageSelected(changedItem, isSelected);
        }
        AppMethodBeat.o(12449);
    }

    public final void notifyVideoSelectionChanged(VideoItem videoItem, boolean isAdd) {
        AppMethodBeat.i(12451);
        if (listeners == null) {
            AppMethodBeat.o(12451);
            return;
        }
        for (OnMediaItemSelectedListener listener : listeners) {
            listener.onVideoSelected(videoItem, isAdd);
        }
        AppMethodBeat.o(12451);
    }

    public void removeListener(OnMediaItemSelectedListener listener) {
        AppMethodBeat.i(12456);
        if (listeners == null) {
            AppMethodBeat.o(12456);
            return;
        }
        // Drops only the first occurrence of a listener that was added more than once.
        listeners.remove(listener);
        AppMethodBeat.o(12456);
    }

    public void setFolderIndex(int index) {
        folderIndex = index;
    }

    /**
     * Stores the caller's list itself. ImageDataSource and VideoDataSource both publish here, so
     * the last loader to finish decides what is cached.
     */
    public void setFolders(List<MediaFolder> folders) {
        this.folders = folders;
    }
}
