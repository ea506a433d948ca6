package com.velvatra.android.gray.net;

import java.io.Serializable;

/**
 * The gray release the update check answers: what the update dialog shows and where the archive
 * is fetched from.
 */
public class GrayPopupDialogMo implements Serializable {
    private String desc;
    private String downloadUrl;
    private String fileName;
    private String versionName;

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVersionName() {
        return versionName;
    }
}
