package com.ixrovio.basemoments.data;

/**
 * One tutorial video of the moments: its id, whether the user liked it and its author.
 */
public class TutorialDetailDTO {
    public String tutorialId;
    public boolean liked;
    public UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** The tutorial's author, and whether the user follows them. */
    public static class UserInfo {
        public String uid;
        public Boolean followed;
    }
}
