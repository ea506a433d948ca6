package com.ixrovio.basemoments.data;

/**
 * One tutorial video of the moments: its id and title, its video, whether the user liked it, its
 * author and the author's union.
 */
public class TutorialDetailDTO {
    public String tutorialId;
    public String title;
    public boolean liked;
    public UserInfo userInfo;
    public UnionDTO unionInfo;
    public VideoInfo videoInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** The tutorial's author, and whether the user follows them. */
    public static class UserInfo {
        public String uid;
        public String username;
        public String avatar;
        public Boolean followed;
    }

    /** The tutorial's video. */
    public static class VideoInfo {
        public String url;
    }
}
