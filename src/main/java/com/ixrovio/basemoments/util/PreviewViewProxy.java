package com.ixrovio.basemoments.util;

import androidx.fragment.app.Fragment;

import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.widget.GalleryContentFloatView;

import java.util.List;

/**
 * Stands between a moment's player and the preview shown over it: keeps the playing video's
 * duration and position (in milliseconds), as the player reports them, for the preview. For a
 * moment's pictures it binds the moment to the view laid over the picture viewer and keeps the
 * moment as the viewer's actions change it.
 */
public class PreviewViewProxy {
    public interface IPerviewViewInterface {
        void onClose();

        void onPageSelected(int position);
    }

    private int duration;
    private int progress;
    private IPerviewViewInterface previewInterface;
    private GalleryContentFloatView galleryView;
    private FunInfo funInfo;
    private boolean active;
    /**
     * Set when the bound moment is updated while the preview shows it.
     */
    public boolean changed;

    /**
     * Made by the fragment whose list shows the moments.
     */
    public PreviewViewProxy(Fragment host) {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPreviewInterface(IPerviewViewInterface previewInterface) {
        this.previewInterface = previewInterface;
    }

    public void bindGallery(GalleryContentFloatView galleryView, FunInfo funInfo, List<String> urls) {
        this.galleryView = galleryView;
        galleryView.setTotalCount(urls.size());
        galleryView.setPreviewInterface(previewInterface);
        this.funInfo = funInfo;
        refresh();
    }

    public void updateFunInfo(FunInfo funInfo) {
        this.funInfo = funInfo;
        changed = true;
        refresh();
    }

    public FunInfo getFunInfo() {
        return funInfo;
    }

    public void setActive(boolean active) {
        this.active = active;
        refresh();
    }

    private void refresh() {
        if (active && galleryView != null && funInfo != null) {
            galleryView.setContent(funInfo.getDescription(), funInfo.getLikes(), funInfo.getCommentCount());
        }
    }

    public void release() {
        active = false;
        galleryView = null;
        previewInterface = null;
    }
}
