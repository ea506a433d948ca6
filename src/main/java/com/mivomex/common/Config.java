package com.mivomex.common;

import com.velvatra.util.base.AppUtil;

/**
 * 通用  配置类
 */
public class Config {

    private static boolean autoPlayVideo;

    /** The device's id, as the request headers send it. */
    public static String getUdid() {
        return AppUtil.getUdid();
    }

    /** Whether feed videos play by themselves now (the setting and the network decide). */
    public static boolean isAutoPlay() {
        return autoPlayVideo;
    }

    public static void setAutoPlayVideo(boolean autoPlay) {
        autoPlayVideo = autoPlay;
    }
}
