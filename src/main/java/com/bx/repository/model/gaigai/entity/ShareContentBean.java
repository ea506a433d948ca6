package com.bx.repository.model.gaigai.entity;

import java.io.File;

/**
 * What a share hands to the timeline page: the shared page's title, text, link and icon, the
 * timeline type, and for an image or voice share its file or media content.
 */
public class ShareContentBean {
    public String shareTitle;
    public String shareDescription;
    public String shareUrl;
    public String shareIcon;
    public int timelineType;
    public String timelineText;
    public String shareExt;
    public int shareMode;
    public File file;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }
}
