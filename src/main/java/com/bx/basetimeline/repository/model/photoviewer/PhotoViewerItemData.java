package com.bx.basetimeline.repository.model.photoviewer;

import java.io.Serializable;

/**
 * One image of the photo viewer: the picture shown, its preview, the file to download, and
 * whether it is a long image.
 */
public class PhotoViewerItemData implements Serializable {
    public String url;
    public String preViewUrl;
    public String downloadUrl;
    public boolean isLongImage;
}
