/*
 * Plain serializable holder for one splash screen's settings: scheme, video and image URLs with
 * iPhone X variants, a button image, display flags, timing and an ad key.
 */
package com.bx.container.splash;

import java.io.Serializable;

public class SplashConfig implements Serializable {

    public String scheme;
    public String videoUrl;
    public String iphoneXVideoUrl;
    public String iphoneXImageUrl;
    public String iphoneXDefaultImageUrl;
    public String imageUrl;
    public String defaultImageUrl;
    public String btnImg;
    public int isVideo;
    public long invalidTime;
    public int showTime;
    public String appkitContentId;
    public String localVideoPath;
    public String adKey;
}
