package com.velvatra.android.doricdownload.repository;

import java.util.List;

/** The images of one project version. */
public class BriralioImageConfigResponse {
    public String projectName;
    public String projectVersion;
    public List<ImageRes> imageRes;

    /** One image: its file name, md5 and where to fetch it. */
    public static class ImageRes {
        public String name;
        public String md5;
        public String url;
    }
}
