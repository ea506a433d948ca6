package com.bx.core.bean;

import java.io.Serializable;

/**
 * The server's version stamp of each shared list; a changed stamp marks that list for a reload.
 */
public class AllVersionModel implements Serializable {
    public String roomGiftListVersion;
    public String appsettingVersion;
    public String gifEmojiListVersion;
    public String godCityVersion;
    public String shopCityVersion;
    public String uploadPhotoVersion;
    public String uploadAudioVersion;
    public String uploadVideoVersion;
    public String imEmojiVersion;
    public String officialAccountVersion;
    public String messageBlackList;
    public String imGiftUpdateVersion;
}
