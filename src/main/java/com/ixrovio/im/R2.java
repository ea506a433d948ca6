package com.ixrovio.im;

/**
 * ButterKnife's R2 of the IM screens (what its annotation processor made): the ids their bindings
 * name, each R's.
 */
public final class R2 {
    public static final class id {
        public static final int llNotifyList = R.id.llNotifyList;
        public static final int notifyHeaderView = R.id.notifyHeaderView;
        public static final int notifyListToolbar = R.id.notifyListToolbar;
        public static final int rlvNoticeList = R.id.rlvNoticeList;
        public static final int sRefreshLayout = R.id.sRefreshLayout;
    }
}
