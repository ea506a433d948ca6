package com.dianping.logan;

/**
 * Stand-in for the Logan SDK's result of one log file's upload: whether it went through, and the
 * file's path.
 */
public class UploadCallBackEntity {

    public final boolean success;
    public final String path;

    public UploadCallBackEntity(boolean success, String path) {
        this.success = success;
        this.path = path;
    }
}
