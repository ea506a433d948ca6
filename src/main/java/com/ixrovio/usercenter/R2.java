/*
 * Gives each view id used by the user center's ButterKnife bindings a field in the nested id
 * class, holding the value of the R.id field with the same name.
 */
package com.ixrovio.usercenter;

/**
 * ButterKnife's R2 of the user center (what its annotation processor made): the ids its bindings
 * name, each R's.
 */
public final class R2 {
    /**
     * Field names must match the R.id names exactly. A renamed or removed layout id makes its
     * initializer here fail to compile.
     */
    public static final class id {
        /**
         * Each value is taken from R, so no id number is written here. The fields follow R
         * whenever R is regenerated for the module.
         */
        public static final int blackListToolbar = R.id.blackListToolbar;
        public static final int commonToolbar = R.id.commonToolbar;
        public static final int contentTv = R.id.contentTv;
        public static final int cancelTv = R.id.cancelTv;
        public static final int enterTv = R.id.enterTv;
        public static final int etSign = R.id.etSign;
        public static final int rlvBlackList = R.id.rlvBlackList;
        public static final int rlvFriend = R.id.rlvFriend;
        public static final int sRefreshLayout = R.id.sRefreshLayout;
        public static final int editSignatureToolbar = R.id.editSignatureToolbar;
        public static final int personalInfoCollect = R.id.personalInfoCollect;
        public static final int settingToolbar = R.id.settingToolbar;
        public static final int slAboutUs = R.id.slAboutUs;
        public static final int spAccountSafe = R.id.spAccountSafe;
        public static final int spUserAgreement = R.id.spUserAgreement;
        public static final int spUserSecret = R.id.spUserSecret;
        public static final int spYouthModel = R.id.spYouthModel;
        public static final int stClearCache = R.id.stClearCache;
        public static final int thirdCollect = R.id.thirdCollect;
        public static final int tvLogout = R.id.tvLogout;
        public static final int tvVersion = R.id.tvVersion;
        public static final int wvProvince = R.id.wvProvince;
        public static final int wvCity = R.id.wvCity;
        public static final int tvCancel = R.id.tvCancel;
        public static final int tvSure = R.id.tvSure;
    }
}
