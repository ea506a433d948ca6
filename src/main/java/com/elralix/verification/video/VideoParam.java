/*
 * Serializable settings for a video verification step: an optional scene and video code, whether
 * to use the front camera (true unless changed), and minimum and maximum durations; toString
 * prints all five fields on one line.
 */
package com.elralix.verification.video;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

import javax.annotation.Nullable;

public class VideoParam implements Serializable {
    @Nullable
    public String scene;

    @Nullable
    public String videoCode;

    /**
     * 是否开启前置摄像头
     */
    public boolean isFrontCamera = true;

    public int minVideoDuration;
    public int maxVideoDuration;

    @Override
    public String toString() {
        AppMethodBeat.i(37522);
        String description = "VideoParam{scene='" + this.scene + '\'' + ", videoCode='" + this.videoCode + '\'' + ", isFrontCamera=" + this.isFrontCamera + ", minVideoDuration=" + this.minVideoDuration + ", maxVideoDuration=" + this.maxVideoDuration + '}';
        AppMethodBeat.o(37522);
        return description;
    }
}
