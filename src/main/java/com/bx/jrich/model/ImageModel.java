/*
 * Describes an image by local path or URL, its size, name, link action and display mode. The
 * constructor picks sourceType from those inputs.
 */
package com.bx.jrich.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ImageModel {

    public String localPath;
    public String url;
    public float width;
    public float height;
    public String imageName;
    public String linkAction;
    public int displayMode;


    /**
     * Stays 2 unless the constructor finds positive dimensions and a non-empty path or URL.
     */
    public int sourceType = 2; // 0:localPath;1:url;2:other

    public ImageModel(String localPath, String url, float width, float height, String imageName, String linkAction, int displayMode) {
        AppMethodBeat.i(24509);
        this.localPath = localPath;
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageName = imageName;
        this.linkAction = linkAction;
        this.displayMode = displayMode;

        // Both sizes must be positive, and a local path wins over a URL. For example, width 100
        // and height 0 with a URL leaves sourceType at 2, while 100×50 with both path and URL
        // gives 0.
        if (width > 0 && height > 0) {
            if (!TextUtils.isEmpty(localPath)) {
                sourceType = 0;
            } else if (!TextUtils.isEmpty(url)) {
                sourceType = 1;
            }
        }
        AppMethodBeat.o(24509);
    }
}
