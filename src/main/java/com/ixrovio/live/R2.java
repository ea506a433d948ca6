/*
 * Aliases each listed view id to the value of the same name in the module's generated R.id,
 * grouped in a nested id class as R groups them; it stores nothing else.
 */
package com.ixrovio.live;

/**
 * ButterKnife's R2 of the live room's user card (what its annotation processor made): the ids its
 * bindings name, each R's.
 */
public final class R2 {
    /**
     * A binding that names R2.id.x compiles only if x is listed here, so a view newly bound on the
     * user card needs its own entry. Each value is copied from the R.id field of the same name,
     * and no new ids are made.
     */
    public static final class id {
        /**
         * Entries are kept in alphabetical order of their names, barrier ids included, so a new
         * one has a clear place.
         */
        public static final int barrier1 = R.id.barrier1;
        public static final int barrier2 = R.id.barrier2;
        public static final int bottomBtnLayout = R.id.bottomBtnLayout;
        public static final int btnAtUser = R.id.btnAtUser;
        public static final int btnChat = R.id.btnChat;
        public static final int btnFollow = R.id.btnFollow;
        public static final int btnIndex = R.id.btnIndex;
        public static final int btnManage = R.id.btnManage;
        public static final int btnNoSay = R.id.btnNoSay;
        public static final int btnOutRoom = R.id.btnOutRoom;
        public static final int btnReport = R.id.btnReport;
        public static final int btnSetAdmin = R.id.btnSetAdmin;
        public static final int imageLayout = R.id.imageLayout;
        public static final int ivAvatar = R.id.ivAvatar;
        public static final int ivGender = R.id.ivGender;
        public static final int ivNiceIdFlag = R.id.ivNiceIdFlag;
        public static final int ivPrivilege = R.id.ivPrivilege;
        public static final int ivPrivilegeAttach = R.id.ivPrivilegeAttach;
        public static final int live_info_root_layout = R.id.live_info_root_layout;
        public static final int llIdentityList = R.id.llIdentityList;
        public static final int tvFanCount = R.id.tvFanCount;
        public static final int tvSign = R.id.tvSign;
        public static final int tvUserID = R.id.tvUserID;
        public static final int tvUsername = R.id.tvUsername;
    }
}
