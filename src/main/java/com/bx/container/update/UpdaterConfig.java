/*
 * Holds the settings for one update download. They are filled in through the nested Builder and
 * read back through getters. The defaults are DownloadManager.Request constants. The Builder
 * writes straight into a single instance and returns it, so network types can still be changed on
 * that instance afterwards with setAllowedNetworkTypes.
 */
package com.bx.container.update;

import android.app.DownloadManager;
import android.content.Context;

import com.velvatra.lux.Lux;

/**
 * What a new version's download is: where from, under which file name, with which title and
 * description, over which networks, and whether the system shows it.
 */
public class UpdaterConfig {

    public String popupContentId;

    private String title;
    private String description;
    private String fileUrl;
    private String filename;
    private String version;
    private boolean forceUpdate;
    private boolean manualCheck;
    private boolean showDownloadUI;
    /**
     * Defaults to a notification that shows during the download and stays after it completes. Both
     * setIsNotificationVisibility and the Builder overwrite it.
     */
    private int notificationVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    /**
     * A bit mask: Wi-Fi OR mobile allows both networks, and a value with only one bit set limits
     * the download to that network.
     */
    private int allowedNetworkTypes = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;

    /**
     * Looked up from Lux on every call rather than stored, so the config keeps no Context of its
     * own.
     */
    public Context getContext() {
        return Lux.getApplication();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFilename() {
        return filename;
    }

    public int getAllowedNetworkTypes() {
        return allowedNetworkTypes;
    }

    public void setAllowedNetworkTypes(int allowedNetworkTypes) {
        this.allowedNetworkTypes = allowedNetworkTypes;
    }

    /**
     * Fixed answers: neither roaming downloads nor media scanning are ever requested.
     */
    public boolean isAllowedOverRoaming() {
        return false;
    }

    public boolean isCanMediaScanner() {
        return false;
    }

    /**
     * Returns the visibility int despite its "is" prefix.
     */
    public int isIsNotificationVisibility() {
        return notificationVisibility;
    }

    public void setIsNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
    }

    public boolean isShowDownloadUI() {
        return showDownloadUI;
    }

    public static class Builder {
        /**
         * Each setter writes into this one instance and build returns it as is. A setter called
         * after build therefore still changes the built config, and two builds return the same
         * object.
         */
        private final UpdaterConfig config = new UpdaterConfig();

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            config.description = description;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            config.fileUrl = fileUrl;
            return this;
        }

        public Builder setFilename(String filename) {
            config.filename = filename;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            config.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setVisibleInDownloadsUi(boolean visible) {
            config.showDownloadUI = visible;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }

        public Builder setNotificationVisibility(int visibility) {
            config.notificationVisibility = visibility;
            return this;
        }

        public Builder setManualCheck(boolean manualCheck) {
            config.manualCheck = manualCheck;
            return this;
        }

        public UpdaterConfig build() {
            return config;
        }
    }
}
