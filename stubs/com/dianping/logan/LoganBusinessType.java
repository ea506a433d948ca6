package com.dianping.logan;

/**
 * Stand-in for the Logan SDK's business types of an uploaded log.
 */
public enum LoganBusinessType {
    CLIENT_LOG("client_log"),
    DB_File("db_file"),
    IM_SELF_BUILD("im_self_build");

    public final String key;

    LoganBusinessType(String key) {
        this.key = key;
    }
}
