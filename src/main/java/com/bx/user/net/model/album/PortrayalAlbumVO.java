/*
 * Serializable album item adding an id, a type and two URLs to BaseAlbumModel, plus a video check.
 */
package com.bx.user.net.model.album;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class PortrayalAlbumVO extends BaseAlbumModel implements Serializable {


    public String portrayalId;

    public int itemType;

    public String originUrl;

    public String itemUrl;

    public boolean isVideo() {
        AppMethodBeat.i(8780);
        // itemType 2 with a null or empty originUrl still counts as not a video.
        boolean isVideo = itemType == 2 && !TextUtils.isEmpty(originUrl);
        AppMethodBeat.o(8780);
        return isVideo;
    }
}
