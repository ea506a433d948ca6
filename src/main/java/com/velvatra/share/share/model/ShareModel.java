package com.velvatra.share.share.model;

import java.io.Serializable;

/**
 * What one share carries: the link card (title, desc, url, icon), an image by address or file, the
 * WeChat mini program fields, the share type each platform uses, and where the share came from.
 * channel is set to the channel the user picked.
 */
public class ShareModel implements Serializable {
    public String title;
    public String desc;
    public String url;
    public String icon;
    public String imgUrl;
    public String imgFilePath;
    public String channel;
    public String pageFrom;
    public String miniAppTitle;
    public String miniProgramPath;
    public String miniAppUserName;
    public int wechatType;
    public int wechatTimelineType;
    public int qqType;
    public int qqZoneType;
    public int weiboType;
    public ExtParams extParams;

    /**
     * Tracking ids a share may carry.
     */
    public static class ExtParams implements Serializable {
        public String shareId;
        public String shareCatId;
    }
}
