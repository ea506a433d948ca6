/*
 * Holds one share's settings as plain mutable fields, each with a getter and a setter. Nothing is
 * checked: nulls, empty strings and any platform number are stored as given. A field that is never
 * set keeps its Java default, which is null for the strings and the type and 0 for the platform.
 */
package com.velvatra.share.model;

/** One WeChat share: what it sends and where (platform 0 is a chat, any other the timeline). */
public class ShareBean {
    /**
     * Stays null until it is set; the bean does not tie the type to which string fields are
     * filled.
     */
    private ShareTypeEnum shareType;
    /**
     * A bean whose platform is never set keeps 0, so by the rule above it goes to a chat. Any
     * other value, negative ones included, means the timeline.
     */
    private int shareToPlatForm;
    private String shareTitle;
    private String shareDescription;
    private String shareIcon;
    private String shareCover;
    private String shareImageUrl;
    private String shareWebPageUrl;
    private String audioUrl;
    /**
     * This and miniProgramPath are stored on their own; the bean does not require them together.
     */
    private String miniProgramUserName;
    private String miniProgramPath;

    public ShareTypeEnum getShareType() {
        return shareType;
    }

    public void setShareType(ShareTypeEnum shareType) {
        this.shareType = shareType;
    }

    public int getShareToPlatForm() {
        return shareToPlatForm;
    }

    public void setShareToPlatForm(int shareToPlatForm) {
        this.shareToPlatForm = shareToPlatForm;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareCover() {
        return shareCover;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareWebPageUrl() {
        return shareWebPageUrl;
    }

    public void setShareWebPageUrl(String shareWebPageUrl) {
        this.shareWebPageUrl = shareWebPageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public void setMiniProgramUserName(String miniProgramUserName) {
        this.miniProgramUserName = miniProgramUserName;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }
}
