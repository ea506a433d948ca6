/*
 * Holds the patch service's answer: the app id, app version, platform and channel list the patches
 * apply to, an options string and the list of available patch entries. Each PatchMetaEntity gives
 * a component with its download URL, version and MD5 marker. AvengerNetManager compares the app
 * id, version, platform and channel with the running app before using info passed to
 * updatePatchInfo.
 */
package com.velvatra.avenger.loader.net;

import java.io.Serializable;
import java.util.List;

/**
 * description: http拉取更新的接口数据信息
 */

public class PatchApiInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String appId;
    public String appVer;
    public String options;
    /**
     * 可用的patch包集合
     */
    public List<PatchMetaEntity> patchMetas;
    /**
     * Null or empty means the info is not limited to any channel.
     */
    public List<String> channel;
    public String platform;

    @Override
    public String toString() {
        return "PatchApiInfo{" +
                "appId='" + appId + '\'' +
                ", appVer='" + appVer + '\'' +
                ", options='" + options + '\'' +
                ", patchMetas=" + patchMetas +
                ", channel=" + channel +
                ", platform='" + platform + '\'' +
                '}';
    }

    public static class PatchMetaEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String component;
        /**
         * 每种补丁包文件的唯一标记
         */
        public String patchMd5;
        public String patchUrl;
        public String patchVer;

        @Override
        public String toString() {
            return "PatchMetaEntity{" +
                    "component='" + component + '\'' +
                    ", patchMd5='" + patchMd5 + '\'' +
                    ", patchUrl='" + patchUrl + '\'' +
                    ", patchVer='" + patchVer + '\'' +
                    '}';
        }
    }
}
