/*
 * Serializable holder for a home-page popup: its type, silent-jump and forced-update flags, app
 * and download details, text and image, and isConsume, which marks a popup that has already been
 * shown.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * 首页弹窗model
 */
public class IndexPopupDialogModel implements Serializable {

    public int popupType;
    public int isSilentJump;
    public String appName;
    public String version;
    public String scheme;
    public String downloadUrl;
    public String text;
    public String imageUrl;
    public int forceUpdate;
    public String appkitContentId;
    public int isShow;

    /**
     * 弹窗消费状态，当前popUpId已经弹出过
     */
    public boolean isConsume = false;

    public static class DialogType {
    }
}
